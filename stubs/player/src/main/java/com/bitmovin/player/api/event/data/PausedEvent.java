/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.data;

/** Playback paused at the given time in seconds. */
public class PausedEvent extends BitmovinPlayerEvent {
    private final double time;

    public PausedEvent(double time) {
        this.time = time;
    }
}
