package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.VideoQuality;
import com.google.gson.annotations.SerializedName;

public class VideoPlaybackQualityChangedEvent extends BitmovinPlayerEvent {
    @SerializedName("sourceQuality")
    private VideoQuality oldVideoQuality;
    @SerializedName("targetQuality")
    private VideoQuality newVideoQuality;

    /**
     * The from value is written as sourceQuality and the to value as targetQuality; neither is
     * checked for null.
     */
    public VideoPlaybackQualityChangedEvent(VideoQuality from, VideoQuality to) {
        this.oldVideoQuality = from;
        this.newVideoQuality = to;
    }
}
