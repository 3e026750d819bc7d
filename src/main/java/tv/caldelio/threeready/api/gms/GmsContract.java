/*
 * Defines the content URIs, table names and MIME types for GMS app and notification data, with
 * each set of constants grouped in a nested interface. Apps and StoredNotification resolve against
 * the authority built into the outer BASE_URI, while SystemNotification points at a separate
 * provider.
 */
package tv.caldelio.threeready.api.gms;

import android.content.ContentResolver;
import android.net.Uri;

import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.notification.model.NotificationItem;

/**
 * Contact for the gms data
 *
 */

public class GmsContract {
    private static final Uri BASE_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority("tv.caldelio.threeready.claro.gms")
            .build();

    /**
     * Contract for GMS Apps.
     */
    public interface Apps {
        String TABLE_NAME = BaseContract.tableName(Apps.class);
        String PATH = TABLE_NAME;
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
        String MIME_TYPE = BaseContract.mimeType(Apps.class);
    }

    /**
     * Contract to access the system notifications.
     */
    public interface SystemNotification {
        /**
         * This BASE_URI shadows the outer one inside this interface, so both URIs below address
         * the system notifications provider.
         */
        Uri BASE_URI = Uri.parse("content://com.android.tv.notifications.NotificationContentProvider");
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "notifications");
        /**
         * Appending "count" gives the URI .../notifications/count.
         */
        Uri COUNT_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, "count");
    }

    /**
     * Contract for the stored notifications.
     */
    public interface StoredNotification {
        String TABLE_NAME = BaseContract.tableName(StoredNotification.class);
        String PATH = TABLE_NAME;
        String MIME_TYPE = BaseContract.mimeType(NotificationItem.class);
        /**
         * StoredNotification declares no BASE_URI of its own, so this uses the outer GmsContract
         * authority.
         */
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }
}
