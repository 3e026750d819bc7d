/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.eventbus;

import com.bitmovin.player.event.EventListener2;

/** A listener of the cast event bus; it is subscribed by event class like any EventListener2. */
public interface EventListener<E> extends EventListener2<E> {
}
