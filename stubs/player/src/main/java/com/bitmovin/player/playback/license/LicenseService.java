/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.license;

import com.bitmovin.player.playback.StartableComponent;

/** Would check the player license; no license server is reachable here, so it only runs along. */
public class LicenseService extends StartableComponent {
}
