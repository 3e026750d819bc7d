/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.metadata;

import com.bitmovin.player.playback.StartableComponent;

/** Delivers timed metadata; it runs with the player. */
public class MetadataService extends StartableComponent {
}
