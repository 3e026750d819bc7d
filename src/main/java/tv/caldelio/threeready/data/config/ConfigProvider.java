/*
 * Content provider serving the config database tables by URI, with in-memory copies of the
 * settings and session tables for fast reads through call. Each URI is matched to a UriIDs
 * constant that carries its table name. Inserts, updates, deletes and most bulk inserts write
 * through the base provider and then refresh the matching cache and notify observers. call also
 * offers a separate key-value store held only in memory, reads from the settings and session
 * snapshots, and an atomic increment of numeric settings. onCreate opens the database before the
 * base provider starts and only then loads the two caches.
 */
package tv.caldelio.threeready.data.config;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.PublicContract;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * Content provider implementation to handle config data like settings, translations, etc.
 */
public class ConfigProvider extends BaseProvider {
    /**
     * Maps content URIs to UriIDs; the static block registers one entry per table.
     */
    private static final UriMatcher<UriIDs> matcher = new UriMatcher<>("tv.caldelio.threeready.claro.config", UriIDs.class);

    static {
        // Matcher entries for the config tables
        matcher.add(UriIDs.Settings, ConfigContract.Settings.CONTENT_URI);
        matcher.add(UriIDs.Session, ConfigContract.Session.CONTENT_URI);
        matcher.add(UriIDs.Translations, ConfigContract.Translations.CONTENT_URI);
        matcher.add(UriIDs.Product, ConfigContract.Product.CONTENT_URI);
        matcher.add(UriIDs.Hints, ConfigContract.Hints.CONTENT_URI);
    }

    /**
     * Opened in onCreate and closed in shutdown; stays null when no context was available.
     */
    private ConfigDatabase database;

    // In-memory caches of the stored values.
    private final Bundle memoryCacheMap = new Bundle();
    /**
     * Settings and session snapshots start as Bundle.EMPTY and are replaced whole, never edited,
     * so readers in call see either the old or the new Bundle without locking; memoryCacheMap is
     * edited in place and guarded by synchronized blocks instead.
     */
    private final AtomicReference<Bundle> settingsMap = new AtomicReference<>(Bundle.EMPTY);
    private final AtomicReference<Bundle> sessionMap = new AtomicReference<>(Bundle.EMPTY);

    @Override
    public boolean onCreate() {
        // Without a context the database is not opened and the caches stay empty. The database
        // is opened first, as initializing the components writes settings.
        if (getContext() != null) {
            database = new ConfigDatabase(getContext());
        }

        if (!super.onCreate()) {
            return false;
        }

        // The caches are filled after the base provider starts, using this provider's own query.
        if (getContext() != null) {
            updateSession();
            updateSettings();
        }

        return true;
    }

    /**
     * Call function for settings in memory cache access.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // A null key returns null for every method, including those passed on to the base
        // provider.
        if (arg == null) {
            return null;
        }

        switch (method) {
            case "get_data":
                synchronized (memoryCacheMap) {
                    // Returns null when the key was never put; the value is copied into a new
                    // Bundle rather than handing out the cache.
                    if (memoryCacheMap.containsKey(arg)) {
                        Bundle resultBack = new Bundle();
                        resultBack.putString(arg, memoryCacheMap.getString(arg));
                        return resultBack;
                    }
                }
                return null;

            // Values stored here stay in memory only and are never written to the database, so
            // they are lost when the process ends.
            case "put_data":
                if (extras == null) {
                    throw new IllegalStateException("Extras can't be null!");
                }

                // A key missing from extras stores nothing, but extras is still returned.
                if (extras.containsKey(arg)) {
                    synchronized (memoryCacheMap) {
                        memoryCacheMap.putString(arg, extras.getString(arg));
                    }
                }
                return extras;

            // Settings functions
            case "get_settings_data":
                if (settingsMap.get().containsKey(arg)) {
                    Bundle resultBack = new Bundle();
                    resultBack.putString(arg, settingsMap.get().getString(arg));
                    return resultBack;
                }
                return null;

            case "get_session_data":
                if (sessionMap.get().containsKey(arg)) {
                    Bundle resultBack = new Bundle();
                    resultBack.putString(arg, sessionMap.get().getString(arg));
                    return resultBack;
                }
                return null;

            // Returns the same extras Bundle, whose values incrementSettingsValue overwrites with
            // the new totals.
            case "increment_settings_data":
                if (extras != null) {
                    incrementSettingsValue(extras);
                    return extras;
                }
                return null;

            default:
                return super.call(method, arg, extras);
        }
    }

    /**
     * Increment the stored settings by the values in the bundle and persist the results.
     *
     * @param cv The values to add, keyed by setting id.
     */
    private Bundle incrementSettingsValue(Bundle cv) {
        // All keys are incremented in one transaction, so an exception rolls back every total
        // written so far.
        SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            // last_updated, 0 when absent, is stamped on every row written and is not itself
            // incremented.
            long lastUpdated = cv.getLong("last_updated");
            for (String key : cv.keySet()) {
                // Skip the last updated column.
                if ("last_updated".equals(key)) {
                    continue;
                }
                Cursor value = null;
                String[] selectionArgs = {key};
                try {
                    // Each value in extras is the amount to add; a missing or non-long value
                    // counts as 1. Example: stored 5 and extras 2 gives 7, while no stored row
                    // gives 2.
                    long val = cv.getLong(key, 1);
                    value = sqLiteDatabase.query(
                            ConfigContract.Settings.TABLE_NAME,
                            ConfigContract.Settings.PROJECTION_VALUE,
                            "_id=?",
                            selectionArgs, null, null, null);
                    if (value.moveToFirst()) {
                        val += value.getLong(0);
                    }
                    ContentValues values = new ContentValues(3);
                    values.put("_id", key);
                    values.put("value", val);
                    values.put("last_updated", lastUpdated);

                    // Replace on conflict turns the write into an upsert of the new total.
                    super.insertWithOnConflict(ConfigContract.Settings.CONTENT_URI,
                            sqLiteDatabase, ConfigContract.Settings.TABLE_NAME, null,
                            values, SQLiteDatabase.CONFLICT_REPLACE);

                    // Writes the total back so the caller receives the new values.
                    cv.putLong(key, val);
                } finally {
                    FileUtils.closeSafe(value);
                }
            }
            // Reloads the settings cache before the transaction ends, so get_settings_data sees
            // the new totals.
            updateSettings();
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }

        return cv;
    }

    @Override
    public String getType(Uri uri) {
        // Gives the MIME type for each table URI; any other match throws.
        switch (matcher.matchEnum(uri)) {
            case Settings:
                return ConfigContract.Settings.MIME_TYPE;
            case Session:
                return ConfigContract.Session.MIME_TYPE;
            case Translations:
                return ConfigContract.Translations.MIME_TYPE;
            case Product:
                return ConfigContract.Product.MIME_TYPE;
            case Hints:
                return ConfigContract.Hints.MIME_TYPE;
            default:
                throw new UnsupportedOperationException("Unimplemented call: " + matcher.matchEnum(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriIDs table = matcher.matchEnum(uri);
        return super.query(uri, database.getReadableDatabase(), table.table, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriIDs matched = matcher.matchEnum(uri);

        // Translations and any other match keep CONFLICT_NONE, so an existing row with the same
        // key is not replaced; a negative result from the base insert makes this method return
        // null.
        int conflictAlgorithm;
        switch (matched) {
            default:
                conflictAlgorithm = SQLiteDatabase.CONFLICT_NONE;
                break;

            case Settings:
            case Session:
            case Hints:
            case Product:
                // Replace content on conflict.
                conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
                break;
        }

        long insert = super.insertWithOnConflict(BaseContract.withBatchUpdate(uri), database.getWritableDatabase(),
                matched.table, null, values, conflictAlgorithm);
        // Update in memory storage.
        updateBundle(matched, uri);
        return insert < 0 ? null : uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriIDs table = matcher.matchEnum(uri);
        int updated = super.update(BaseContract.withBatchUpdate(uri),
                database.getWritableDatabase(), table.table, values,
                selection, selectionArgs);

        // Update in memory storage.
        updateBundle(table, uri);
        return updated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriIDs table = matcher.matchEnum(uri);
        int deleted = super.delete(BaseContract.withBatchUpdate(uri), database.getWritableDatabase(),
                table.table, selection, selectionArgs);

        // Update in memory storage.
        updateBundle(table, uri);
        return deleted;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriIDs uriID = matcher.matchEnum(uri);
        int bulkInsert;
        switch (uriID) {
            case Product:
                // getQueryParameter returns null when the URI has no replace parameter; no cache
                // exists for products, so nothing is refreshed afterwards.
                String replace = uri.getQueryParameter("replace");
                bulkInsert = super.bulkInsertReplacePurge(uri, database.getWritableDatabase(),
                        uriID.table, replace, values);
                break;

            default:
                // Other tables are written with bulkReplace, then their cache, if any, is
                // reloaded.
                bulkInsert = super.bulkReplace(BaseContract.withBatchUpdate(uri), database.getWritableDatabase(),
                        uriID.table, null, values);

                // Update in memory storage.
                updateBundle(uriID, uri);
                break;
        }
        return bulkInsert;
    }

    @Override
    public void shutdown() {
        // Closes the database helper; the provider does not reopen it.
        database.close();
    }

    /**
     * Reload the memory cache belonging to the URI and notify its observers.
     */
    private void updateBundle(UriIDs uriID, Uri uri) {
        // Only Settings and Session have caches and are notified here; other tables get neither a
        // reload nor a notification from this method.
        ContentResolver cr = getContext().getContentResolver();
        switch (uriID) {
            case Settings:
                updateSettings();
                Log.v(TAG, "Notify change on "+uri);
                cr.notifyChange(uri, null);
                break;

            case Session:
                updateSession();
                Log.v(TAG, "Notify change on "+uri);
                cr.notifyChange(uri, null);
                Log.v(TAG, "Notify change on "+PublicContract.PublicSettings.CONTENT_URI);
                // The public view reads from the session table, so its observers are notified too.
                cr.notifyChange(PublicContract.PublicSettings.CONTENT_URI, null);
                break;
        }
    }

    /**
     * Reload the settings memory cache.
     */
    private void updateSettings() {
        Cursor cursor = null;
        try {
            cursor = query(ConfigContract.Settings.CONTENT_URI,
                    new String[]{"_id", "value"},
                    null, null, null);

            // On failure the exception is logged and the previous snapshot stays in place.
            settingsMap.set(updateMemoryCache(cursor));
        } catch (Exception ex) {
            Log.e(TAG, "Failed to update settings memory cache", ex);
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Reload the session memory cache.
     */
    private void updateSession() {
        Cursor cursor = null;
        try {
            cursor = query(ConfigContract.Session.CONTENT_URI,
                    new String[]{"_id", "value"},
                    null, null, null);

            sessionMap.set(updateMemoryCache(cursor));
        } catch (Exception ex) {
            Log.e(TAG, "Failed to update session memory cache", ex);
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Reload the memory cache for a given content uri.
     * @param cursor The content cursor of the settings or session table.
     * @return The synced memory cache.
     */
    private Bundle updateMemoryCache(Cursor cursor) {
        // Column 0 is _id and column 1 is value, matching the projection the callers pass; values
        // are kept as strings, so an incremented setting of 7 reads back as "7", and a null or
        // empty cursor yields an empty Bundle.
        Bundle newCache = new Bundle();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String settingsKey = cursor.getString(0);
                String settingsValue = cursor.getString(1);
                newCache.putString(settingsKey, settingsValue);
            } while (cursor.moveToNext());
        }

        return newCache;
    }

    enum UriIDs {
        /**
         * Each constant carries its table name, which query, insert, update and delete pass to the
         * base provider.
         */
        Settings(ConfigContract.Settings.TABLE_NAME),
        Session(ConfigContract.Session.TABLE_NAME),
        Product(ConfigContract.Product.TABLE_NAME),
        Translations(ConfigContract.Translations.TABLE_NAME),
        Hints(ConfigContract.Hints.TABLE_NAME);

        final String table;

        UriIDs(String table) {
            this.table = table;
        }
    }
}
