/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.system;

import com.bitmovin.player.playback.StartableComponent;

/** Follows system changes affecting the source; it runs with the player. */
public class SystemSourceService extends StartableComponent {
}
