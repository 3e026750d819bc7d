package com.bitmovin.player.api.event.data;

public class WarningEvent extends BitmovinPlayerEvent {
    /**
     * Built from a numeric warning code and a message text.
     */
    public WarningEvent(int code, String message) {
    }
}
