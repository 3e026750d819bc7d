/*
 * Runs the config handler's caching on an io thread and finishes the step on the main thread,
 * whether the caching completes or fails. A new execute or a cancel first disposes the earlier
 * subscription, so only the latest run can call back.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

/**
 * Startup step which caches the channels, rights, broadcasts and content providers.
 * A failed caching does not stop the startup.
 */
public class CachingStep implements Step {
    private static final String TAG = LogTag.makeTag(CachingStep.class);

    private final ConfigHandler configHandler = Components.get(ConfigHandler.class);

    /**
     * Holds the running caching subscription; it is null before the first execute.
     */
    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        RxUtils.disposeSilently(disposable);
        // Items emitted along the way are ignored, and only the end of the stream matters.
        // Completion finishes the step through the third callback; an error is logged and then
        // finishes it through the second, so the callback runs once either way.
        disposable = configHandler.performCaching()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                }, e -> {
                    Log.e(TAG, "Failed to perform the caching.", e);
                    callback.onFinished();
                }, callback::onFinished);
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
