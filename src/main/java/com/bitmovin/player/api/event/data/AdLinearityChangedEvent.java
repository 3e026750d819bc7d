package com.bitmovin.player.api.event.data;

/**
 * Declares no fields of its own; the event type itself is the signal.
 */
public class AdLinearityChangedEvent extends BitmovinPlayerEvent {
}
