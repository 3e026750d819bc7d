/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.track;

import com.bitmovin.player.playback.StartableComponent;

/** Follows the tracks of the source; it runs with the player. */
public class TrackService extends StartableComponent {
}
