/*
 * Subscribes to the middleware wait for a set system time and finishes the step on the main thread
 * when that wait completes or fails. No subscribeOn is applied, so the source decides its own
 * threading, and cancel disposes the wait.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

/**
 * Startup step which waits until the system time is set. On timeout the startup continues.
 */
public class TimeSyncStep implements Step {
    private static final String TAG = LogTag.makeTag(TimeSyncStep.class);

    private final MwHandler mwHandler = Components.get(MwHandler.class);

    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        // Keeps only one wait active at a time.
        RxUtils.disposeSilently(disposable);
        disposable = mwHandler.waitTimeSet()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onFinished, e -> {
                    // A failed or timed-out wait is logged and does not block startup.
                    Log.e(TAG, "The time was not set.", e);
                    callback.onFinished();
                });
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
