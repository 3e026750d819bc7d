package tv.caldelio.threeready.api.generic.helper;

/**
 * Holds locale related flags of the application.
 */
public class LocaleUtils {
    /**
     * If true the user can configure the application language.
     */
    public static boolean allowLanguageSelection;
}
