package tv.caldelio.threeready.api.gms;

import io.reactivex.Completable;
import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.PreviewProgramItem;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.notification.model.NotificationItem;

/**
 * Reactive layer over GMS data. Apps, preview programs and system notifications come back as
 * Observable data sources, and the last-opened update as a Completable. Callers learn of success
 * or failure only through the subscription.
 */
public interface GmsHandler extends Component {

    /**
     * Get the preview programs of the apps in the store.
     * @param params The datasource with provides the channels and preview programs.
     * @return A data source which provides the preview programs.
     */
    Observable<DataSource<PreviewProgramItem>> getPrograms(ModuleDataSourceParams params);

    /**
     * Update the last time when the app has been open.
     * @param packageName The package name of the app which has been open.
     * @param openTimeInMillis the time when the app has been opened in milliseconds.
     */
    Completable updateAppLastOpenedTime(String packageName, long openTimeInMillis);

    /**
     * Get the apps from the store via the GmsProxy interface.
     * @param params The datasource with provides the apps data
     * @return an observable with the apps data source
     */
    Observable<DataSource<AppInfo>> getApps(ModuleDataSourceParams params);

    /**
     * Get the system notifications via the ContentProvider
     * @param params the params with provides the data source for the notifications
     * @return an observable with the notification data source.
     */
    Observable<DataSource<NotificationItem>> getSystemNotifications(ModuleDataSourceParams params);
}
