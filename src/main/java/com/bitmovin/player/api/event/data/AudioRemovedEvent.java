package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.track.AudioTrack;
import com.google.gson.annotations.SerializedName;

public class AudioRemovedEvent extends BitmovinPlayerEvent {
    /**
     * Serialized with the same "track" and "time" keys as AudioAddedEvent.
     */
    @SerializedName("track")
    private AudioTrack audioTrack;
    @SerializedName("time")
    private double time;

    public AudioRemovedEvent(AudioTrack audioTrack, double time) {
        this.audioTrack = audioTrack;
        this.time = time;
    }

    /**
     * This audio track was removed from the current source.
     */
    public AudioTrack getAudioTrack() {
        // Returns the stored reference to the track, not a copy of it.
        return audioTrack;
    }
}
