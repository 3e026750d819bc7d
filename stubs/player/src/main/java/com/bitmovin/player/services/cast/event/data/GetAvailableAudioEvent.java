/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.services.cast.event.data;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.config.track.AudioTrack;

/** The audio tracks the cast receiver offers. */
public class GetAvailableAudioEvent extends BitmovinPlayerEvent {
    private final AudioTrack[] audioTracks;

    public GetAvailableAudioEvent(AudioTrack[] audioTracks) {
        this.audioTracks = audioTracks;
    }

    public AudioTrack[] getAudioTracks() {
        return audioTracks;
    }
}
