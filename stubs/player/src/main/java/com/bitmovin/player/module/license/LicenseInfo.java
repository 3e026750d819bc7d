/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.module.license;

import com.bitmovin.player.config.PlayerConfiguration;

/** The configuration, as the quality selectors read it. */
public interface LicenseInfo {
    PlayerConfiguration getConfiguration();
}
