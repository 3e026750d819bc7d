/*
 * Formats text for display. It capitalizes, names languages, and formats prices and skip durations
 * in the application locale. It also joins values with optional quoting and tests for blank
 * strings.
 */
package tv.caldelio.threeready.api.config.helper;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Utility class to handle different formatting.
 *
 */

public class StringUtils {

    /**
     * Returns null or empty input unchanged; otherwise uppercases only the first character, so
     * "spanish" becomes "Spanish".
     */
    public static String capitalizeFirstLetter(String text) {
        return (text == null || text.length() == 0)
                ? text
                : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static String getLanguageName(String languageCode) {
        Locale locale = new Locale(languageCode);
        // Names the language in the application locale rather than the device default, e.g. "es"
        // gives "Spanish" when that locale is English.
        return locale.getDisplayLanguage(FlavoredLocaleUtils.getApplicationLocale());
    }

    public static String getCapitalizedLanguageName(String languageCode) {
        return capitalizeFirstLetter(getLanguageName(languageCode));
    }

    public static String formatPrice(double price) {
        // Always gives two decimals with the locale's separator, so 3.5 becomes "3.50" or "3,50".
        return String.format(FlavoredLocaleUtils.getApplicationLocale(),
                "%.2f", price);
    }

    /**
     * Puts the delimiter only between elements and wraps each one in enclosingCharacter when
     * given. For example, [a, b] with ", " and "'" yields "'a', 'b'", and an empty collection
     * yields an empty string.
     */
    public static String join(CharSequence delimiter, String enclosingCharacter, Collection<?> elements) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;

        for (Object element : elements) {
            if (first) {
                first = false;
            } else {
                builder.append(delimiter);
            }

            if (enclosingCharacter == null) {
                builder.append(element);
            } else {
                builder.append(enclosingCharacter).append(element).append(enclosingCharacter);
            }
        }

        return builder.toString();
    }

    public static String join(CharSequence separator, String quote, Object[] array) {
        return join(separator, quote, Arrays.asList(array));
    }

    /**
     * Format the time which will be showed in the skip button.
     *
     * @param seconds    seek bar jumping time in second.
     * @param translator Translator.
     * @return String value which will be showed in the player button skip to the next/previous item.
     */
    public static String formatJumpString(int seconds, Translator translator) {
        // Splits the total into whole minutes and leftover seconds. For example, 75 gives 1 and
        // 15, formatted as "1 <minutes> 15 <seconds>", and 60 still shows "0 <seconds>". Zero or a
        // negative value returns an empty string.
        long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        long remainingSeconds = seconds - TimeUnit.MINUTES.toSeconds(minutes);

        String timePattern = "%d %s %d %s";
        String skipPattern = "%d %s";

        String minutesStrings = translator.get("SCREEN_PLAYER_SKIP_MINUTES");
        String secondsStrings = translator.get("SCREEN_PLAYER_SKIP_SECONDS");
        return minutes > 0 ?
                String.format(FlavoredLocaleUtils.getApplicationLocale(), timePattern, minutes, minutesStrings, remainingSeconds, secondsStrings) :
                remainingSeconds > 0 ? String.format(FlavoredLocaleUtils.getApplicationLocale(), skipPattern, remainingSeconds, secondsStrings) :
                        "";
    }

    /**
     * Treats null, empty and whitespace-only text as blank, using Character.isWhitespace, which
     * does not count a non-breaking space.
     */
    public static boolean isBlank(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        for (int index = 0; index < text.length(); index++) {
            if (!Character.isWhitespace(text.charAt(index))) {
                return false;
            }
        }
        return true;
    }
}
