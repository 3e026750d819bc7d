package tv.caldelio.threeready.api.config.model.error;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How an error is shown, read from error_config.json. The type is an error code or an error
 * domain name; the display mode and priority tell how and over what it is shown.
 */
public class ErrorConfig implements Serializable {

    /**
     * The ways an error can be shown.
     */
    public enum DisplayMode {
        NOTIFICATION,
        PLAYBACK_ERROR,
        ALERT
    }

    @SerializedName("type")
    private String type;

    @SerializedName("priority")
    private int priority;

    @SerializedName("display_mode")
    private DisplayMode displayMode;

    public String getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }
}
