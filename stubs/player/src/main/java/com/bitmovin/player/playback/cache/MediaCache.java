/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.cache;

import com.bitmovin.player.playback.StartableComponent;

/** The media cache; it runs with the player. */
public class MediaCache extends StartableComponent {
}
