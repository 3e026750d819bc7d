/*
 * Builds translation maps keyed first by language, then by translation key. The no-argument method
 * reads one bundled JSON file for each supported language. The overload that takes a preferred
 * language starts from that result and adds the rows cached in the config translations table.
 * Cached rows are stored under lowercased language and key, so a cached row replaces a bundled
 * entry with the same language and key.
 */
package tv.caldelio.threeready.data.claro.config;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.claro.config.model.ClaroTranslationsResponse;
import tv.caldelio.threeready.data.config.BaseConfigCacheProxy;
import tv.caldelio.threeready.data.config.projection.TranslationProjection;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;

/**
 * Claro implementation to cache config values from local source.
 *
 */
public class ClaroConfigCacheProxy extends BaseConfigCacheProxy {
    private final String TAG = LogTag.makeTag(ClaroConfigCacheProxy.class);

    /**
     * @param application running for this TV app.
     */
    public ClaroConfigCacheProxy(Application application) {
        super(application);
    }

    @Override
    public Map<String, Map<String, String>> getLocalTranslations(String preferredLanguage) {
        Map<String, Map<String, String>> translations = getLocalTranslations();

        // The local translations, extended with the ones cached in the DB.
        Map<String, Map<String, String>> cachedTranslation = new HashMap<>(translations);

        Log.d(TAG, "Get translations for '" + preferredLanguage + "'");

        // A null or empty preferred language returns only the bundled translations and skips the
        // query. Otherwise the language does not filter anything, and rows for every cached
        // language are merged.
        if (TextUtils.isEmpty(preferredLanguage)) {
            return cachedTranslation;
        }

        Cursor cursor = null;
        ContentResolver cr = app.getContentResolver();
        try {
            cursor = cr.query(ConfigContract.Translations.CONTENT_URI, TranslationProjection.PROJECTION, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String key = cursor.getString(TranslationProjection.KEY.ordinal());
                String value = cursor.getString(TranslationProjection.VALUE.ordinal());
                String language = cursor.getString(TranslationProjection.LANGUAGE.ordinal());

                // Lowercasing puts rows for "EN" and "en" into the same inner map. Because keys
                // are lowercased too, a later row whose key differs only by case overwrites the
                // earlier value.
                if (!cachedTranslation.containsKey(language.toLowerCase())) {
                    cachedTranslation.put(language.toLowerCase(), new HashMap<>());
                }

                cachedTranslation.get(language.toLowerCase()).put(key.toLowerCase(), value);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws. The cursor
            // may be null when the query returns nothing, which is why the loop checks it before
            // each move.
            FileUtils.closeSafe(cursor);
        }

        return cachedTranslation;
    }

    /**
     * @return The local translations for all supported language.
     */
    @Override
    public Map<String, Map<String, String>> getLocalTranslations() {
        Map<String, Map<String, String>> localTranslations = new HashMap<>();

        for (String language : FlavoredLocaleUtils.getSupportedLanguages()) {
            // For the language "es" this loads "strings-es.json".
            String translationFile = String.format("strings-%s.json", language);
            Log.d(TAG, "Load local translations " + translationFile);
            // Each supported language gets one entry. If the list contains a language twice, the
            // later load replaces the earlier one.
            localTranslations.put(language, FileUtils.getLocalTranslations(translationFile,
                    app, ClaroTranslationsResponse.class));
        }

        return localTranslations;
    }
}
