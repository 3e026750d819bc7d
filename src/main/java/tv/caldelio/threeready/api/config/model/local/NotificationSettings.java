/*
 * Holds display durations for four notification priority levels, low through urgent, read from
 * "notification_settings". Each getter returns the stored int with no conversion or default, so a
 * missing key yields 0. The JSON keys name no unit.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class NotificationSettings implements Serializable, Component {
    @SerializedName("display_icon_when_empty")
    private boolean displayIconWhenEmpty;

    @SerializedName("low_priority_duration")
    private int lowDuration;

    @SerializedName("normal_priority_duration")
    private int normalDuration;

    @SerializedName("high_priority_duration")
    private int highDuration;

    @SerializedName("urgent_priority_duration")
    private int urgentDuration;

    public int getLowDuration() {
        return lowDuration;
    }
    public int getNormalDuration() {
        return normalDuration;
    }
    public int getHighDuration() {
        return highDuration;
    }
    public int getUrgentDuration() {
        return urgentDuration;
    }
}
