/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.services.cast.event.data;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;

/** The cast receiver switched video quality (by id). */
public class RemoteVideoQualityChangedEvent extends BitmovinPlayerEvent {
    private final String sourceQualityId;
    private final String targetQualityId;

    public RemoteVideoQualityChangedEvent(String sourceQualityId, String targetQualityId) {
        this.sourceQualityId = sourceQualityId;
        this.targetQualityId = targetQualityId;
    }

    public String getSourceQualityId() {
        return sourceQualityId;
    }

    public String getTargetQualityId() {
        return targetQualityId;
    }
}
