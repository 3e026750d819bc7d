package tv.caldelio.threeready.data.config.observable;

import android.app.Application;

import io.reactivex.ObservableEmitter;

import tv.caldelio.threeready.data.config.ConfigService;
import tv.caldelio.threeready.data.generic.observable.BaseIntentServiceObservable;

/**
 * Observable that runs the data caching in the config service
 * and completes when the service has finished it.
 */
public class CachingObservable extends BaseIntentServiceObservable<Void> {

    public CachingObservable(Application application) {
        super(application);
    }

    @Override
    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
        // Register the emitter to receive service finished callback.
        super.subscribe(emitter);

        startService(ConfigService.buildPerformCachingIntent(context));
    }

    @Override
    protected void onServiceFinished() {
        // Nothing to emit, the caching only needs to be done.
        emitter.onComplete();
    }
}
