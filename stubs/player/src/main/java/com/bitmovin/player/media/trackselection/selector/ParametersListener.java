/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.media.trackselection.selector;

import com.bitmovin.player.media.trackselection.TrackSelectorHolder;

/** Hears of new track selection parameters. */
public interface ParametersListener {
    void onParametersChanged(TrackSelectorHolder.Parameters parameters);
}
