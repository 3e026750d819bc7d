/*
 * Exposes middleware queries as RxJava types by wrapping blocking calls on the MwProxy resolved
 * from Components. Each Single runs its proxy call only when subscribed, and turns any thrown
 * exception into onError instead of letting it escape. waitTimeSet hands the waiting logic to
 * WaitTimeSetObservable and bounds it with a timeout taken from the local app settings.
 */
package tv.caldelio.threeready.data.mw;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.data.mw.observable.WaitTimeSetObservable;

public abstract class BaseMwHandler implements MwHandler {
    protected final Application app;

    /**
     * Both collaborators are resolved once, when the instance is built, rather than on each call.
     */
    protected final LocalConfig localConfig = Components.get(LocalConfig.class);
    protected final MwProxy mwProxy = Components.get(MwProxy.class);

    public BaseMwHandler(Application app) {
        this.app = app;
    }

    @Override
    public Single<Boolean> isTimeSet() {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(mwProxy.isTimeSet());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Completable waitTimeSet() {
        // A fresh WaitTimeSetObservable is built on each call. If it has not completed within the
        // configured number of seconds, timeout disposes it, which unregisters its listeners, and
        // signals a TimeoutException downstream.
        return Completable
                .create(new WaitTimeSetObservable(app))
                .timeout(localConfig.getAppSettings().getTimeSetTimeout(TimeUnit.SECONDS), TimeUnit.SECONDS);
    }

    @Override
    public Single<String> getMiddlewareVersion() {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(mwProxy.getMiddlewareVersion());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Single<String> getAndroidSerialNumber() {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(mwProxy.getAndroidSerialNumber());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Completable applySystemUpdate() {
        // fromAction runs the update only on subscription and reports any exception from the proxy
        // as onError.
        return Completable.fromAction(mwProxy::applySystemUpdate);
    }
}
