package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.quality.AudioQuality;
import com.google.gson.annotations.SerializedName;

/**
 * Fields and JSON keys match the download variant; the event type tells them apart.
 */
public class AudioPlaybackQualityChangedEvent extends BitmovinPlayerEvent {
    @SerializedName("sourceQuality")
    private AudioQuality oldAudioQuality;
    @SerializedName("targetQuality")
    private AudioQuality newAudioQuality;

    public AudioPlaybackQualityChangedEvent(AudioQuality oldQuality, AudioQuality newQuality) {
        this.oldAudioQuality = oldQuality;
        this.newAudioQuality = newQuality;
    }
}
