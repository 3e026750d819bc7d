package tv.caldelio.threeready.api.generic.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Collection;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.log.Log;

/**
 * Utility class to help generate complex SQL expressions
 */
public class SqlUtils {
    static final String TAG = LogTag.makeTag(SqlUtils.class);

    /**
     *
     * @param add
     * @param operation (IN, NOT_IN)
     * @return a string in format {@code add operation (?,?,...)} with size placeholders
     */
    public static String buildBinding(String add, String operation, int size) {
        // buildBinding("id", "IN", 3) gives "id IN (?,?,?)". A size of zero or less gives "id IN
        // ()", and the caller must supply exactly size selection args.
        StringBuilder sb = new StringBuilder(add);
        sb.append(' ');
        sb.append(operation);
        sb.append(' ');
        sb.append('(');
        if (size > 0) {
            sb.append('?');
            for (int i = 1; i < size; i++) {
                sb.append(',');
                sb.append('?');
            }
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * Generates a part of the sql query like <code>[column] IN (1,2)</code>
     * @param add
     * @param operation (IN, NOT_IN)
     * @param args
     * @return
     */
    public static String buildValueBinding(String add, String operation, int... args) {
        // The values are written inline as ints, so no quoting or binding is needed.
        // buildValueBinding("type", "IN", 1, 2) gives "type IN (1,2)".
        StringBuilder sb = new StringBuilder(add);
        sb.append(' ');
        sb.append(operation);
        sb.append(' ');
        sb.append('(');
        if (args.length > 0) {
            sb.append(args[0]);
            for (int i = 1; i < args.length; i++) {
                sb.append(',');
                sb.append(args[i]);
            }
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * Efficiently updates all values at once at the given content provider.
     */
    private static int bulkUpdate(ContentResolver cr, Uri uri,
                                    ContentValues... data) {
        TimerLog timer = new TimerLog(TAG + "/" + "bulkUpdate");
        // The count is whatever the provider's bulkInsert reports for the replace URI.
        int updatedItemCount = cr.bulkInsert(BaseContract.bulkReplace(uri), data);
        timer.v("Updated[" + updatedItemCount + "] rows: " + uri);

        return updatedItemCount;
    }

    /**
     * Replaces all items at the destination uri with the provided items in data.
     * Inserts if the element does not exist.
     *
     * @param cr   The content resolver.
     * @param uri  The uri of the destination/target.
     * @param data The new data to bulk insert.
     * @return The number of inserted items.
     */
    public static int bulkReplace(ContentResolver cr, Uri uri,
                                    Collection<ContentValues> data) {
        // The collection is copied into an array for the varargs bulkInsert path.
        return bulkUpdate(cr, BaseContract.bulkReplace(uri),
                data.toArray(new ContentValues[data.size()]));
    }

    /**
     * Efficiently updates all values at once at the given content provider.
     */
    private static int bulkReplace(ContentResolver cr, Uri uri, ContentValues... data) {
        TimerLog timer = new TimerLog(TAG + "/" + "bulkReplace");
        int updatedItemCount = cr.bulkInsert(uri, data);
        timer.v("Replaced[" + updatedItemCount + "] rows: " + uri);

        return updatedItemCount;
    }

    /**
     * Replaces all items for a filter id at the destination uri with the provided items in the collection.
     * Deletes all existing elements for the filterId and inserts all collection's elements in one transaction.
     * @param cr
     * @param uri
     * @param data
     * @return
     */
    public static int bulkReplace(ContentResolver cr, Uri uri, long filterId,
                                  Collection<ContentValues> data) {
        // The filter id is encoded into the replace URI, so the provider only clears and refills
        // rows for that id.
        return bulkReplace(cr, BaseContract.bulkReplace(uri, filterId),
                data.toArray(new ContentValues[data.size()]));
    }

    /**
     * Replaces all items at the destination uri with the provided items in the collection.
     * Deletes all existing elements and inserts all collection's elements in one transaction.
     * @param cr
     * @param uri
     * @param filterColumn
     * @param data
     * @return
     */
    public static int bulkReplace(ContentResolver cr, Uri uri, String filterColumn,
                                  Collection<ContentValues> data) {
        // The filter column is encoded into the replace URI for the provider to use when clearing
        // rows.
        return bulkReplace(cr, BaseContract.bulkReplace(uri, filterColumn),
                data.toArray(new ContentValues[data.size()]));
    }

    public static long queryLong(Context context, Uri uri, String columnName, String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        try {
            // Reads the first column of the first row, so the query must return at least one row.
            // The cursor is closed in finally even when reading fails.
            cursor = context.getContentResolver().query(uri, new String[] {columnName}, selection, selectionArgs, orderBy);
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    public static void delete(ContentResolver contentResolver, Uri uri, String where, String[] selectionArgs) {
        try {
            // Failures are logged and swallowed, so callers cannot tell whether anything was
            // deleted.
            int numberOfRows = contentResolver.delete(uri, where, selectionArgs);
            Log.i(TAG, "Nr of items deleted from " + uri + " " + numberOfRows);
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while trying to delete", e);
        }
    }

    /**
     * getValue holds the SQL keyword text. NOT_IN maps to "NOT IN" with a space, so use getValue
     * rather than name when building SQL.
     */
    public enum Operations {
        IN("IN"),
        NOT_IN("NOT IN"),
        VALUES("VALUES");

        String value;

        Operations(String operations) {
            value = operations;
        }

        public String getValue() {
            return value;
        }
    }
}
