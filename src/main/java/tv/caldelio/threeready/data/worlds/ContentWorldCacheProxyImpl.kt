package tv.caldelio.threeready.data.worlds

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.util.Log
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.helper.FileUtils
import tv.caldelio.threeready.api.config.model.generic.Config
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.generic.helper.SqlUtils
import tv.caldelio.threeready.api.worlds.ContentWorldCacheProxy
import tv.caldelio.threeready.api.worlds.database.WorldsContract
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.worlds.database.ContentWorldProjection
import tv.caldelio.threeready.data.worlds.database.PinnedModuleProjection

/**
 * Provide access for cached pinned module and freely configurable content world items.
 */

class ContentWorldCacheProxyImpl(private val context: Context) : ContentWorldCacheProxy {

    companion object {
        private val TAG = LogTag.makeTag(ContentWorldCacheProxyImpl::class.java)
    }

    /**
     * IDs of the currently pinned modules for the active user.
     * These IDs represent the cached as well as the just pinned modules.
     *
     * @return list of ids
     */

    override val pinnedModuleIds: List<String> get() {
        val ids = ArrayList<String>()
        var cursor: Cursor? = null

        try {
            // the table needs to be specified to avoid ambiguous queries
            val orderBy = WorldsContract.PinnedModule.TABLE_NAME + "." + "last_updated"

            // Ascending by last_updated, so modules come back in the order they were pinned.
            cursor = context.contentResolver.query(
                WorldsContract.PinnedModule.CONTENT_URI,
                PinnedModuleProjection.PROJECTION,
                "user_id=?",
                arrayOf(Settings.userId.get(context, null).toString()),
                orderBy)

            // A null or empty cursor gives an empty list.
            if (cursor == null || !cursor.moveToFirst()) {
                return ids
            }

            do {
                val id = cursor.getString(cursor.getColumnIndex("module_id"))
                ids.add(id)
            } while (cursor.moveToNext())

        } catch (e: Exception) {
            Log.e(TAG, "Fail to query pinned module ids ", e)
        } finally {
            // Runs on every path, including the early return, so the cursor is always closed.
            FileUtils.closeSafe(cursor)
        }
        return ids
    }

    /**
     * Add new pinned module for the active user.
     *
     * @param moduleId which was previously pinned properly.
     */

    override fun addPinnedModule(moduleId: String) {
        val values = ContentValues()
        values.put("module_id", moduleId)
        values.put("user_id", Settings.userId.get(context, null))
        // This timestamp sets the order used by getPinnedModuleIds.
        values.put("last_updated", System.currentTimeMillis())

        val uri = context.contentResolver.insert(WorldsContract.PinnedModule.CONTENT_URI, values)
        // A null uri means no row was inserted, so observers are only notified of a real insert.
        if (uri != null) {
            context.contentResolver.notifyChange(WorldsContract.buildAddPinnableModuleUri(moduleId), null)
        }
    }

    /**
     * Remove the module from the cached pinned module with the given id.
     *
     * @param moduleId which was previously pinned in the cached.
     */

    override fun removePinnedModule(moduleId: String) {
        val whereClause = "module_id = ? AND user_id = ?"
        val whereArgs = arrayOf(moduleId, Settings.userId.get(context, null).toString())

        val rows = context.contentResolver.delete(WorldsContract.PinnedModule.CONTENT_URI, whereClause, whereArgs)
        // Only -1 is excluded, so observers are notified even when no row matched.
        if (rows != -1) {
            context.contentResolver.notifyChange(WorldsContract.buildRemovePinnableModuleUri(moduleId), null)
        }
    }

    /**
     * Check if a module is pinned in the database.
     * @return boolean true/false.
     */

    override fun isModulePinned(moduleId: String): Boolean {
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(
                WorldsContract.PinnedModule.CONTENT_URI,
                PinnedModuleProjection.PROJECTION,
                "user_id=? AND module_id=?",
                arrayOf(Settings.userId.get(context, null).toString(), moduleId),
                "")

            // Any matching row counts as pinned.
            if (cursor == null || !cursor.moveToFirst()) {
                return false
            }

        } catch (e: Exception) {
            Log.e(TAG, "Fail to query pinned module ", e)
            // A failed query reports the module as not pinned.
            return false
        } finally {
            FileUtils.closeSafe(cursor)
        }
        return true
    }

    /**
     * Update cached content world items for the active user.
     *
     * @param contentWorldItems new items that will replace the cached ones.
     */

    override fun updateContentWorldItems(contentWorldItems: List<ContentWorldItem>, contentSectionId: String) {
        val cacheValues = ArrayList<ContentValues>()
        val now = System.currentTimeMillis()

        for ((index, item) in contentWorldItems.withIndex()){
            val values = item.toContentValues()
            values.put("user_id", Settings.userId.get(context, null))
            values.put("world_section_id", contentSectionId)
            // Adding the index gives each item a distinct, increasing timestamp, so sorting by
            // timestamp restores list order: with now = 1000, three items get 1000, 1001 and 1002.
            values.put("timestamp", now + index)
            cacheValues.add(values)
        }

        SqlUtils.bulkReplace(context.contentResolver, WorldsContract.ContentWorld.CONTENT_URI, cacheValues)
    }

    /**
     * Add given item to the cached content world items for the active user.
     */

    override fun addContentWorldItem(contentWorldItem: ContentWorldItem, contentSectionId: String) {
        val values = contentWorldItem.toContentValues()
        values.put("user_id", Settings.userId.get(context, null))
        values.put("world_section_id", contentSectionId)
        // The current time places the new item after items saved earlier when sorted by timestamp.
        values.put("timestamp", System.currentTimeMillis())

        context.contentResolver.insert(WorldsContract.ContentWorld.CONTENT_URI, values)
    }

    /**
     * Remove the content world item from the cached items with the given id.
     *
     * @param contentId of the page which was removed from the cached items.
     */

    override fun removeContentWorldItem(contentId: String,  contentSectionId: String) {
        val whereClause = "world_item_id = ? AND user_id = ? AND world_section_id = ?"
        val whereArgs = arrayOf(contentId.toString(), Settings.userId.get(context, null).toString(), contentSectionId)

        context.contentResolver.delete(WorldsContract.ContentWorld.CONTENT_URI, whereClause, whereArgs)
    }

    /**
     * Retrieves the cached/modified items.
     * If there are no cached items, an empty list will be returned.
     */

    override fun getSavedContentWorldItems(contentSectionId: String): List<ContentWorldItem> {
        var cursor: Cursor? = null

        try {
            // the table needs to be specified to avoid ambiguous queries
            val orderBy = WorldsContract.ContentWorld.TABLE_NAME + "." + "timestamp"

            cursor = context.contentResolver.query(
                WorldsContract.ContentWorld.CONTENT_URI,
                ContentWorldProjection.PROJECTION,
                "user_id = ? AND world_section_id = ?",
                arrayOf(Settings.userId.get(context, null).toString(), contentSectionId),
                orderBy)

            if (cursor == null || !cursor.moveToFirst()) {
                return emptyList()
            }

            // The list is built before the finally block closes the cursor.
            return ContentWorldProjection.fromCursorList(cursor)

        } catch (e: Exception) {
            // Failures yield an empty list, the same result as no cached items.
            Log.e(TAG, "Fail to query content worlds ", e)
        } finally {
            FileUtils.closeSafe(cursor)
        }
        return emptyList()
    }

    /**
     * Retrieves number of items as defined in the config.
     */

    override fun getDefaultContentWorldItems( contentSectionId: String, config: Config): List<ContentWorldItem> {
        val items = getAllContentWorldItems(contentSectionId, config)
        val limit = getLimit(config)

        // Keeps the first limit items in config order: 12 items with a limit of 8 return the first
        // 8. subList returns a view of items, not a copy.
        if (items.size > limit) {
            return items.subList(0, limit)
        }

        return items
    }

    private fun getLimit(config: Config): Int {
        val appConfig = config.appConfig
        val worldConfig = appConfig.contentWorldSettings

        // With no content world settings or no stripeLimit, the list is not capped.
        var limit = Int.MAX_VALUE
        if (worldConfig != null) {
            limit = worldConfig.stripeLimit ?: Int.MAX_VALUE
        }

        return limit
    }

    /**
     * Retrieves the default content world items as defined in the config.
     */

    override fun getAllContentWorldItems(contentSectionId: String, config: Config): List<ContentWorldItem> {
        val contentConfig = config.contentConfig
        val moduleConfig = contentConfig.getFirstModuleConfig(contentSectionId)
        val items = moduleConfig?.items

        // Items that are not ContentWorldItem are dropped. A missing module gives an empty list.
        return items?.filterIsInstance<ContentWorldItem>() ?: emptyList()
    }

    /**
     * Editing a section for the first time will save its default items to database.
     */

    override fun saveDefaultItems(contentSectionId: String) {
        val config: Config = Components.get(Config::class.java)

        Log.d(TAG, "Save default content world items for content world id $contentSectionId")
        // The section is marked as edited before the defaults are written. Later edits then build
        // on the saved rows instead of reseeding.
        WorldSharedPreference.setContentWorldAsEdited(context, contentSectionId)
        updateContentWorldItems(getDefaultContentWorldItems(contentSectionId, config), contentSectionId)
    }
}
