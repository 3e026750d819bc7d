/*
 * Exposes the settings view of the config database through a content provider that answers queries
 * only. The static UriMatcher turns a URI into a UriIDs value, and that value supplies both the
 * MIME type and the view name to read. query opens a readable database, builds a projection map of
 * the exposed columns and hands everything to BaseProvider.query. insert, update and delete all
 * throw UnsupportedOperationException, and change notifications are turned off.
 */
package tv.caldelio.threeready.data.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.PublicContract;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * Read-only provider exposing the public settings.
 */
public class PublicProvider extends BaseProvider {
    /**
     * Created in onCreate and closed in shutdown, so query must not run before onCreate has
     * returned true.
     */
    private ConfigDatabase mDatabase;

    private static final UriMatcher<UriIDs> matcher;
    static {
        // URIs are matched against this authority, so it must match the authority the provider is
        // registered under.
        matcher = new UriMatcher<>("tv.caldelio.threeready.claro.exported", UriIDs.class);
        matcher.add(UriIDs.Settings, PublicContract.PublicSettings.CONTENT_URI);
    }

    @Override
    public boolean onCreate() {
        // When the base setup fails, the database is never created and the provider reports
        // failure.
        if (!super.onCreate()) {
            return false;
        }

        mDatabase = new ConfigDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.matchEnum(uri)) {
            case Settings:
                return PublicContract.PublicSettings.MIME_TYPE;
            default:
                throw new UnsupportedOperationException("Not implemented : " + matcher.matchEnum(uri));
        }
    }

    @Override
    public boolean shouldNotify(final Uri uri) {
        // Returning false turns off change notifications, which fits a provider that never writes.
        return false;
    }

    /**
     * Maps each column a caller may request to the same column name, so the only columns exposed
     * are _id and value. Any URI other than the settings URI throws.
     */
    public Map<String, String> geProjectionMap(final Uri uri) {
        final Map<String, String> projectionMap = new HashMap<>();

        switch (matcher.matchEnum(uri)) {
            case Settings:
                projectionMap.put("_id", "_id");
                projectionMap.put("value", "value");
                break;
            default:
                throw new UnsupportedOperationException("Not implemented  : " + matcher.matchEnum(uri));
        }

        return projectionMap;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String whereClause, String[] whereArgs, String sortOrder) {
        final UriIDs type = matcher.matchEnum(uri);
        SQLiteDatabase db = mDatabase.getReadableDatabase();

        final Map<String, String> filters = geProjectionMap(uri);
        // The table name comes from the matched enum value, so a URI outside the matcher fails
        // before this call, inside geProjectionMap.
        return super.query(uri, db, type.mTable, filters, projection, whereClause, whereArgs, sortOrder, true);
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException("Insert is not available");
    }

    @Override
    public int update(final Uri uri, final ContentValues values,
                      final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("Update is not available");
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete is not available");
    }

    @Override
    public void shutdown() {
        mDatabase.close();
    }

    /**
     * Each constant ties a matcher id to the database view it is read from; adding a URI means
     * adding a constant here plus a case in getType and geProjectionMap.
     */
    enum UriIDs {
        Settings(PublicContract.PublicSettings.VIEW_NAME);

        final String mTable;
        UriIDs(final String table) {
            mTable = table;
        }
    }
}
