/*
 * Runs configuration work off the main thread by mapping an intent's action to one call on the
 * injected ConfigServiceHandler. Callers build intents with the static factory methods and start
 * the service, whose base class delivers each intent to handleIntent. The action strings in the
 * factories must match the switch labels exactly, or the intent falls to the default branch and
 * only an error is logged.
 */
package tv.caldelio.threeready.data.config;

import android.content.Context;
import android.content.Intent;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigServiceHandler;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.BaseIntentService;

/**
 * Intent service for handling config based actions in the background.
 */
public class ConfigService extends BaseIntentService {
    private static final String TAG = ConfigService.class.getCanonicalName();

    /**
     * Resolved once per service instance from the Components registry, so the handler must be
     * registered before the service is created.
     */
    protected final ConfigServiceHandler configServiceHandler = Components.get(ConfigServiceHandler.class);

    public static Intent buildPerformCachingIntent(Context context) {
        return new Intent("intent.action.PERFORM_CACHING", null, context, ConfigService.class);
    }

    public static Intent buildUpdateTranslationsIntent(Context context) {
        return new Intent("intent.action.UPDATE_TRANSLATIONS", null, context, ConfigService.class);
    }

    public ConfigService() {
        super(TAG);
    }

    @Override
    protected void handleIntent(Intent intent) throws Exception {
        // A null intent or action is rejected by throwing, which leaves the outcome to
        // BaseIntentService rather than dropping the intent silently.
        if(intent == null || intent.getAction() == null) {
            throw new IllegalArgumentException("Action not defined.");
        }

        Log.d(TAG, "Received intent with action[" + intent.getAction() + "]");
        switch (intent.getAction()) {
            case "intent.action.PERFORM_CACHING":
                // The true argument is passed for every caching request and there is no intent
                // extra to change it.
                configServiceHandler.performSyncCaching(true);
                break;
            // This action has no factory method in this class, so a caller must build the intent
            // with this exact action string.
            case "intent.action.UPDATE_CONFIG":
                configServiceHandler.updateCachedClientConfig();
                break;
            case "intent.action.UPDATE_TRANSLATIONS":
                configServiceHandler.updateCachedTranslations();
                break;
            // Unknown actions are logged but do not throw, so the caller gets no failure signal.
            default:
                Log.e(TAG, "Action not implemented: " + intent.getAction());
        }
    }
}
