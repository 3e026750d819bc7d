/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.network;

import com.bitmovin.player.playback.StartableComponent;

/** Network access of the player; it runs with the player. */
public class NetworkManager extends StartableComponent {
}
