/*
 * Holds assorted timing values and a QR login flag read by Gson. Three getters treat 0, which is
 * also what Gson leaves for a missing key, as unset and return a built-in default instead. The
 * others return the raw value.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class MiscellaniousSettings implements Serializable, Component {
    @SerializedName("gallery_auto_scroll")
    private long galleryAutoScrollInterval;

    @SerializedName("qr_login_enabled")
    private boolean qrLoginEnabled;

    @SerializedName("qr_access_countdown")
    private long qrAccessCountdown;

    @SerializedName("qr_ping_interval")
    private long qrPingInterval;

    @SerializedName("my_account_animation_duration")
    private long myAccountAnimationDuration;

    @SerializedName("menu_load_delay")
    private long menuLoadDelay;

    public long getMenuLoadDelay() {
        return menuLoadDelay;
    }

    public long getGalleryAutoScrollInterval() {
        return galleryAutoScrollInterval;
    }

    public long getMyAccountAnimationDuration() {
        // 0 becomes 750. Any other value, for example 400, passes through unchanged.
        return myAccountAnimationDuration == 0 ? 750 : myAccountAnimationDuration;
    }

    public long getQrAccessCountdown() {
        // 0 becomes 300000 (5*60*1000). Negative values are returned as they are.
        return qrAccessCountdown == 0 ? 5 * 60 * 1000 : qrAccessCountdown;
    }

    public long getQrPingInterval() {
        // 0 becomes 5000, so this getter can never return 0.
        return qrPingInterval == 0 ? 5000 : qrPingInterval;
    }

    public boolean isQrLoginEnabled() {
        return qrLoginEnabled;
    }
}
