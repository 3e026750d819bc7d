package com.bitmovin.player.api.event.data;

/**
 * Declares no fields of its own; the event type itself carries the change.
 */
public class PictureInPictureAvailabilityChangedEvent extends BitmovinPlayerEvent {
}
