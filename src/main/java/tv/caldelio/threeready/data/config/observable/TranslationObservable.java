/*
 * Triggers a translation update in ConfigService and then emits the cached translations for the
 * application language. subscribe registers the emitter with BaseIntentServiceObservable before it
 * starts the service, so the finish callback can reach it. When the service reports that it has
 * finished, the translations are read from ConfigCacheProxy, emitted once and the stream
 * completes.
 */
package tv.caldelio.threeready.data.config.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;

import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.config.ConfigService;
import tv.caldelio.threeready.data.generic.observable.BaseIntentServiceObservable;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;

/**
 * Observable for logic related to checking and returning translation data
 */
public class TranslationObservable extends BaseIntentServiceObservable<Map<String, Map<String, String>>> {
    private static final String TAG = TranslationObservable.class.getName();

    private final ConfigCacheProxy configCacheProxy
            = Components.get(ConfigCacheProxy.class);

    public TranslationObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<Map<String, Map<String, String>>> emitter) throws Exception {
        // Register the emitter to receive service finished callback.
        super.subscribe(emitter);

        // Load/update translations.
        startService(ConfigService.buildUpdateTranslationsIntent(context));
    }

    @Override
    protected void onServiceFinished() {
        // Reads the translations after the service has finished, so the emitted data includes
        // whatever that run cached.
        emitData(emitter);
    }

    /**
     * Emit the translation data.
     * @param emitter Reference to the data emitter.
     */
    private void emitData(ObservableEmitter<Map<String, Map<String, String>>> emitter) {
        String language = FlavoredLocaleUtils.getApplicationLanguage();
        // Translations are looked up by the current application language, so a language change
        // between subscribe and finish uses the newer language.
        Map<String, Map<String, String>> data = configCacheProxy.getLocalTranslations(language);
        // The logged count is the number of top-level keys, not the total number of terms.
        Log.v(TAG, data.keySet().size() + " term loaded.");

        // Emit data.
        emitter.onNext(data);
        emitter.onComplete();
    }
}
