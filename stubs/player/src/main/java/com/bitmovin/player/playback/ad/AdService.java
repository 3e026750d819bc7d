/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.ad;

import com.bitmovin.player.playback.StartableComponent;

/** Schedules the configured ad breaks; it runs with the player. */
public class AdService extends StartableComponent {
}
