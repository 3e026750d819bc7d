package tv.caldelio.threeready.data.generic;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.helper.LogTag;

/**
 * Base content provider to provide helper functions to access and modify the database
 */

public abstract class BaseProvider extends ContentProvider {
    protected final String TAG = LogTag.makeTag(getClass());

    /**
     * Checks if the uri has the batch parameter set.
     * If the uri has the flag set we don't need to notify observers.
     * @param uri The request uri.
     * @return True if the observers should be notified.
     */
    public boolean shouldNotify(Uri uri) {
        // A URI with "?batch=true" suppresses change notifications. A missing or false parameter
        // means observers are notified.
        return !uri.getBooleanQueryParameter("batch", false);
    }

    @Override
    public boolean onCreate() {
        try {
            Context context = getContext();
            // Returns false without throwing when there is no context or the application does not
            // implement ComponentsInitializer.
            if (context == null) {
                return false;
            }
            Context appContext = context.getApplicationContext();

            ComponentsInitializer componentsInitializer;
            if (appContext instanceof ComponentsInitializer) {
                componentsInitializer = ((ComponentsInitializer) appContext);
            } else {
                return false;
            }

            // Any exception during component setup is logged and reported as a false result
            // instead of crashing provider creation.
            componentsInitializer.initializeComponents();

            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize components", e);
        }

        return false;
    }

    /**
     * Helper to query the database
     *
     * @param uri       The URI instance used to fetch the query
     * @param table     The table to use to fetch the data
     * @param projection Array of columns that should be included for each row
     * @param selection String to append to the WHERE clause
     * @param args      String array to replace ? on selection if present
     * @param sortBy    Order by
     * @return The cursor response
     */
    protected Cursor query(Uri uri, SQLiteDatabase db, String table, String[] projection,
                           String selection, String[] args, String sortBy) {
        // Uses the non-strict branch, so the URI's limit parameter applies.
        return query(uri, db, table, null, projection, selection, args, sortBy, false);
    }

    /**
     * Helper to query the database
     *
     * @param uri           The URI instance used to fetch the query
     * @param table         The table to use to fetch the data
     * @param projectionMap Map given to SQLiteQueryBuilder
     * @param projection Array of columns that should be included for each row
     * @param selection     String to append to the WHERE clause
     * @param args          String array to replace ? on selection if present
     * @param sortBy        Order by
     * @return The cursor response
     */
    protected Cursor query(Uri uri, SQLiteDatabase db, String table,
                           Map<String, String> projectionMap,
                           String[] projection, String selection,
                           String[] args, String sortBy, boolean strict) {
        Cursor cursor = null;
        try {
            // Paging and grouping come from URI query parameters, e.g. "?limit=20&group_by=x".
            // limit is passed only to the non-strict db.query call.
            String limit = uri.getQueryParameter("limit");
            String groupBy = uri.getQueryParameter("group_by");
            if (strict) {
                SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
                // In strict mode SQLiteQueryBuilder rejects projection columns that are not in
                // projectionMap instead of passing them through.
                builder.setStrict(true);
                builder.setTables(table);
                builder.setProjectionMap(projectionMap);
                cursor = builder.query(db, projection, selection, args, groupBy, null, sortBy);
            } else {
                cursor = db.query(table, projection, selection, args, groupBy, null, sortBy, limit);
            }

            if (cursor != null) {
                if (shouldNotify(uri)) {
                    // The query part is cleared so the cursor is registered on the same base URI
                    // that the write helpers notify. Otherwise observers would not match once
                    // limit or batch is added.
                    uri = uri.buildUpon().clearQuery().build();
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Query error on uri: " + uri, e);
            // Query failures are rethrown to the caller. The write helpers below only log and
            // return -1 or 0.
            throw e;
        }
        return cursor;
    }

    /**
     * Helper to insert data
     *
     * @param uri    The URI instance used to fetch the query
     * @param db     The data base instance
     * @param table  The table to use to fetch the data
     * @param values Array of columns that should be included for each row
     * @return The primary key of the inserted data
     */
    protected long insert(Uri uri, SQLiteDatabase db, String table, String nullColumnHack,
                          ContentValues values) {
        // -1 is also SQLiteDatabase.insert's failure value, so callers see one error result either
        // way.
        long ret = -1;
        try {
            ret = db.insert(table, nullColumnHack, values);
            // Observers are notified only when a row was actually written.
            if (ret >= 0) {
                if (shouldNotify(uri)) {
                    uri = uri.buildUpon().clearQuery().build();
                    Log.v(TAG, "Notify change on " + uri);
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to insert rows into: " + table, e);
        }

        return ret;
    }

    /**
     * Helper to insert or modify data
     *
     * @param uri    The URI instance used to append
     * @param db     The data base instance
     * @param table  The table to use to fetch the data
     * @param values Array of columns that should be included for each row
     * @return The primary key of the inserted data
     */
    protected long insertWithOnConflict(Uri uri, SQLiteDatabase db, String table, String nullColumnHack,
                                        ContentValues values, int conflictAlgorithm) {
        long ret = -1;
        try {
            ret = db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
            if (ret >= 0) {
                if (shouldNotify(uri)) {
                    uri = uri.buildUpon().clearQuery().build();
                    Log.v(TAG, "Notify change on " + uri);
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to insert rows into: " + table, e);
        }

        return ret;
    }

    /**
     * Helper to delete entries from the database
     *
     * @param uri           The URI instance used to fetch the query
     * @param db            The data base instance
     * @param table         The table to use to fetch the data
     * @param whereClause   String to append to the WHERE clause
     * @param whereArgs     String array to replace ? on selection if present
     * @return The number of deleted rows
     */
    public int delete(Uri uri, SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        // Stays 0 if the delete throws. No notification is sent when nothing was removed.
        int affectedRows = 0;
        try {
            affectedRows = db.delete(table, whereClause, whereArgs);
            if (affectedRows > 0) {
                if (shouldNotify(uri)) {
                    uri = uri.buildUpon().clearQuery().build();
                    Log.v(TAG, "Notify change on " + uri);
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to delete from : " + table, e);
        }

        return affectedRows;
    }

    /**
     * Helper to update rows in the database
     *
     * @param uri           The URI instance used to append
     * @param db            The data base instance
     * @param table         The table to use to fetch the data
     * @param contentValues Values to use for the update
     * @param whereClause   String to append to the WHERE clause
     * @param whereArgs     String array to replace ? on selection if present
     * @return The number of updated rows
     */
    protected int update(Uri uri, SQLiteDatabase db, String table, ContentValues contentValues,
                         String whereClause, String[] whereArgs) {
        int affectedRows = 0;
        try {
            affectedRows = db.update(table, contentValues, whereClause, whereArgs);
            if (affectedRows > 0) {
                if (shouldNotify(uri)) {
                    uri = uri.buildUpon().clearQuery().build();
                    Log.v(TAG, "Notify change on " + uri);
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to update table: " + table, e);
        }

        return affectedRows;
    }

    /**
     * Helper to bulk insert entries into the db.
     * After the insertion old data (data that is not in the new data) gets deleted.
     *
     * @param uri    The URI instance used associated with the request
     * @param db     The data base instance
     * @param table  The table to use to fetch the data
     * @param values Array of content values containing the data
     * @return The number of inserted rows
     */
    protected int bulkInsertReplacePurge(Uri uri, SQLiteDatabase db, String table, String selection,
                                         ContentValues[] values) {
        return bulkInsertReplacePurge(uri, db, table, selection, null, values);
    }

    /**
     * Helper to bulk insert entries into the db.
     * After the insertion old data (data that is not in the new data) gets deleted.
     *
     * @param uri           The URI instance used associated with the request
     * @param db            The data base instance
     * @param table         The table to use to fetch the data
     * @param values        Array of content values containing the data
     * @param selection     String to append to the WHERE clause, which matches data
     *                      that should be purged from the database
     * @param whereArgs     String array to replace ? on selection if present
     * @return The number of inserted rows
     */
    protected int bulkInsertReplacePurge(Uri uri, SQLiteDatabase db, String table, String selection,
                                         String[] whereArgs, ContentValues[] values) {
        int insertCount = 0;
        // All inserts and the purge share one transaction. An exception skips
        // setTransactionSuccessful, so endTransaction rolls back the whole batch.
        db.beginTransaction();
        int deleteCount = 0;
        try {
            for (ContentValues value : values) {
                // CONFLICT_REPLACE overwrites rows with an existing key. A row returning -1 is
                // skipped without aborting the rest.
                long id = db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE);
                if (id < 0) {
                    Log.v(TAG, "Failed to insert row into: " + table);
                } else {
                    insertCount++;
                }
            }

            // The purge runs after the inserts, so selection must match only stale rows; rows just
            // inserted that also match are deleted too. A null or empty selection skips the purge.
            if (selection != null && !selection.isEmpty()) {
                deleteCount = db.delete(table, selection, whereArgs);
            }

            // For example, "Inserted 10 [8 - 3]" means 10 values given, 8 written and 3 purged.
            Log.d(TAG, "Inserted " + values.length + " [" + insertCount + " - " + deleteCount + "] rows into: " + table);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Failed to insert rows into: " + table, e);
            insertCount = 0;
            deleteCount = 0;
        } finally {
            db.endTransaction();
        }

        // The total counts writes plus purges, e.g. 8 + 3 = 11. It is computed after
        // endTransaction, so observers are notified once, after the commit.
        int affectedRows = insertCount + deleteCount;
        if (affectedRows > 0) {
            if (shouldNotify(uri)) {
                uri = uri.buildUpon().clearQuery().build();
                Log.v(TAG, "Notify change on " + uri);
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return affectedRows;
    }

    /**
     * Helper to bulk insert rows into the data base.
     * Returns the number of rows updated but does not delete more rows.
     *
     * @param uri    The URI instance used associated with the request
     * @param db     The data base instance
     * @param table  Table to insert values to
     * @param values Array of values to insert
     * @return The number of inserted rows
     */
    protected int bulkReplace(Uri uri, SQLiteDatabase db, String table,
                              String nullColumnHack, ContentValues[] values) {
        int rowCount = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // replace() is an insert with conflict replace. Unlike bulkInsertReplacePurge,
                // existing rows not in values are kept.
                long id = db.replace(table, nullColumnHack, value);
                if (id < 0) {
                    Log.v(TAG, "Failed to replace row into: " + table);
                } else {
                    rowCount++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Failed to replace rows into: " + table, e);
        } finally {
            db.endTransaction();
        }

        if (rowCount > 0) {
            if (shouldNotify(uri)) {
                uri = uri.buildUpon().clearQuery().build();
                Log.v(TAG, "Notify change on " + uri);
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return rowCount;
    }

    /**
     * Helper to apply the content operations in a transaction.
     *
     * @param db               The data base instance which should be used.
     * @param operationsList   The operations which should be applied.
     * @return The result of the operations in a transaction.
     */
    public ContentProviderResult[] applyBatch(SQLiteDatabase db, ArrayList<ContentProviderOperation> operationsList)
            throws OperationApplicationException {
        // super.applyBatch runs each operation through this provider's insert, update and delete
        // inside this outer transaction. If any operation throws, nothing is committed and no
        // notification is sent.
        ContentProviderResult[] results;
        db.beginTransaction();
        try {
            results = super.applyBatch(operationsList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        ContentResolver contentResolver = getContext().getContentResolver();

        Set<Uri> changes = new HashSet<>();
        for (ContentProviderOperation operation : operationsList) {
            // Each distinct base URI of a write operation is notified once, regardless of
            // batch flags on the individual operations. The set skips duplicates.
            Uri uri = operation.getUri().buildUpon().clearQuery().build();
            if (operation.isWriteOperation() && !changes.contains(uri)) {
                Log.v(TAG, "Notify change on " + uri);
                contentResolver.notifyChange(uri, null);
                changes.add(uri);
            }
        }
        return results;
    }
}
