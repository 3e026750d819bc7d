/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config;

import com.bitmovin.player.config.adaptation.VideoAdaptation;

/** Hooks into the choice of video quality. */
public class AdaptationConfiguration {
    private VideoAdaptation videoAdaptation;

    public VideoAdaptation getVideoAdaptation() {
        return videoAdaptation;
    }
}
