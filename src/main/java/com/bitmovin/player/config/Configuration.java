package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is the base class for various configuration categories.
 *
 */
public abstract class Configuration implements Parcelable {

    public Configuration() {
        super();
    }

    protected Configuration(Parcel parcel) {

    }

    /**
     * Returns 0, declaring no file descriptors in the parcelled contents.
     */
    public int describeContents() {
        return 0;
    }
}
