/*
 * Content provider exposing the single purchased-titles table stored in VodDatabase. Each
 * operation matches the URI to the one UriIDs value, names the table, and hands a database from
 * the helper to BaseProvider's shared query, insert, bulk insert, delete and update methods; any
 * other match throws UnsupportedOperationException. onCreate creates the database helper that the
 * later calls use, and shutdown closes it.
 */
package tv.caldelio.threeready.data.vod;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * ContentProvider to access vod data.
 */
public class VodProvider extends BaseProvider {
    /**
     * One constant per supported URI; a new table needs a constant, a matcher entry and a case in
     * each switch below.
     */
    enum UriIDs {
        PurchasedTitle
    }

    private static final UriMatcher<UriIDs> matcher;
    static {
        matcher = new UriMatcher<>("tv.caldelio.threeready.claro.vod", UriIDs.class);
        matcher.add(UriIDs.PurchasedTitle, VodContract.PurchasedTitle.CONTENT_URI, new String[0]);
    }
    private VodDatabase database;

    public VodProvider() {
    }

    @Override
    public boolean onCreate() {
        // If the base setup fails, the database helper is never created and the provider reports
        // failure.
        if (!super.onCreate()) {
            return false;
        }

        // Open the database.
        database = new VodDatabase(getContext());

        return true;
    }

    @Override
    public String getType(Uri uri) {
        UriIDs match = matcher.matchEnum(uri);
        // The switch runs on the matched enum, so a UriIDs constant without its own case falls
        // into the default and throws.
        switch (match) {
            case PurchasedTitle:
                return VodContract.PurchasedTitle.MIME_TYPE;
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + match);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriIDs match = matcher.matchEnum(uri);
        switch (match) {
            case PurchasedTitle: {
                String table = VodContract.PurchasedTitle.TABLE_NAME;
                // Reads use the readable database; all writes below request the writable one.
                return super.query(uri, database.getReadableDatabase(), table, projection, selection, selectionArgs, sortOrder);
            }
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + match);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriIDs match = matcher.matchEnum(uri);
        switch (match) {
            case PurchasedTitle:
            {
                String table = VodContract.PurchasedTitle.TABLE_NAME;
                long id = super.insert(uri, database.getWritableDatabase(), table, null, values);
                // A negative id means the row was not stored and is reported as a null URI; on
                // success the request URI itself is returned, not a per-row URI.
                return id < 0 ? null : uri;
            }
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + match);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriIDs match = matcher.matchEnum(uri);
        switch (match) {
            case PurchasedTitle: {
                String table = VodContract.PurchasedTitle.TABLE_NAME;
                // The optional "replace" query parameter is passed unchanged to
                // bulkInsertReplacePurge and is null when the URI lacks it.
                String replaceParam = uri.getQueryParameter("replace");
                return bulkInsertReplacePurge(uri, database.getWritableDatabase(), table, replaceParam, values);
            }
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + match);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriIDs match = matcher.matchEnum(uri);
        switch (match) {
            case PurchasedTitle: {
                String table = VodContract.PurchasedTitle.TABLE_NAME;
                return super.delete(uri, database.getWritableDatabase(), table, selection, selectionArgs);
            }
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + match);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriIDs match = matcher.matchEnum(uri);
        switch (match) {
            case PurchasedTitle: {
                String table = VodContract.PurchasedTitle.TABLE_NAME;
                return super.update(uri, database.getWritableDatabase(), table, values, selection, selectionArgs);
            }
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + match);
        }
    }

    @Override
    public void shutdown() {
        // Closes the helper, releasing any database connection opened through it by earlier calls.
        database.close();
    }
}
