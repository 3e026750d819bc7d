package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.track.AudioTrack;
import com.google.gson.annotations.SerializedName;

public class AudioChangedEvent extends BitmovinPlayerEvent {
    /**
     * Gson keys: sourceAudio holds the previous track and targetAudio the new one. Keep these
     * names stable for JSON consumers.
     */
    @SerializedName("sourceAudio")
    private AudioTrack oldAudioTrack;
    @SerializedName("targetAudio")
    private AudioTrack newAudioTrack;

    public AudioChangedEvent(AudioTrack from, AudioTrack to) {
        this.oldAudioTrack = from;
        this.newAudioTrack = to;
    }

    /**
     * The new audio that is active.
     */
    public AudioTrack getNewAudioTrack() {
        return newAudioTrack;
    }
}
