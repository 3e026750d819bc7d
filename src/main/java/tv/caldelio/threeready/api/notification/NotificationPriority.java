package tv.caldelio.threeready.api.notification;

import android.text.TextUtils;

/**
 * Notification importance type.
 *
 */

public enum NotificationPriority {
    NONE,
    MIN,
    LOW,
    DEFAULT,
    HIGH,
    MAX;

    /**
     * Helper method to convert importance type from String to enum value
     *
     * @param notificationImportance in String format
     * @return Enum corresponding importance enum or DEFAULT value.
     */
    public static NotificationPriority fromString(String notificationImportance) {
        // Both null and empty input give DEFAULT, not NONE.
        if (TextUtils.isEmpty(notificationImportance)) {
            return DEFAULT;
        }

        // Matching is case-sensitive, so "High" falls through to DEFAULT just like any unknown
        // value.
        switch (notificationImportance) {
            case "none":
                return NONE;
            case "min":
                return MIN;
            case "low":
                return LOW;
            case "default":
                return DEFAULT;
            case "high":
                return HIGH;
            // The input string for MAX is "critical", not "max"; "max" gives DEFAULT.
            case "critical":
                return MAX;
        }
        return DEFAULT;
    }
}
