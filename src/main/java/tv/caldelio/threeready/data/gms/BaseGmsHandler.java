/*
 * Turns the blocking proxy calls into RxJava streams for callers. Both proxies come from
 * Components when a handler is built. Each stream does its work only when subscribed. Only the
 * notification stream is moved to the io scheduler. The others run on the subscriber's thread
 * unless the caller picks a scheduler.
 */
package tv.caldelio.threeready.data.gms;

import android.app.Application;

import androidx.tvprovider.media.tv.Channel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.PreviewProgramItem;
import tv.caldelio.threeready.api.gms.GmsCacheProxy;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.gms.GmsProxy;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.data.gms.observable.AppsObservable;
import tv.caldelio.threeready.data.gms.observable.SystemNotificationsObservable;

/**
 * Base implementation that can be further customized.
 */
public abstract class BaseGmsHandler implements GmsHandler {
    /**
     * Both lookups run at construction, so GmsProxy and GmsCacheProxy must already be registered
     * in Components.
     */
    protected final GmsProxy gmsProxy = Components.get(GmsProxy.class);
    protected final GmsCacheProxy gmsCacheProxy = Components.get(GmsCacheProxy.class);

    protected final Application app;

    public BaseGmsHandler(Application app) {
        this.app = app;
    }

    @Override
    public Completable updateAppLastOpenedTime(String appPackage, long time) {
        // The cache write happens on subscription, not when this method is called.
        return Completable.create(emitter -> {
            gmsCacheProxy.updateAppLastOpenedTime(appPackage, time);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<AppInfo>> getApps(ModuleDataSourceParams dataSource) {
        return Observable.create(new AppsObservable(app) {
            @Override
            public DataSource<AppInfo> onLoadApps() {
                // AppConfig is looked up twice on every load, so the featured and store lists
                // reflect the current config.
                return new DataSource<>(gmsProxy.getApps(dataSource, Components.get(AppConfig.class).getFeaturedApps(), Components.get(AppConfig.class).getStoreApps()));
            }
        });
    }

    @Override
    public Observable<DataSource<NotificationItem>> getSystemNotifications(ModuleDataSourceParams params) {
        // Notifications are loaded on the io scheduler, unlike the other streams here.
        return Observable.create(new SystemNotificationsObservable(app, params)).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DataSource<PreviewProgramItem>> getPrograms(ModuleDataSourceParams params) {
        // Emits at most one DataSource and then completes; when no channel is found for the
        // package it completes without emitting.
        return Observable.create(emitter -> {
            Channel channel = gmsCacheProxy.getChannel(params);
            if (channel != null) {
                // If a channel is found then load the programs belonging to it.
                emitter.onNext(gmsCacheProxy.getPrograms(String.valueOf(channel.getId())));
            }
            emitter.onComplete();
        });
    }
}
