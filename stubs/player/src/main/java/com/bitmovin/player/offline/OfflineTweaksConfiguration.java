/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.offline;

import android.os.Parcel;
import android.os.Parcelable;

/** Fine-tuning of downloads; it has no settings of its own here. */
public class OfflineTweaksConfiguration implements Parcelable {
    public static final Creator<OfflineTweaksConfiguration> CREATOR = new Creator<OfflineTweaksConfiguration>() {
        @Override
        public OfflineTweaksConfiguration createFromParcel(Parcel in) {
            return new OfflineTweaksConfiguration();
        }

        @Override
        public OfflineTweaksConfiguration[] newArray(int size) {
            return new OfflineTweaksConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
