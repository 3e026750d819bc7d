/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.license;

import com.bitmovin.player.config.PlayerConfiguration;

/** The license facts and configuration that impressions and ads use. */
public interface LicenseInfo {
    String getLicenseKey();

    String getDomain();

    String getUserId();

    PlayerConfiguration getConfiguration();
}
