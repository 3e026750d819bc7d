/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.data;

/** Playback is running, from the given time in seconds. */
public class PlayingEvent extends BitmovinPlayerEvent {
    private final double time;

    public PlayingEvent(double time) {
        this.time = time;
    }
}
