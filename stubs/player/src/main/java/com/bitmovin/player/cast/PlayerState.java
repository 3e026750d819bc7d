/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.cast;

import com.bitmovin.player.config.quality.AudioQuality;

/** A state of the cast receiver's player; the no-argument one is idle: paused, not ended, not live. */
public class PlayerState {
    private final boolean live;
    private final boolean playing;
    private final boolean ended;
    private final int droppedFrames;
    private final AudioQuality playbackAudioData;

    public PlayerState() {
        this(false, false, false, 0, null);
    }

    public PlayerState(boolean live, boolean playing, boolean ended, int droppedFrames, AudioQuality playbackAudioData) {
        this.live = live;
        this.playing = playing;
        this.ended = ended;
        this.droppedFrames = droppedFrames;
        this.playbackAudioData = playbackAudioData;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean hasEnded() {
        return ended;
    }

    public int getDroppedFrames() {
        return droppedFrames;
    }

    public AudioQuality getPlaybackAudioData() {
        return playbackAudioData;
    }
}
