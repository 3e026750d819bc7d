package com.bitmovin.player.api.event.data;

/**
 * Signals that an ad was scheduled; the constructor takes its position as an int.
 */
public class AdScheduledEvent extends BitmovinPlayerEvent {
    public AdScheduledEvent(int position) {
    }
}
