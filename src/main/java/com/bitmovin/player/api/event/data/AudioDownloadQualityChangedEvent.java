package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.AudioQuality;
import com.google.gson.annotations.SerializedName;

public class AudioDownloadQualityChangedEvent extends BitmovinPlayerEvent {
    /**
     * Serialized under sourceQuality and targetQuality, the same keys the other quality change
     * events use.
     */
    @SerializedName("sourceQuality")
    private AudioQuality oldAudioQuality;
    @SerializedName("targetQuality")
    private AudioQuality newAudioQuality;

    public AudioDownloadQualityChangedEvent(AudioQuality oldQuality, AudioQuality newQuality) {
        this.oldAudioQuality = oldQuality;
        this.newAudioQuality = newQuality;
    }
}
