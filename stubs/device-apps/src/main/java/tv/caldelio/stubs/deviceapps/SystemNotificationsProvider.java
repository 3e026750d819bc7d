/*
 * Stands in for the Android TV system notifications provider
 * (content://com.android.tv.notifications.NotificationContentProvider/notifications), which
 * Robolectric does not have: one notifications table with the provider's columns. Register it with
 * Robolectric.setupContentProvider(SystemNotificationsProvider.class,
 * SystemNotificationsProvider.AUTHORITY).
 */
package tv.caldelio.stubs.deviceapps;

public class SystemNotificationsProvider extends TableProvider {
    public static final String AUTHORITY = "com.android.tv.notifications.NotificationContentProvider";

    @Override
    String[] schema() {
        return new String[]{
                "CREATE TABLE notifications (sbn_key TEXT PRIMARY KEY, package_name TEXT, title TEXT, text TEXT,"
                        + " is_auto_dismiss INTEGER, dismissible INTEGER, ongoing INTEGER, channel INTEGER,"
                        + " progress INTEGER, progress_max INTEGER, flags INTEGER, has_content_intent INTEGER,"
                        + " content_button_label TEXT, dismiss_button_label TEXT, tag TEXT)"
        };
    }
}
