/*
 * Qualifies each event column with the event table name and collects them into PROJECTION in
 * declaration order. Rows are read back into Event objects using each constant's ordinal as the
 * column index, so the cursor must be queried with PROJECTION.
 */
package tv.caldelio.threeready.api.log;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.log.model.Event;

/**
 * Enum used to get logs from the db in a more readable way
 */
public enum EventProjection {
    ID("_id"),
    NAME("name"),
    DOMAIN("domain"),
    TIMESTAMP("timestamp");

    public static final String[] PROJECTION = new String[values().length];

    static {
        EventProjection[] values = values();
        for (int i = 0; i < values.length; i++) {
            PROJECTION[i] = values[i].mColumn;
        }
    }

    private final String mColumn;

    EventProjection(String value) {
        // For example ID maps to the event table name followed by "._id".
        mColumn = EventContract.Event.TABLE_NAME + "." + value;
    }

    /**
     * Turn a cursor into annotated log events.
     */
    public static List<Event> fromCursor(Cursor cursor) {
        List<Event> logs = new ArrayList<>();
        // A null cursor gives an empty list.
        if (cursor == null) {
            return logs;
        }

        while (cursor.moveToNext()) {
            long id = cursor.getLong(ID.ordinal());
            String name = cursor.getString(NAME.ordinal());
            String domain = cursor.getString(DOMAIN.ordinal());
            long timestamp = cursor.getLong(TIMESTAMP.ordinal());
            logs.add(new Event(id, name, domain, timestamp));
        }
        return logs;
    }
}
