/*
 * Holds translation dictionaries keyed first by language and then by lower-cased key, and resolves
 * keys against them, falling back to a default value.
 */
package tv.caldelio.threeready.ui.generic.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Pattern;

import tv.caldelio.lib.di.Component;

public class Translator implements Component {

    /**
     * setTranslations replaces the whole map, and volatile makes the new map visible to reading
     * threads.
     */
    private volatile Map<String, Map<String, String>> translations;

    static {
        Pattern.compile("%([A-Za-z0-9_]*)%");
    }

    public void setTranslations(Map<String, Map<String, String>> translations) {
        this.translations = translations;
    }

    public String get(String key) {
        return get(key, key, FlavoredLocaleUtils.getApplicationLanguage());
    }

    public String getEnglishTranslation(String key) {
        return get(key, key, "en");
    }

    public String get(final String key, String defaultValue, String language) {
        if (key == null) {
            return defaultValue;
        }

        // Reading the field once keeps a single lookup on one map, even if it is replaced
        // meanwhile.
        Map<String, Map<String, String>> currentTranslationsData = translations;
        if (currentTranslationsData == null) {
            return defaultValue;
        }

        Map<String, String> translationDictionary = currentTranslationsData.get(language);

        if (translationDictionary == null) {
            return defaultValue;
        }

        // Keys are lower-cased, so ERR_X_MESSAGE matches the entry err_x_message, and an empty
        // entry counts as missing.
        String translation = translationDictionary.get(key.toLowerCase());

        if (TextUtils.isEmpty(translation)) {
            return defaultValue;
        }

        return translation;
    }
}
