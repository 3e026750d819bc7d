package tv.caldelio.threeready.data.worlds

import android.content.Context
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.ContentConfig
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.api.worlds.ContentWorldCacheProxy
import tv.caldelio.threeready.api.worlds.WorldsHandler
import tv.caldelio.threeready.data.vod.observable.PinStripeObservable
import tv.caldelio.threeready.data.worlds.database.ContentWorldListObservable

/**
 * Handles the worlds module related operations.
 * The data queried or stored all come from the cache.
 */

class WorldsHandlerImpl(private val context: Context) : WorldsHandler {

    private val contentWorldCacheProxy: ContentWorldCacheProxy =  Components.get(ContentWorldCacheProxy::class.java)

    /**
     * Add the current module to the user's pinned modules.
     */

    override fun addPinnedModule(moduleId: String): Completable {
        // The proxy call runs on the subscribing thread, and only when subscribed. In RxJava 2, an
        // exception thrown here reaches the subscriber through onError.
        return Completable.create { emitter: CompletableEmitter ->

            contentWorldCacheProxy.addPinnedModule(moduleId)

            emitter.onComplete()
        }
    }

    /**
     * Remove the current module from the user's pinned modules.
     */

    override fun removePinnedModule(moduleId: String): Completable {
        return Completable.create { emitter: CompletableEmitter ->

            contentWorldCacheProxy.removePinnedModule(moduleId)

            emitter.onComplete()
        }
    }

    /**
     * Verify if the current stripe is pinned in the user's preferences.
     */

    override fun isModulePinned(moduleId: String): Observable<Boolean> {
        return Observable.create(PinStripeObservable(context, moduleId))
    }

    /**
     * To add an item to the content world section:
     * * Load default items for the first edit session.
     * * Add the new item
     */

    override fun addContentWorldItem(contentWorldItem: ContentWorldItem,  contentSectionId: String): Completable {
        // This runs when the method is called, not on subscription, so defaults are saved on the
        // calling thread even if the Completable is never subscribed.
        if (!WorldSharedPreference.isSectionEdited(context, contentSectionId)) {
            contentWorldCacheProxy.saveDefaultItems(contentSectionId)
        }

        // The insert is deferred until subscription, and each subscription inserts again.
        return Completable.create { emitter: CompletableEmitter ->
            contentWorldCacheProxy.addContentWorldItem(contentWorldItem, contentSectionId)

            emitter.onComplete()
        }
    }

    /**
     * To remove an item from the content world section:
     * * Load default items for the first edit session.
     * * Remove the new item.
     */

    override fun removeContentWorldItem(itemId: String,  contentSectionId: String): Completable {
        // As in addContentWorldItem, defaults are seeded immediately on the calling thread so the
        // removal applies to a full saved list.
        if (!WorldSharedPreference.isSectionEdited(context, contentSectionId)) {
            contentWorldCacheProxy.saveDefaultItems(contentSectionId)
        }

        return Completable.create { emitter: CompletableEmitter ->
            contentWorldCacheProxy.removeContentWorldItem(itemId, contentSectionId)

            emitter.onComplete()
        }
    }

    /**
     * This does not mark the section as edited, unlike the add and remove paths.
     */
    override fun updateContentWorldItems(contentWorldItems: List<ContentWorldItem>, contentSectionId: String): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            contentWorldCacheProxy.updateContentWorldItems(contentWorldItems, contentSectionId)

            emitter.onComplete()
        }
    }

    /**
     * Returns the saved content world items of the section.
     */

    override fun getSavedContentWorldItems( contentSectionId: String): Observable<List<ContentWorldItem>> {
        return Observable.create(ContentWorldListObservable(context, contentSectionId))
    }


    /**
     * Returns all the default content world items.
     */

    override fun getAllContentWorldItems( contentSectionId: String): Observable<List<ContentWorldItem>> {
        // Config is read on every subscription. Unlike getDefaultContentWorldItems in the cache
        // proxy, the result is not capped by the stripe limit.
        return Observable.fromCallable {
            val contentConfig = Components.get(ContentConfig::class.java)
            val moduleConfig = contentConfig.getFirstModuleConfig(contentSectionId)
            val items = moduleConfig?.items
            items?.filterIsInstance<ContentWorldItem>() ?: emptyList()
        }
    }

}
