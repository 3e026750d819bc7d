package tv.caldelio.threeready.api.config.model.generic;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.generic.helper.ColorUtils;

/**
 * A color gradient read from the config: the hex colors it goes from and to, and its orientation
 * (a GradientDrawable.Orientation name, e.g. "LEFT_RIGHT").
 */
public class GradientStyle implements Serializable {

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    @SerializedName("orientation")
    private String orientation;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * @return The start color, or transparent when it is absent or cannot be parsed.
     */
    public int getFromColor() {
        return ColorUtils.parseColor(from, Color.TRANSPARENT);
    }

    /**
     * @return The end color, or transparent when it is absent or cannot be parsed.
     */
    public int getToColor() {
        return ColorUtils.parseColor(to, Color.TRANSPARENT);
    }

    /**
     * @return The orientation, or null when it is absent or unknown.
     */
    public GradientDrawable.Orientation getOrientation() {
        if (TextUtils.isEmpty(orientation)) {
            return null;
        }
        for (GradientDrawable.Orientation value : GradientDrawable.Orientation.values()) {
            if (value.name().equalsIgnoreCase(orientation)) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return True when both the start and the end color are set.
     */
    public boolean hasBackgroundColor() {
        return !TextUtils.isEmpty(from) && !TextUtils.isEmpty(to);
    }
}
