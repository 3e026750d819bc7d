/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. It holds
 * only the members the Bitmovin player files and the player wrapper use.
 */
package com.google.android.exoplayer2.scheduler;

import android.os.Parcel;
import android.os.Parcelable;

/** Conditions (as flags) a download needs before it runs, such as a network. */
public final class Requirements implements Parcelable {
    public static final int NETWORK = 1;

    public static final Creator<Requirements> CREATOR = new Creator<Requirements>() {
        @Override
        public Requirements createFromParcel(Parcel in) {
            return new Requirements(in.readInt());
        }

        @Override
        public Requirements[] newArray(int size) {
            return new Requirements[size];
        }
    };

    private final int requirements;

    public Requirements(int requirements) {
        this.requirements = requirements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requirements);
    }
}
