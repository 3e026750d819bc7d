/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.adaptation;

import com.bitmovin.player.config.adaptation.data.VideoAdaptationData;

/** Picks the video quality to use instead of the suggested one; returns its id. */
public interface VideoAdaptation {
    String onVideoAdaptation(VideoAdaptationData data);
}
