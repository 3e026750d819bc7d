/*
 * Holds optional callbacks that preprocess HTTP requests and responses, and exposes them through
 * getters. Both callbacks start as null and nothing here assigns them. Parceling writes nothing,
 * and the creator builds a fresh default instance, so a parceled copy always comes back with both
 * callbacks null.
 */
package com.bitmovin.player.config.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.bitmovin.player.config.Configuration;

public class NetworkConfiguration extends Configuration {

    public static final Parcelable.Creator<NetworkConfiguration> CREATOR = new Parcelable.Creator<NetworkConfiguration>() {

        @Override
        public NetworkConfiguration createFromParcel(Parcel parcel) {
            // Reads nothing from the parcel, which matches the empty writeToParcel below.
            return new NetworkConfiguration();
        }

        @Override
        public NetworkConfiguration[] newArray(int size) {
            return new NetworkConfiguration[size];
        }
    };

    private PreprocessHttpRequestCallback preprocessHttpRequestCallback = null;

    private PreprocessHttpResponseCallback preprocessHttpResponseCallback = null;

    public PreprocessHttpRequestCallback getPreprocessHttpRequestCallback() {
        return preprocessHttpRequestCallback;
    }

    public PreprocessHttpResponseCallback getPreprocessHttpResponseCallback() {
        return preprocessHttpResponseCallback;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { }

}
