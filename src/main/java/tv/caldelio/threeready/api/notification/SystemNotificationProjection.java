/*
 * Describes the columns of an external active-notifications table and turns its cursor rows into
 * NotificationItem objects. The static PROJECTION array lists the column names in constant order,
 * so a query made with it returns columns whose indexes equal each constant's ordinal, which
 * fromCursorRow relies on when reading. fromCursor walks every row and keeps the items that
 * fromCursorRow could build.
 */
package tv.caldelio.threeready.api.notification;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.notification.model.NotificationItem;

/**
 * Represents columns of the external database table for active notifications.
 *
 */

public enum SystemNotificationProjection {
    /*
	Sbn notification key
	*/
    SBN_KEY("sbn_key"),
    /*
    Base package name
     */
    PACKAGE_NAME("package_name"),
    /*
    Notification title
    */
    NOTIF_TITLE("title"),
    /*
    Notification text
    */
    NOTIF_TEXT("text"),
    /*
    isAutoDismiss
    */
    AUTODISMISS("is_auto_dismiss"),
    /*
    isDismissible
    */
    DISMISSIBLE("dismissible"),
    /*
    isOngoing
    */
    ONGOING("ongoing"),
    /*
    importance
    */
    IMPORTANCE("channel"),
    /*
    progress
    */
    PROGRESS("progress"),
    /*
    progress Max
    */
    PROGRESS_MAX("progress_max"),
    /*
    NotificationFlags
    */
    FLAGS("flags"),
    /*
    Has Content Intent
    */
    HAS_CONTENT_INTENT("has_content_intent"),
    /*
    Content Button Label
    */
    CONTENT_BUTTON_LABEL("content_button_label"),
    /*
    Dismiss Button Label
    */
    DISMISS_BUTTON_LABEL("dismiss_button_label"),
    /*
    Tag
    */
    TAG("tag");

    private static final String LOG_TAG = SystemNotificationProjection.class.getCanonicalName();

    /**
     * Sized from the constant count so each column has one slot; filled by the static block below.
     */
    public static final String[] PROJECTION = new String[values().length];

    static {
        for(int i = 0; i< PROJECTION.length; i++){
            // Enum constants are built before this block runs, so mColumn is already set; index i
            // holds the i-th constant's column, e.g. IMPORTANCE, the eighth constant, gives
            // "channel" at index 7.
            PROJECTION[i] = values()[i].mColumn;
        }
    }

    /**
     * Get NotificationItem object from external application database cursor object.
     *
     * @return NotificationItem
     */
    public static NotificationItem fromCursorRow(Cursor cursor) {
        NotificationItem notification = null;

        // A null or closed cursor yields null rather than an item; the caller must already have
        // positioned the cursor on a row.
        if (cursor != null && !cursor.isClosed()) {
            try {
                NotificationItem.Builder builder = new NotificationItem.Builder();
                // Reading by ordinal is only correct when the cursor was queried with PROJECTION;
                // reordering the constants shifts every index.
                builder.setSbnKey(cursor.getString(SBN_KEY.ordinal()));
                builder.setPackageName(cursor.getString(PACKAGE_NAME.ordinal()));
                builder.setNotifTitle(cursor.getString(NOTIF_TITLE.ordinal()));
                builder.setNotifText(cursor.getString(NOTIF_TEXT.ordinal()));
                builder.setAutoDismiss(cursor.getInt(AUTODISMISS.ordinal()));
                builder.setDismissible(cursor.getInt(DISMISSIBLE.ordinal()));
                builder.setOngoing(cursor.getInt(ONGOING.ordinal()));
                builder.setImportance(cursor.getInt(IMPORTANCE.ordinal()));
                builder.setProgress(cursor.getInt(PROGRESS.ordinal()));
                builder.setProgressMax(cursor.getInt(PROGRESS_MAX.ordinal()));
                builder.setFlags(cursor.getInt(FLAGS.ordinal()));
                builder.setHasContentIntent(cursor.getInt(HAS_CONTENT_INTENT.ordinal()));
                builder.setContentButtonLabel(
                        cursor.getString(CONTENT_BUTTON_LABEL.ordinal()));
                builder.setDismissButtonLabel(
                        cursor.getString(DISMISS_BUTTON_LABEL.ordinal()));
                builder.setTag(cursor.getString(TAG.ordinal()));

                notification = builder.build();

            } catch (CursorIndexOutOfBoundsException e) {
                Log.e(LOG_TAG, "Error", e);
            }
        }

        return notification;
    }

    /**
     * Deserialize a list of Notification objects from sql cursor.
     *
     * @param cursor SQL Cursor containing the Notification objects serialized into table row.
     * @return List of {@link NotificationItem} objects
     */
    public static List<NotificationItem> fromCursor(Cursor cursor) {
        List<NotificationItem> notifications = new ArrayList<>();

        if (cursor != null && !cursor.isClosed()) {
            // An empty cursor makes moveToFirst return false, giving an empty list, never null.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    NotificationItem notification = fromCursorRow(cursor);
                    // Rows that fail to convert are skipped, so the list may be shorter than the
                    // row count.
                    if (notification != null) {
                        notifications.add(notification);
                    }

                    cursor.moveToNext();
                }
            }
        }

        return notifications;
    }

    /**
     * Column name in the external table, which may differ from the constant name.
     */
    private final String mColumn;

    SystemNotificationProjection(String column) {
        mColumn = column;
    }
}
