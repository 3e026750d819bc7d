/*
 * Reads the app tracking settings from the AppConfig in the Components registry, returning null
 * when the config has no tracking section.
 */
package tv.caldelio.threeready.api.generic.helper;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.AppTracking;

public class TrackingUtils {

    public static AppTracking getAppTracking() {
        AppConfig config = Components.get(AppConfig.class);
        if (config.getTracking() != null) {
            return config.getTracking().getAppTracking();
        }
        return null;
    }
}
