/*
 * Loads the font configs on an io thread and registers each emitted set, on the main thread,
 * through the application cast to ComponentsInitializer. Completion or failure of the source
 * finishes the step, and the single Disposable lets cancel stop a pending load before it calls
 * back.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step which loads the font configs and registers them.
 */
public class LoadFontConfigStep implements Step {
    private static final String TAG = LogTag.makeTag(LoadFontConfigStep.class);

    private final ConfigHandler configHandler = Components.get(ConfigHandler.class);
    private final Navigator navigator = Components.get(Navigator.class);

    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        // Disposes an earlier load first, so calling execute again leaves only one subscription
        // that can finish the step.
        RxUtils.disposeSilently(disposable);
        disposable = configHandler.getFontConfigs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontConfigs -> ((ComponentsInitializer) navigator.getActivity().getApplication())
                                .initFontConfigs(fontConfigs),
                        e -> {
                            // Font loading does not block startup: the error is logged and the
                            // step ends as it does on success.
                            Log.e(TAG, "Failed to load the font configs.", e);
                            callback.onFinished();
                        }, callback::onFinished);
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
