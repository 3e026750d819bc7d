/*
 * Fetches the translations on an io thread and passes each emitted set to the shared Translator on
 * the main thread. The step finishes when the source completes or fails, never on an emission
 * alone. Cancel disposes the pending subscription, so no late callback arrives.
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
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Startup step which loads the translations into the translator.
 */
public class LoadTranslationsStep implements Step {
    private static final String TAG = LogTag.makeTag(LoadTranslationsStep.class);

    /**
     * Resolved once at construction, so the step writes into the Translator registered at that
     * time.
     */
    private final ConfigHandler configHandler = Components.get(ConfigHandler.class);
    private final Translator translator = Components.get(Translator.class);

    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        // Clears any earlier subscription, so only this run can set translations and finish the
        // step.
        RxUtils.disposeSilently(disposable);
        disposable = configHandler.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(translator::setTranslations,
                        e -> {
                            // The translator keeps the translations it already has.
                            Log.e(TAG, "Failed to load the translations.", e);
                            // The failure does not stop startup; it is only logged.
                            callback.onFinished();
                        }, callback::onFinished);
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
