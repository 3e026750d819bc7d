/*
 * Synchronous, dependency-injected contract for a per-section store of content world items, plus
 * one set of pinned module ids shared across sections. Items can be read as saved, as defaults
 * derived from a Config, or all together. Writes add, remove or replace items within one section,
 * while pins are keyed by module id alone.
 */
package tv.caldelio.threeready.api.worlds

import tv.caldelio.lib.di.Component
import tv.caldelio.threeready.api.config.model.generic.Config
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem

interface ContentWorldCacheProxy : Component {

    val pinnedModuleIds: List<String>

    fun getSavedContentWorldItems(contentSectionId: String): List<ContentWorldItem>

    fun getDefaultContentWorldItems(contentSectionId: String, config: Config): List<ContentWorldItem>

    fun getAllContentWorldItems(contentSectionId: String, config: Config): List<ContentWorldItem>

    fun saveDefaultItems(contentSectionId: String)

    fun addContentWorldItem(contentWorldItem: ContentWorldItem, contentSectionId: String)

    fun removeContentWorldItem(itemId: String, contentSectionId: String)

    fun updateContentWorldItems(contentWorldItems: List<ContentWorldItem>, contentSectionId: String)

    fun isModulePinned(moduleId: String): Boolean

    fun addPinnedModule(moduleId: String)

    fun removePinnedModule(moduleId: String)
}
