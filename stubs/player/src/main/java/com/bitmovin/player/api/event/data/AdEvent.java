/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.advertising.Ad;

/** Base of the events of one ad. */
public class AdEvent extends BitmovinPlayerEvent {
    private final Ad ad;

    public AdEvent() {
        this(null);
    }

    public AdEvent(Ad ad) {
        this.ad = ad;
    }
}
