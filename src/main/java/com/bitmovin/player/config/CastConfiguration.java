package com.bitmovin.player.config;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * The configuration used for the {@link BitmovinPlayer}'s Cast capabilities.
 *
 * @see #getReceiverStylesheetUrl()
 * @see BitmovinPlayer
 */
@Deprecated public class CastConfiguration extends Configuration {
    /**
     * This annotation applies to receiverStylesheetUrl below, despite the doc comment in between.
     */
    @SerializedName("receiverStylesheetUrl")

    /**
     * The url to the stylesheet to be used for the cast receiver player
     */
    private String receiverStylesheetUrl = null;

    /**
     * Gets the url which points to the stylesheet to be used for the cast receiver player.
     *
     * @return url which points to the stylesheet to be used for the cast receiver player
     */
    public String getReceiverStylesheetUrl() {
        return receiverStylesheetUrl;
    }

    /**
     * The parcel holds only the stylesheet url, which may be null. The Parcel constructor reads it
     * back, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(receiverStylesheetUrl);
    }

    public CastConfiguration() {
        super();
    }

    private CastConfiguration(Parcel parcel) {
        super(parcel);
        receiverStylesheetUrl = parcel.readString();
    }


    public static final Creator<CastConfiguration> CREATOR = new Creator<CastConfiguration>() {
        public CastConfiguration createFromParcel(Parcel in) {
            return new CastConfiguration(in);
        }

        public CastConfiguration[] newArray(int size) {
            return new CastConfiguration[size];
        }
    };
}
