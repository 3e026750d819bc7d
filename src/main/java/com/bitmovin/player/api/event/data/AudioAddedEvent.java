package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.track.AudioTrack;
import com.google.gson.annotations.SerializedName;

public class AudioAddedEvent extends BitmovinPlayerEvent {
    /**
     * Gson writes this field as "track", so the JSON key survives a field rename.
     */
    @SerializedName("track")
    private AudioTrack audioTrack;
    /**
     * Serialized under the key "time".
     */
    @SerializedName("time")
    private double time;

    public AudioAddedEvent(AudioTrack audioTrack, double time) {
        this.audioTrack = audioTrack;
        this.time = time;
    }

    /**
     * This audio track was added to the current source.
     */
    public AudioTrack getAudioTrack() {
        return audioTrack;
    }
}
