/*
 * Wraps a single AppTracking object read from the "app_trackings" JSON key.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

public class Tracking {

    @SerializedName("app_trackings")
    private AppTracking appTracking;

    public AppTracking getAppTracking() {
        return appTracking;
    }
}
