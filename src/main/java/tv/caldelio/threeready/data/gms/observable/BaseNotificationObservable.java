package tv.caldelio.threeready.data.gms.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.notification.SystemNotificationProjection;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.data.generic.observable.BaseCursorObservable;

/**
 * Cursor observable over the system notifications provider. The cursor is queried on subscribe
 * and again on every change of the notifications URI, then handed to resolveData.
 */
public abstract class BaseNotificationObservable extends BaseCursorObservable<DataSource<NotificationItem>> {
    private static final String TAG = "tv.caldelio.threeready.data.gms.observable.BaseNotificationObservable";

    public BaseNotificationObservable(Context context) {
        super(context);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<NotificationItem>> emitter) {
        // A provider cursor does not follow later changes, so the rows are read again.
        FileUtils.closeSafe(cursor);
        try {
            cursor = context.getContentResolver().query(getUri(), getProjection(), null, null, null);
        } catch (Exception e) {
            Log.e(TAG, "Failed to query system notifications.", e);
            cursor = null;
        }
        resolveData(emitter);
    }

    @Override
    protected String[] getProjection() {
        return SystemNotificationProjection.PROJECTION;
    }

    @Override
    protected Uri getUri() {
        return GmsContract.SystemNotification.CONTENT_URI;
    }
}
