/*
 * Reactive contract over per-section content world items and section-independent pinned module
 * ids: reads emit through RxJava Observables, and writes report completion or error through
 * Completable. Unlike ContentWorldCacheProxy, the full-list read takes no Config and there is no
 * default-saving call.
 */
package tv.caldelio.threeready.api.worlds

import io.reactivex.Completable
import io.reactivex.Observable

import tv.caldelio.lib.di.Component
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem

interface WorldsHandler : Component {

    fun getSavedContentWorldItems(contentSectionId: String): Observable<List<ContentWorldItem>>

    fun getAllContentWorldItems(contentSectionId: String): Observable<List<ContentWorldItem>>

    fun addContentWorldItem(contentWorldItem: ContentWorldItem, contentSectionId: String): Completable

    fun removeContentWorldItem(itemId: String, contentSectionId: String): Completable

    fun updateContentWorldItems(contentWorldItems: List<ContentWorldItem>, contentSectionId: String): Completable

    fun isModulePinned(moduleId: String): Observable<Boolean>

    fun addPinnedModule(moduleId: String): Completable

    fun removePinnedModule(moduleId: String): Completable
}
