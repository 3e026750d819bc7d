/*
 * Static helpers derive provider table names and MIME types from classes and add query parameters
 * (batch, limit, group_by, replace) to content Uris. Each Uri helper builds a new Uri from the
 * given one with one parameter appended, and appendQueryParameter encodes the value.
 */
package tv.caldelio.threeready.api.generic;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Base utils for all content providers contracts
 *
 */
public class BaseContract {

    /**
     * This class name as a table in the database.
     */
    public static String tableName(Class clazz) {
        String className = clazz.getSimpleName();
        StringBuilder builder = new StringBuilder(className.length());
        // Requires a non-empty simple name, since charAt(0) throws on an empty one.
        char previousChar = className.charAt(0);

        for (int i = 0; i < className.length(); i++) {
            char currentChar = className.charAt(i);
            char lastChar = currentChar;

            if (Character.isUpperCase(currentChar)) {
                lastChar = Character.toLowerCase(currentChar);
                // previousChar holds the lowered character, so every upper-case letter after a
                // letter gets an underscore: "TvChannel" gives "tv_channel" and "MyTV" gives
                // "my_t_v", while "Item2Data" gives "item2data" because a digit precedes the 'D'.
                if (Character.isLowerCase(previousChar) && i > 0) {
                    builder.append('_');
                }
            }
            builder.append(lastChar);
            previousChar = lastChar;
        }
        return builder.toString();
    }

    /**
     * The mime type for this class.
     */
    public static String mimeType(Class clazz) {
        return "vnd.android.cursor.dir/" + clazz.getCanonicalName().toLowerCase();
    }

    public static Uri withBatchUpdate(Uri uri) {
        return uri.buildUpon().appendQueryParameter("batch", String.valueOf(true)).build();
    }

    public static Uri withLimit(Uri uri, int limit) {
        return uri.buildUpon()
                .appendQueryParameter("limit", String.valueOf(limit))
                .build();
    }

    /**
     * The offset comes first in the value, e.g. limit 10 with offset 20 gives "20, 10".
     */
    public static Uri withLimit(Uri uri, int limit, int offset) {
        return uri.buildUpon()
                .appendQueryParameter("limit", offset + ", " + limit)
                .build();
    }

    public static Uri withGroupBy(Uri uri, String... groupByColumns) {
        return uri.buildUpon()
                .appendQueryParameter("group_by", TextUtils.join(",", groupByColumns))
                .build();
    }

    public static Uri bulkReplace(Uri uri) {
        return uri.buildUpon().appendQueryParameter("replace", "").build();
    }

    public static Uri bulkReplace(Uri uri, long lastUpdated) {
        // Builds a selection such as "last_updated<5000", which the Uri encoding escapes.
        return bulkReplace(uri, "last_updated<" + lastUpdated);
    }

    public static Uri bulkReplace(Uri uri, String selection) {
        return uri.buildUpon().appendQueryParameter("replace", selection).build();
    }
}
