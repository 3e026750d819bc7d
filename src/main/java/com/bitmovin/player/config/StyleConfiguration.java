package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.bitmovin.player.ui.ScalingMode;
import com.google.gson.annotations.SerializedName;

/**
 * This configuration controls the ui behaviour of the {@link BitmovinPlayer}.
 */
public class StyleConfiguration extends Configuration {

    /**
     * Flag that indicates if the default web player ui should be enabled or disabled.
     */
    @SerializedName("ux") private boolean uiEnabled = true;

    /**
     * Flag that indicates if the error overlay should be shown or not.
     */
    @Deprecated @SerializedName("errors") private boolean showErrors = true;

    /**
     * The url of the css file for the player ui.
     */
    @SerializedName("css") private String playerUiCss =
        "file:///android_asset/bitmovinplayer-ui.css";

    /**
     * The url of an additional css file for the player ui.
     */
    @SerializedName("supplemental_css") private String supplementalPlayerUiCss = null;

    /**
     * The url of the javascript file for the player ui.
     */
    @SerializedName("js") private String playerUiJs =
        "file:///android_asset/bitmovinplayer-ui.js";

    /**
     * Flag that indicates if the first video frame should be hidden.
     */
    @SerializedName("hideFirstFrame") private boolean hideFirstFrame = false;

    /**
     * The {@link ScalingMode} mode for the player's view
     */
    @SerializedName("scalingMode") private ScalingMode scalingMode = ScalingMode.Fit;

    /**
     * Fields are written in the exact order the Parcel constructor reads them. Booleans are single
     * bytes, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.uiEnabled ? 1 : 0));
        dest.writeByte((byte) (this.showErrors ? 1 : 0));
        dest.writeString(this.playerUiCss);
        dest.writeString(this.supplementalPlayerUiCss);
        dest.writeString(this.playerUiJs);
        dest.writeByte((byte) (this.hideFirstFrame ? 1 : 0));
        // The enum travels by its constant name, so scalingMode must not be null here.
        dest.writeString(this.scalingMode.name());
    }

    public StyleConfiguration() {
        super();
    }

    private StyleConfiguration(Parcel in) {
        super(in);
        this.uiEnabled = in.readByte() == 1;
        this.showErrors = in.readByte() == 1;
        this.playerUiCss = in.readString();
        this.supplementalPlayerUiCss = in.readString();
        this.playerUiJs = in.readString();
        this.hideFirstFrame = in.readByte() == 1;
        // valueOf throws IllegalArgumentException if the name is not a ScalingMode constant, for
        // example after a constant is renamed.
        this.scalingMode = ScalingMode.valueOf(in.readString());
    }

    public static final Parcelable.Creator<StyleConfiguration> CREATOR = new Parcelable.Creator<StyleConfiguration>() {
        public StyleConfiguration createFromParcel(Parcel source) {
            return new StyleConfiguration(source);
        }

        public StyleConfiguration[] newArray(int size) {
            return new StyleConfiguration[size];
        }
    };
}
