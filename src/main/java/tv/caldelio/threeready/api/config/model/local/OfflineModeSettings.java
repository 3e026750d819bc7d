/*
 * Holds offline-mode periods from "offline_mode_settings". getInternetCheckPeriod() returns the
 * stored int as it is, or 0 when its key is missing. The key names no unit.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class OfflineModeSettings implements Serializable, Component {
    @SerializedName("internet_check_period")
    private int mInternetCheckPeriod;

    @SerializedName("notification_redisplay_period")
    private int mNotificationRedisplayPeriod;

    public int getInternetCheckPeriod() {
        return mInternetCheckPeriod;
    }
}
