package tv.caldelio.threeready.data.gms.projection;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum used to read the rows of the GMS apps table (package and time of last opening).
 */
public enum AppProjection {
    /**
     * Declaration order is the column order of PROJECTION; mapFromCursor reads columns by ordinal.
     */
    PACKAGE_NAME("package_name"),
    LAST_OPENED("last_opened");

    final static public String[] PROJECTION;
    static {
        PROJECTION = new String[AppProjection.values().length];

        int index = 0;
        for (AppProjection projection : AppProjection.values()) {
            PROJECTION[index++] = projection.column;
        }
    }

    private final String column;

    AppProjection(String column) {
        this.column = column;
    }

    /**
     * A null or empty cursor yields an empty map. The cursor is not closed here.
     *
     * @return Map of package names and the time they were last opened.
     */
    public static Map<String, Long> mapFromCursor(Cursor cursor) {
        Map<String, Long> result = new HashMap<>();
        if (cursor == null || !cursor.moveToFirst()) {
            return result;
        }

        do {
            result.put(cursor.getString(PACKAGE_NAME.ordinal()), cursor.getLong(LAST_OPENED.ordinal()));
        } while (cursor.moveToNext());
        return result;
    }
}
