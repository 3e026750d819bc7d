/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;

/**
 * Base of the player's listeners. It declares no method: each listener interface declares the one
 * method that receives its event, and the player delivers an event to the listeners whose method
 * takes exactly that event class.
 */
public interface EventListener<T extends BitmovinPlayerEvent> {
}
