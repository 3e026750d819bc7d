/*
 * Exposes the worlds database through a content provider that serves two URIs, one per table.
 * Every operation first maps the URI to its table with the shared matcher and throws
 * UnsupportedOperationException for any other URI. It then hands the table name and the writable
 * or readable database to the BaseProvider helpers. The database helper is created in onCreate and
 * closed in shutdown, so a call that reaches it before onCreate has run hits an uninitialized
 * lateinit property.
 */
package tv.caldelio.threeready.data.worlds.database

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import tv.caldelio.threeready.api.generic.helper.UriMatcher
import tv.caldelio.threeready.api.worlds.database.WorldsContract
import tv.caldelio.threeready.data.generic.BaseProvider

class WorldsProvider : BaseProvider() {

    enum class UriIDs {
        WorldPinnedModule,
        ContentWorldItem
    }

    companion object {
        // URI matcher
        private val matcher: UriMatcher<UriIDs> = UriMatcher("tv.caldelio.threeready.claro.worlds", UriIDs::class.java).apply {
            add(UriIDs.WorldPinnedModule, WorldsContract.PinnedModule.CONTENT_URI)
            add(UriIDs.ContentWorldItem, WorldsContract.ContentWorld.CONTENT_URI)
        }
    }

    // Database
    private lateinit var database: WorldsDatabase

    override fun onCreate(): Boolean {
        // If the base setup fails, the database is never created and the provider reports failure.
        if (!super.onCreate()) {
            return false
        }
        database = WorldsDatabase(this.context)
        return true
    }

    override fun getType(uri: Uri): String? {
        // The else branch covers a URI that the matcher does not map to either enum value. The
        // message includes whatever matchEnum returned.
        return when (val match = matcher.matchEnum(uri)) {
            UriIDs.WorldPinnedModule -> WorldsContract.PinnedModule.MIME_TYPE
            UriIDs.ContentWorldItem -> WorldsContract.ContentWorld.MIME_TYPE
            else -> throw UnsupportedOperationException("Unimplemented match: $match")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val tableName = when (val match = matcher.matchEnum(uri)) {
            UriIDs.WorldPinnedModule -> WorldsContract.PinnedModule.TABLE_NAME
            UriIDs.ContentWorldItem -> WorldsContract.ContentWorld.TABLE_NAME
            else -> throw UnsupportedOperationException("Unimplemented match: $match")
        }

        // A negative result from the base insert means failure and yields null. On success the
        // incoming URI is returned unchanged, not one that points at the new row.
        return if (super.insert(uri, database.writableDatabase, tableName, null, values) < 0) null else uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        val tableName = when (val match = matcher.matchEnum(uri)) {
            UriIDs.WorldPinnedModule -> WorldsContract.PinnedModule.TABLE_NAME
            UriIDs.ContentWorldItem -> WorldsContract.ContentWorld.TABLE_NAME
            else -> throw UnsupportedOperationException("Unimplemented match: $match")
        }

        // Selection and its arguments pass straight through, so a null selection reaches the base
        // delete as is.
        return super.delete(uri, database.writableDatabase, tableName, selection, selectionArgs)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String?>?): Int {
        val tableName = when (val match = matcher.matchEnum(uri)) {
            UriIDs.WorldPinnedModule -> WorldsContract.PinnedModule.TABLE_NAME
            UriIDs.ContentWorldItem -> WorldsContract.ContentWorld.TABLE_NAME
            else -> throw UnsupportedOperationException("Unimplemented match: $match")
        }

        return super.update(uri, database.writableDatabase, tableName, values, selection, selectionArgs)
    }

    /**
     * Queries use the readable database. The projection is passed through unchanged, so callers
     * who rely on ContentWorldProjection's index-based mapping must send its PROJECTION.
     */
    override fun query(uri: Uri, projection: Array<String?>?, selection: String?, selectionArgs: Array<String?>?, sortOrder: String?): Cursor {
        val tableName = when (val match = matcher.matchEnum(uri)) {
            UriIDs.WorldPinnedModule -> WorldsContract.PinnedModule.TABLE_NAME
            UriIDs.ContentWorldItem -> WorldsContract.ContentWorld.TABLE_NAME
            else -> throw UnsupportedOperationException("Unimplemented match: $match")
        }

        val cursor: Cursor = super.query(uri, database.readableDatabase, tableName, projection, selection, selectionArgs, sortOrder)

        return cursor
    }

    override fun bulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        val tableName = when (val match = matcher.matchEnum(uri)) {
            UriIDs.WorldPinnedModule -> WorldsContract.PinnedModule.TABLE_NAME
            UriIDs.ContentWorldItem -> WorldsContract.ContentWorld.TABLE_NAME
            else -> throw UnsupportedOperationException("Unimplemented match: $match")
        }

        // The replace query parameter is read as a raw string and is null when absent. What it
        // means is left to bulkInsertReplacePurge.
        val replace = uri.getQueryParameter("replace")
        return bulkInsertReplacePurge(uri, database.writableDatabase, tableName, replace, values)
    }

    /**
     * Closes the database helper created in onCreate.
     */
    override fun shutdown() {
        database.close()
    }
}
