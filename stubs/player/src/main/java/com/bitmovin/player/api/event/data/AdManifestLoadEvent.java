/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.advertising.AdItem;
import com.bitmovin.player.model.advertising.AdConfiguration;

/** Loading of the ad manifest of an ad break began. */
public class AdManifestLoadEvent extends AdBreakEvent {
    private final AdConfiguration adConfiguration;

    public AdManifestLoadEvent(AdItem adBreak, AdConfiguration adConfiguration) {
        super(adBreak);
        this.adConfiguration = adConfiguration;
    }
}
