package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.advertising.AdSourceType;
import com.bitmovin.player.model.advertising.Ad;

public class AdStartedEvent extends AdEvent {
    private AdSourceType clientType;

    /**
     * The ad is passed up to AdEvent; this class keeps the client type.
     */
    public AdStartedEvent(AdSourceType clientType, String clientName, int adPosition, double liveOffset, double timeOffset, String sourceIdentifier, double skipOffset, Ad ad) {
        super(ad);
        this.clientType = clientType;
    }
}
