/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.data;

import com.bitmovin.player.impression.ImpressionPayload;

/** An impression was reported. */
public class ImpressionEvent extends BitmovinPlayerEvent {
    private final ImpressionPayload payload;

    public ImpressionEvent(ImpressionPayload payload) {
        this.payload = payload;
    }
}
