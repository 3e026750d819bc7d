/*
 * Holds a single integer delay setting that travels between Android components as a Parcelable,
 * written by writeToParcel and rebuilt through CREATOR.
 */
package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

public class LicensingConfiguration extends Configuration {
    private int delay = 0;

    public int getDelay() {
        return delay;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.delay);
    }

    public LicensingConfiguration() {
        super();
    }

    private LicensingConfiguration(Parcel in) {
        super(in);
        // The base constructor reads nothing from the parcel, so this single readInt must line up
        // with the one writeInt in writeToParcel.
        this.delay = in.readInt();
    }

    public static final Parcelable.Creator<LicensingConfiguration> CREATOR = new Parcelable.Creator<LicensingConfiguration>() {
        public LicensingConfiguration createFromParcel(Parcel source) {
            return new LicensingConfiguration(source);
        }

        public LicensingConfiguration[] newArray(int size) {
            return new LicensingConfiguration[size];
        }
    };
}
