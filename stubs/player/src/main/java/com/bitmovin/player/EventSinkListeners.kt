/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.eventqueue.EventSink

/** Subscribes a function to the event class it takes. */
inline fun <reified E : BitmovinPlayerEvent> EventSink.addListener(noinline action: (E) -> Unit) =
    subscribe(E::class, action)
