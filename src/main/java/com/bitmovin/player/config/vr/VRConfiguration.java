/*
 * Holds VR playback settings: the content type, the stereo flag, the start position, the interval
 * and threshold for viewing-direction change events, and a nested viewing window. SerializedName
 * maps each field to its JSON key. The object round-trips through a Parcel: writeToParcel writes
 * the fields in a fixed order, and the private Parcel constructor reads them back in that same
 * order.
 */
package com.bitmovin.player.config.vr;

import android.os.Parcel;
import android.os.Parcelable;

import com.bitmovin.player.config.Configuration;
import com.google.gson.annotations.SerializedName;

public class VRConfiguration extends Configuration {

    public static final Parcelable.Creator<VRConfiguration> CREATOR = new Parcelable.Creator<VRConfiguration>() {
        @Override
        public VRConfiguration createFromParcel(Parcel parcel) {
            return new VRConfiguration(parcel);
        }

        @Override
        public VRConfiguration[] newArray(int size) {
            return new VRConfiguration[size];
        }
    };

    /**
     * Defaults to NONE. Because it is written with writeParcelable, VRContentType must be
     * Parcelable.
     */
    @SerializedName("contentType")
    private VRContentType vrContentType = VRContentType.NONE;

    @SerializedName("stereo")
    private boolean stereo = false;

    @SerializedName("startPosition")
    private double startPosition = 0d;

    @SerializedName("viewingDirectionChangeEventInterval")
    private double viewingDirectionChangeEventInterval = 0.25d;

    @SerializedName("viewingDirectionChangeThreshold")
    private double viewingDirectionChangeThreshold = 5d;

    /**
     * Starts as a fresh window configuration, so it is non-null unless it is replaced.
     */
    @SerializedName("viewingWindow")
    private VRViewingWindowConfiguration viewingWindow = new VRViewingWindowConfiguration();

    public double getStartPosition() {
        return startPosition;
    }

    public double getViewingDirectionChangeEventInterval() {
        return viewingDirectionChangeEventInterval;
    }

    public double getViewingDirectionChangeThreshold() {
        return viewingDirectionChangeThreshold;
    }

    public VRContentType getVrContentType() {
        return vrContentType;
    }

    public boolean isStereo() {
        return stereo;
    }

    /**
     * The write order here must exactly match the read order in the Parcel constructor. Adding or
     * moving a field on only one side shifts every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(vrContentType, flags);
        // The flag is stored as a byte: 1 for true, 0 for false.
        parcel.writeByte((byte) (stereo ? 1 : 0));
        parcel.writeDouble(startPosition);
        parcel.writeDouble(viewingDirectionChangeEventInterval);
        parcel.writeDouble(viewingDirectionChangeThreshold);
        parcel.writeParcelable(viewingWindow, flags);
    }

    /**
     * Keeps the field defaults, for example a 0.25 event interval, a threshold of 5 and a default
     * viewing window.
     */
    public VRConfiguration() {
    }

    private VRConfiguration(Parcel parcel) {
        super(parcel);

        vrContentType = parcel.readParcelable(VRContentType.class.getClassLoader());
        // Any byte other than 1 reads back as false.
        stereo = parcel.readByte() == 1;
        startPosition = parcel.readDouble();
        viewingDirectionChangeEventInterval = parcel.readDouble();
        viewingDirectionChangeThreshold = parcel.readDouble();
        // Reads with the nested class's loader so the window comes back as a
        // VRViewingWindowConfiguration.
        viewingWindow = parcel.readParcelable(VRViewingWindowConfiguration.class.getClassLoader());
    }
}
