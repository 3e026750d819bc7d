package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.advertising.AdItem;
import com.bitmovin.player.model.advertising.AdConfiguration;

public class AdErrorEvent extends ErrorEvent {
    private AdItem adItem;

    /**
     * Code and message are passed up to ErrorEvent; this class keeps the ad item.
     */
    public AdErrorEvent(AdItem adItem, int code, String message, AdConfiguration adConfiguration) {
        super(code, message);
        this.adItem = adItem;
    }
}
