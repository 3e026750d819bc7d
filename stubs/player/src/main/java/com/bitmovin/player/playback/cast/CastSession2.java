/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.cast;

import com.bitmovin.player.playback.StartableComponent;

/** Follows the cast session of the cast scope. */
public class CastSession2 extends StartableComponent {
}
