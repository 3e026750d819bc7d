/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.source;

import com.bitmovin.player.playback.StartableComponent;

/** Follows the loaded source; it runs with the player. */
public class SourceService extends StartableComponent {
}
