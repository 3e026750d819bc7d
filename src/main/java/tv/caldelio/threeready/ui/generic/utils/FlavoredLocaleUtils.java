/*
 * Decides which language and locale the application uses, limited to the supported set of en and
 * pt.
 */
package tv.caldelio.threeready.ui.generic.utils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import tv.caldelio.threeready.api.generic.helper.LocaleUtils;

/**
 * Utility class to add the application local and language related custom logic.
 */
public class FlavoredLocaleUtils {

    private static final Set<String> SUPPORTED_LANGUAGES;

    static {
        SUPPORTED_LANGUAGES = new HashSet<>(3);
        SUPPORTED_LANGUAGES.add("en");
        SUPPORTED_LANGUAGES.add("pt");
    }

    public static String getApplicationLanguage() {
        return getApplicationLanguageOrDefaultTo("pt");
    }

    public static String getApplicationLanguageOrDefaultTo(String defaultLanguage) {
        String language = Locale.getDefault().getLanguage();
        // The device language is used only if it is supported and LocaleUtils allows language
        // selection. For example, a device set to fr, or to en with selection off, gets the
        // default.
        if (SUPPORTED_LANGUAGES.contains(language) && LocaleUtils.allowLanguageSelection) {
            return language;
        }

        return defaultLanguage;
    }

    public static Locale getApplicationLocale() {
        Locale locale = Locale.getDefault();
        // Unlike the language methods, this ignores allowLanguageSelection and falls back to
        // English rather than pt.
        if (SUPPORTED_LANGUAGES.contains(locale.getLanguage())) {
            return locale;
        }

        return Locale.ENGLISH;
    }

    public static String getLanguageFromIso(String iso) {
        return new Locale(iso).getDisplayLanguage();
    }

    public static Set<String> getSupportedLanguages() {
        return SUPPORTED_LANGUAGES;
    }
}
