/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.advertising;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

/** May change the ad SDK settings before they are applied. */
public interface BeforeInitializationCallback {
    void beforeInitialization(ImaSdkSettings settings);
}
