/*
 * Downloads server translations, but only for the application's current language out of the
 * requested set. Each request carries the same operator filter as the config request. The first
 * non-empty result is stored under the application language, and the loop then stops. A failure
 * for one language is logged and skipped, so the returned map may be empty.
 */
package tv.caldelio.threeready.data.claro.config;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.TranslationProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.claro.generic.model.ClaroTranslationResponse;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;

public class ClaroTranslationProxy implements TranslationProxy, Component {

    private static final String TAG = ClaroTranslationProxy.class.getCanonicalName();

    private final ClaroRetrofitAdapter retrofitAdapter;

    /**
     * @param application running for this TV app.
     */
    public ClaroTranslationProxy(Application application) {
        new Gson();
        AccountHandler accountHandler = Components.get(AccountHandler.class);
        retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);
        app = application;
    }

    private Application app;

    /**
     * Loads the translations for the given languages from the rest api.
     * @param requiredLanguages The required languages and their versions.
     * @return A map with the keys and values as language keys and the translation map.
     */
    @Override
    public HashMap<String, Map<String, String>> getTranslations(HashMap<String, Object> requiredLanguages) {
        HashMap<String, Map<String, String>> translations = new HashMap<>();

        // Required languages list should never be empty.
        if (requiredLanguages == null || requiredLanguages.isEmpty()) {
            Log.w(TAG, "Could not update translations as the key list is empty.");
            return translations;
        }

        Log.d(TAG, "Need to update " + requiredLanguages.size() + " language(s)");
        // The filter is built once and reused for every request in the loop.
        String customFilter = ClaroConfigProxy.buildClaroCustomFilter(app);
        String applicationLanguage = FlavoredLocaleUtils.getApplicationLanguage();
        for (Map.Entry<String, Object> entry : requiredLanguages.entrySet()) {
            String iso2 = entry.getKey();
            // Only keys matching the application language, ignoring case, are fetched, and the
            // values in the map are not read. For example, a request of {"en", "es"} with
            // application language "es" fetches only "es".
            if (TextUtils.isEmpty(iso2) || !iso2.equalsIgnoreCase(applicationLanguage)) {
                continue;
            }
            try {
                Response<ClaroTranslationResponse> response =
                        retrofitAdapter.getTranslationService().getTranslations(iso2, customFilter).execute();
                FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

                Map<String, String> translationsPerLanguage = response.body().getTranslations();
                if (translationsPerLanguage != null && !translationsPerLanguage.isEmpty()){
                    // The result is stored under the application language rather than the request
                    // key. A request key "ES" with application language "es" is therefore stored
                    // as "es".
                    translations.put(applicationLanguage, translationsPerLanguage);
                    // Keys can differ only by case, such as "es" and "ES". The loop stops at the
                    // first one that returns translations.
                    break;
                }
            } catch (Exception e) {
                // Catching Exception covers network errors, a rejected response and a missing
                // body, so the loop continues with any remaining keys.
                Log.w(TAG, "Failed to load translation " + iso2 + ".", e);
            }
        }
        return translations;
    }
}
