/*
 * Holds the look of one content marker read from JSON, with getters that turn absent values into
 * defaults: white text, black background, transparency 1 and priority 0. Colors are parsed with
 * Color.parseColor on each call. setMarkerType ties a marker type to the details and replaces any
 * configured priority with that type's own priority.
 */
package tv.caldelio.threeready.api.config.model.generic;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.config.model.module.MarkerType;

public class ContentMarkerDetails implements Serializable {

    @SerializedName("color")
    protected String mColor;

    @SerializedName("background")
    protected String mBackground;

    @SerializedName("transparency")
    protected Float mTransparency;

    @SerializedName("priority")
    protected Integer mPriority;

    @SerializedName("gradient")
    protected GradientStyle mGradient;

    protected MarkerType mMarkerType;

    /**
     * Copy constructor.
     */
    public ContentMarkerDetails(ContentMarkerDetails source) {
        // Copies field references, so the copy shares the GradientStyle object with the source.
        this.mColor = source.mColor;
        this.mBackground = source.mBackground;
        this.mTransparency = source.mTransparency;
        this.mPriority = source.mPriority;
        this.mGradient = source.mGradient;
        this.mMarkerType = source.mMarkerType;
    }

    /**
     * @return The color of the marker.
     */
    public int getColor() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed configured value fails here rather than falling back to white.
        return mColor == null ? Color.WHITE : Color.parseColor(mColor);
    }

    /**
     * @return The background color of the marker.
     */
    public int getBackground() {
        return mBackground == null ? Color.BLACK : Color.parseColor(mBackground);
    }

    /**
     * @return The background transparency to be used for the marker.
     */
    public float getTransparency() {
        return mTransparency == null ? 1f : mTransparency;
    }

    /**
     * Return the priority of the marker.
     */
    public int getPriority() {
        return mPriority == null ? 0 : mPriority;
    }

    /**
     * Return the type of the marker.
     */
    public MarkerType getMarkerType() {
        return mMarkerType;
    }

    /**
     * Set the marker type.
     */
    public void setMarkerType(MarkerType markerType) {
        this.mMarkerType = markerType;
        // markerType must not be null, since its priority field is read; any priority from the
        // JSON is overwritten.
        mPriority = markerType.priority;
    }

    public boolean hasGradient() {
        // True only when both gradient ends are non-null, non-empty strings.
        return mGradient != null && !TextUtils.isEmpty(mGradient.getFrom())
                && !TextUtils.isEmpty(mGradient.getTo());
    }

    public GradientStyle getGradient() {
        return mGradient;
    }
}
