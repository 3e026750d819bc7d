/*
 * Copies every column of the cursor's current row into ContentValues by the type the cursor
 * reports; null and unknown types become null.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Part of the androidx.tvprovider stand-in: copies a provider row into ContentValues, column by
 * column with the column's own type.
 */
final class CursorValues {

    private CursorValues() {
    }

    static ContentValues read(Cursor cursor) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String name = cursor.getColumnName(i);
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(name, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    values.put(name, cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    values.put(name, cursor.getString(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    values.put(name, cursor.getBlob(i));
                    break;
                default:
                    values.putNull(name);
                    break;
            }
        }
        return values;
    }
}
