package com.bitmovin.player.api.event.data;

public class CastStartedEvent extends BitmovinPlayerEvent {

    /**
     * Built with the name of the device that casting started on.
     */
    public CastStartedEvent(String deviceName) {
    }
}
