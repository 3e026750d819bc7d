/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.data;

/** Playback was asked to start, at the given time in seconds. */
public class PlayEvent extends BitmovinPlayerEvent {
    private final double time;

    public PlayEvent(double time) {
        this.time = time;
    }
}
