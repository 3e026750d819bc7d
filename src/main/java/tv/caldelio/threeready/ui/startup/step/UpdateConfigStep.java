/*
 * Asks ConfigHandler to update the config on an io thread and finishes the step on the main thread
 * on completion or on error, so startup always continues. The step reads no result; it only waits
 * for the update to end.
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
 * Startup step which fetches the config from the control center and caches it with its
 * endpoints. A failure keeps the cached or bundled config.
 */
public class UpdateConfigStep implements Step {
    private static final String TAG = LogTag.makeTag(UpdateConfigStep.class);

    private final ConfigHandler configHandler = Components.get(ConfigHandler.class);

    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        // Disposes an update left from an earlier execute before starting another.
        RxUtils.disposeSilently(disposable);
        disposable = configHandler.updateConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onFinished, e -> {
                    // The error is only logged, and the step still finishes.
                    Log.e(TAG, "Failed to update the config.", e);
                    callback.onFinished();
                });
    }

    @Override
    public void cancel() {
        // Stops a pending update, so the callback is not called after cancel.
        RxUtils.disposeSilently(disposable);
    }
}
