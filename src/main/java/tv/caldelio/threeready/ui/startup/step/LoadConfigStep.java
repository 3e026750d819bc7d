/*
 * Loads the config through ConfigHandler on an io thread and hands each emitted config, on the
 * main thread, to the application, which must implement ComponentsInitializer or the cast fails.
 * The step finishes when the config source completes or fails; an emitted config alone does not
 * finish it. The single Disposable field ties execute and cancel together, so a cancelled load
 * never calls back.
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
 * Startup step which loads the config (cached, bundled or offline) and re-initializes the
 * components that depend on it.
 */
public class LoadConfigStep implements Step {
    private static final String TAG = LogTag.makeTag(LoadConfigStep.class);

    private final ConfigHandler configHandler = Components.get(ConfigHandler.class);
    private final Navigator navigator = Components.get(Navigator.class);

    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        // Drops a subscription left from an earlier run, so two loads never report to the step at
        // once.
        RxUtils.disposeSilently(disposable);
        disposable = configHandler.getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> ((ComponentsInitializer) navigator.getActivity().getApplication())
                                .initConfigDependentComponents(config),
                        e -> {
                            // The components keep the config they were initialized with.
                            Log.e(TAG, "Failed to load the config.", e);
                            // A failure still finishes the step, so startup goes on without a new
                            // config.
                            callback.onFinished();
                        }, callback::onFinished);
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
