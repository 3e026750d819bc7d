package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.advertising.AdQuartile;

/**
 * Signals that an ad reached a quartile, which is named by the AdQuartile argument.
 */
public class AdQuartileEvent extends BitmovinPlayerEvent {
    public AdQuartileEvent(AdQuartile adQuartile) {
    }
}
