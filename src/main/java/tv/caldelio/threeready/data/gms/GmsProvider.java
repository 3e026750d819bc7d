/*
 * Serves the two GMS cache tables through a ContentProvider. Each call matches its URI to a UriIDs
 * constant, which carries the table name. The work is then passed to the BaseProvider helpers with
 * a readable or writable database from GmsDatabase. The database helper is created in onCreate and
 * closed in shutdown, so data calls depend on onCreate having returned true.
 */
package tv.caldelio.threeready.data.gms;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * ContentProvider implementation for the GMS Core cache.
 */
public class GmsProvider extends BaseProvider {

    /**
     * Created in onCreate only after the base provider initialises; it is null before that.
     */
    private GmsDatabase mDatabase;

    /**
     * Different URL IDs.
     */
    enum UriIDs {
        /**
         * Each constant maps one registered URI to the table it reads and writes.
         */
        Notification(GmsContract.StoredNotification.TABLE_NAME),
        Apps(GmsContract.Apps.TABLE_NAME);

        final String mTable;

        UriIDs(String table) {
            mTable = table;
        }
    }

    /**
     * The matcher to handle all incoming URIs.
     */
    private static final UriMatcher<UriIDs> matcher = new UriMatcher<>("tv.caldelio.threeready.claro.gms", UriIDs.class);

    static {
        // Registered once, when the class loads, before any call can match a URI.
        matcher.add(UriIDs.Notification, GmsContract.StoredNotification.CONTENT_URI);
        matcher.add(UriIDs.Apps, GmsContract.Apps.CONTENT_URI);
    }

    @Override
    public boolean onCreate() {
        if (!super.onCreate()) {
            return false;
        }

        mDatabase = new GmsDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        UriIDs id = matcher.matchEnum(uri);
        switch (id) {
            case Notification:
                return GmsContract.StoredNotification.MIME_TYPE;
            case Apps:
                return GmsContract.Apps.MIME_TYPE;
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + id);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriIDs id = matcher.matchEnum(uri);
        // Queries use the readable database; every other call uses the writable one.
        return super.query(uri, mDatabase.getReadableDatabase(), id.mTable, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriIDs id = matcher.matchEnum(uri);

        int conflictMethod;
        switch (id) {
            case Notification:
                // Replace resolves a clash on the sbn_key unique column by dropping the old row.
                conflictMethod = SQLiteDatabase.CONFLICT_REPLACE;
                break;

            case Apps:
                // Replace lets a repeated package_name overwrite its last_opened time.
                conflictMethod = SQLiteDatabase.CONFLICT_REPLACE;
                break;

            default:
                conflictMethod = SQLiteDatabase.CONFLICT_NONE;
        }

        long rowId = super.insertWithOnConflict(uri, mDatabase.getWritableDatabase(), id.mTable, null, values, conflictMethod);

        // A negative row id is reported as null; on success the request URI itself is returned,
        // not a per-row URI.
        return rowId < 0 ? null : uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriIDs id = matcher.matchEnum(uri);
        return super.delete(uri, mDatabase.getWritableDatabase(), id.mTable, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriIDs id = matcher.matchEnum(uri);
        return super.update(uri, mDatabase.getWritableDatabase(), id.mTable, values, selection, selectionArgs);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        UriIDs id = matcher.matchEnum(uri);
        // The "replace" query parameter is passed through unchanged to the base bulk insert as its
        // flush argument.
        String flush = uri.getQueryParameter("replace");
        return bulkInsertReplacePurge(uri, mDatabase.getWritableDatabase(), id.mTable, flush, valuesArray);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The whole batch is handed to the base class together with the writable database.
        return super.applyBatch(mDatabase.getWritableDatabase(), operations);
    }

    @Override
    public void shutdown() {
        // Closes the helper's database connections.
        mDatabase.close();
    }
}
