package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.VideoQuality;
import com.google.gson.annotations.SerializedName;

/**
 * Same fields and keys as the download and playback variants; only the type differs.
 */
public class VideoQualityChangedEvent extends BitmovinPlayerEvent {
    @SerializedName("sourceQuality")
    private VideoQuality oldVideoQuality;
    @SerializedName("targetQuality")
    private VideoQuality newVideoQuality;

    public VideoQualityChangedEvent(VideoQuality from, VideoQuality to) {
        this.oldVideoQuality = from;
        this.newVideoQuality = to;
    }
}
