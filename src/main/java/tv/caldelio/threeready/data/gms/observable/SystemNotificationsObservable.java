/*
 * Emits lists of system notification items built from the cursor that BaseNotificationObservable
 * holds, optionally narrowed by a priority threshold. The constructor turns the "priority" filter
 * of the module params into an enum ordinal. resolveData converts the cursor rows through
 * SystemNotificationProjection, and applyFilter drops items below the threshold before they are
 * wrapped in a DataSource.
 */
package tv.caldelio.threeready.data.gms.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.notification.NotificationPriority;
import tv.caldelio.threeready.api.notification.SystemNotificationProjection;
import tv.caldelio.threeready.api.notification.model.NotificationItem;

/**
 * Observable which's used to provide notification data
 * And updating with the new content provider notification
 * after a change in the register URI
 * For more information please check the
 * BaseNotificationObservable
 */

public class SystemNotificationsObservable extends BaseNotificationObservable {
    private static final String TAG = "tv.caldelio.threeready.data.gms.observable.SystemNotificationsObservable";

    /**
     * Threshold compared against each item's importance; -1 means no filtering, and it stays -1
     * when params is null.
     */
    int priority = -1;

    public SystemNotificationsObservable(Context context, ModuleDataSourceParams params) {
        super(context);

        if (params != null) {
            // The enum's ordinal becomes the threshold, so the declaration order of
            // NotificationPriority decides which importances pass.
            priority = NotificationPriority.fromString(params.getFilter("priority")).ordinal();
        }
    }

    @Override
    protected void resolveData(ObservableEmitter<DataSource<NotificationItem>> emitter) {
        try {
            if (cursor != null && cursor.moveToFirst()) {
                List<NotificationItem> list = SystemNotificationProjection.fromCursor(cursor);
                emitter.onNext(new DataSource<>(applyFilter(list)));
            } else {
                emitter.onNext(new DataSource<>(Collections.<NotificationItem>emptyList()));
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get system notifications.", e);
            emitter.onNext(new DataSource<>(Collections.<NotificationItem>emptyList()));
        }
    }

    private List<NotificationItem> applyFilter(List<NotificationItem> list) {
        if (priority < 0) {
            return list;
        }

        List<NotificationItem> filtered = new ArrayList<>();
        for (NotificationItem notificationItem : list) {
            // The check is inclusive: with priority 2, items of importance 2 or higher are kept
            // and importance 1 is dropped.
            if (notificationItem.getImportance() >= priority) {
                filtered.add(notificationItem);
            }
        }

        return filtered;
    }
}
