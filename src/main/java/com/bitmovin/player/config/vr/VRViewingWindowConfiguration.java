/*
 * Holds the pitch and yaw bounds of the VR viewing window, defaulting to pitch -90 to 90 and yaw 0
 * to 360. SerializedName sets the JSON key names. The four doubles are parceled in the order
 * maxPitch, maxYaw, minPitch, minYaw. The private Parcel constructor reads them back in that same
 * order.
 */
package com.bitmovin.player.config.vr;

import android.os.Parcel;
import android.os.Parcelable;

import com.bitmovin.player.config.Configuration;
import com.google.gson.annotations.SerializedName;

public class VRViewingWindowConfiguration extends Configuration {

    public static final Parcelable.Creator<VRViewingWindowConfiguration> CREATOR = new Parcelable.Creator<VRViewingWindowConfiguration>() {
        @Override
        public VRViewingWindowConfiguration createFromParcel(Parcel parcel) {
            return new VRViewingWindowConfiguration(parcel);
        }

        @Override
        public VRViewingWindowConfiguration[] newArray(int size) {
            return new VRViewingWindowConfiguration[size];
        }
    };

    @SerializedName("maxPitch")
    private double maxPitch = 90d;

    @SerializedName("maxYaw")
    private double maxYaw = 360d;

    @SerializedName("minPitch")
    private double minPitch = -90d;

    @SerializedName("minYaw")
    private double minYaw = 0d;

    /**
     * No range checks are made, so the bounds are written exactly as stored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(maxPitch);
        parcel.writeDouble(maxYaw);
        parcel.writeDouble(minPitch);
        parcel.writeDouble(minYaw);
    }

    public VRViewingWindowConfiguration() {
    }

    /**
     * The read order must mirror writeToParcel. Swapping two reads would, for example, give
     * minPitch the stored maxPitch value of 90.
     */
    private VRViewingWindowConfiguration(Parcel parcel) {
        super(parcel);

        maxPitch = parcel.readDouble();
        maxYaw = parcel.readDouble();
        minPitch = parcel.readDouble();
        minYaw = parcel.readDouble();
    }
}
