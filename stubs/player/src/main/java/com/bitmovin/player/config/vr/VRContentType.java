/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.vr;

import android.os.Parcel;
import android.os.Parcelable;

/** The kind of 360 degree content, NONE for plain video. */
public enum VRContentType implements Parcelable {
    NONE,
    SINGLE,
    TAB,
    SBS;

    public static final Creator<VRContentType> CREATOR = new Creator<VRContentType>() {
        @Override
        public VRContentType createFromParcel(Parcel in) {
            return VRContentType.valueOf(in.readString());
        }

        @Override
        public VRContentType[] newArray(int size) {
            return new VRContentType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
