package com.bitmovin.player.api.event.data;

/**
 * Adds nothing to AdBreakEvent; it differs from it only by its type.
 */
public class AdManifestLoadedEvent extends AdBreakEvent {
}
