/*
 * Stores and reads a single string preference, the control-center URL, through the parent class's
 * shared-preferences helpers, with a built-in default URL when nothing is stored.
 */
package tv.caldelio.threeready.data.claro.utils;

import android.content.Context;

import tv.caldelio.threeready.data.utils.SharedPreferencesUtils;

public class ClaroSharedPreferencesUtils extends SharedPreferencesUtils {

    /**
     * Preference key used by both the put and the get method, so renaming it drops any URL stored
     * under the old key.
     */
    private static final String CONTROL_CENTER_VERSION = "control_center_version";
    private static final String DEFAULT_UPDATE_URL = "https://androidtv-control-config.tvoperator.example";

    public static void putControlCenterUrl(Context context, String url) {
        SharedPreferencesUtils.putStringValue(context, CONTROL_CENTER_VERSION, url);
    }

    /**
     * @return the url from preferences or default if not set
     */
    public static String getControlCenterUrl(Context context) {
        return SharedPreferencesUtils.getStringValue(context, CONTROL_CENTER_VERSION, DEFAULT_UPDATE_URL);
    }
}
