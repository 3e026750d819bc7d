/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.buffer;

import com.bitmovin.player.playback.StartableComponent;

/** Keeps the buffer settings; it runs with the player. */
public class BufferService extends StartableComponent {
}
