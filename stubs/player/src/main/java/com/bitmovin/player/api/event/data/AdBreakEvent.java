/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.advertising.AdItem;

/** Base of the events of one ad break. */
public class AdBreakEvent extends BitmovinPlayerEvent {
    private final AdItem adBreak;

    public AdBreakEvent() {
        this(null);
    }

    public AdBreakEvent(AdItem adBreak) {
        this.adBreak = adBreak;
    }
}
