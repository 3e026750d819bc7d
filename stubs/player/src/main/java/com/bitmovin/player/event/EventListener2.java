/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.event;

/** Receives one kind of event, to which it was subscribed by class. */
public interface EventListener2<E> {
    void onEvent(E event);
}
