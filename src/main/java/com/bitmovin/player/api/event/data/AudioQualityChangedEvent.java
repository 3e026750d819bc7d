package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.AudioQuality;
import com.google.gson.annotations.SerializedName;

public class AudioQualityChangedEvent extends BitmovinPlayerEvent {
    @SerializedName("sourceQuality")
    private AudioQuality oldAudioQuality;
    @SerializedName("targetQuality")
    private AudioQuality newAudioQuality;

    /**
     * The from value is written as sourceQuality and the to value as targetQuality.
     */
    public AudioQualityChangedEvent(AudioQuality from, AudioQuality to) {
        this.oldAudioQuality = from;
        this.newAudioQuality = to;
    }
}
