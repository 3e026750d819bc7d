/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.data;

/** Playback reached the end of the source. */
public class PlaybackFinishedEvent extends BitmovinPlayerEvent {
}
