package com.bitmovin.player.api.event.data;

/**
 * Declares no fields of its own; the event type alone signals the wait.
 */
public class CastWaitingForDeviceEvent extends BitmovinPlayerEvent {
}
