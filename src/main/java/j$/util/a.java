package j$.util;

import java.time.ZoneId;

import java.util.TimeZone;

public abstract class a {

    /**
     * Convert a {@link TimeZone} into a {@link ZoneId}.
     * @param timeZone The {@link TimeZone} instance to convert.
     * @return A {@link ZoneId} instance from the given {@link TimeZone}.
     */
    public static ZoneId a(TimeZone timeZone) {
        String id = timeZone.getID();
        // Legacy short IDs such as "EST" are mapped through ZoneId.SHORT_IDS before parsing; an
        // unknown ID throws.
        return ZoneId.of(id, ZoneId.SHORT_IDS);
    }
}
