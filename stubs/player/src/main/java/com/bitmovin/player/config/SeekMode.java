/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

/** How a seek target is chosen: exactly, or at the nearest sync point. */
public enum SeekMode implements Parcelable {
    EXACT,
    CLOSEST_SYNC;

    public static final Creator<SeekMode> CREATOR = new Creator<SeekMode>() {
        @Override
        public SeekMode createFromParcel(Parcel in) {
            return SeekMode.valueOf(in.readString());
        }

        @Override
        public SeekMode[] newArray(int size) {
            return new SeekMode[size];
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
