package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

/**
 * Stand-in for androidx.tvprovider's Channel (the library is not served here): a row of the TV
 * provider's channels table, read from a cursor.
 */
public final class Channel {

    private final ContentValues values;

    private Channel(ContentValues values) {
        this.values = values;
    }

    public static Channel fromCursor(Cursor cursor) {
        return new Channel(CursorValues.read(cursor));
    }

    public long getId() {
        Long id = values.getAsLong(BaseColumns._ID);
        return id == null ? -1 : id;
    }
}
