/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. It holds
 * only the members the Bitmovin player files and the player wrapper use.
 */
package com.google.android.exoplayer2;

/** Playback speed and pitch. */
public final class PlaybackParameters {
    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
