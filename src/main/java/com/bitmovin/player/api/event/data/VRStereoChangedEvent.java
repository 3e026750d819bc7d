package com.bitmovin.player.api.event.data;

import com.google.gson.annotations.SerializedName;

public class VRStereoChangedEvent extends BitmovinPlayerEvent {
    /**
     * Serialized as "stereo"; true means stereo mode is on.
     */
    @SerializedName("stereo")
    private boolean stereo;

    public VRStereoChangedEvent(boolean isStereoMode) {
        this.stereo = isStereoMode;
    }
}
