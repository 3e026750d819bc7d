package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.VideoQuality;
import com.google.gson.annotations.SerializedName;

public class VideoDownloadQualityChangedEvent extends BitmovinPlayerEvent {
    /**
     * The JSON keys sourceQuality and targetQuality match the audio quality events, so consumers
     * can parse them the same way.
     */
    @SerializedName("sourceQuality")
    private VideoQuality oldVideoQuality;
    @SerializedName("targetQuality")
    private VideoQuality newVideoQuality;

    public VideoDownloadQualityChangedEvent(VideoQuality from, VideoQuality to) {
        this.oldVideoQuality = from;
        this.newVideoQuality = to;
    }
}
