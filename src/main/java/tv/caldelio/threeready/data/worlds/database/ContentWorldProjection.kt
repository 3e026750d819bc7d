/*
 * Defines the table-qualified columns read for a content world item and turns query rows into
 * ContentWorldItem objects. PROJECTION lists the columns in enum declaration order, and the row
 * mapper reads each value by the enum's ordinal. A cursor must be queried with exactly this
 * projection for the indices to line up.
 */
package tv.caldelio.threeready.data.worlds.database

import android.database.Cursor

import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.api.worlds.database.WorldsContract

/**
 * All database fields which must be queried for a content world.
 */
enum class ContentWorldProjection(
    table: String,
    column: String
) {
    CONTENT_ID(WorldsContract.ContentWorld.TABLE_NAME, "world_item_id"),
    TYPE(WorldsContract.ContentWorld.TABLE_NAME, "type"),
    TITLE(WorldsContract.ContentWorld.TABLE_NAME, "title"),
    ICON(WorldsContract.ContentWorld.TABLE_NAME, "icon"),
    GIF(WorldsContract.ContentWorld.TABLE_NAME, "gif"),
    PAGE_ID(WorldsContract.ContentWorld.TABLE_NAME, "page_id"),
    PACKAGE(WorldsContract.ContentWorld.TABLE_NAME, "packageName");

    /**
     * Qualifies the column with its table: TITLE becomes the table name, a dot, then title. These
     * qualified names are what PROJECTION holds.
     */
    private val column: String = "$table.$column"

    companion object {
        val PROJECTION = values().map { it.column }.toTypedArray()

        fun fromCursorList(cursor: Cursor?): List<ContentWorldItem> {
            // A null cursor and an empty one both yield an empty list. Otherwise the cursor is now
            // positioned on its first row for the loop below.
            if (cursor?.moveToFirst() != true) {
                return emptyList()
            }

            // The list is pre-sized to the row count. The do-while reads the current row before
            // advancing, so the first row is not skipped.
            val contentWorldItems: MutableList<ContentWorldItem> = ArrayList(cursor.count)
            do {
                contentWorldItems.add(fromCursorRow(cursor))
            } while (cursor.moveToNext())
            return contentWorldItems
        }

        fun fromCursorRow(cursor: Cursor): ContentWorldItem {
            // Indices come from ordinals. With PROJECTION in declaration order, CONTENT_ID is
            // column 0, TYPE 1, TITLE 2, and so on up to PACKAGE at 6. Reordering the enum moves
            // both the projection and the indices together.
            val contentId = cursor.getString(CONTENT_ID.ordinal)
            val type = cursor.getString(TYPE.ordinal)
            val icon = cursor.getString(ICON.ordinal)
            val gif = cursor.getString(GIF.ordinal)
            val pageId = cursor.getString(PAGE_ID.ordinal)
            val packageName = cursor.getString(PACKAGE.ordinal)

            // Title is not passed to the constructor here, so it is assigned afterwards from
            // column 2.
            return ContentWorldItem(contentId, type, icon, gif, pageId, packageName, true).apply {
                title = cursor.getString(TITLE.ordinal)
            }
        }
    }
}
