/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.eventqueue

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.api.event.listener.EventListener
import com.bitmovin.player.event.EventListener2
import kotlin.reflect.KClass

/**
 * The player's event hub. An event reaches the listeners subscribed to exactly its class. The
 * player's listeners (EventListener) are subscribed by the event class that their one method
 * takes. emit, dispatch and send all deliver at once on the calling thread; once stopped, nothing
 * is delivered.
 */
interface EventSink {
    fun emit(event: BitmovinPlayerEvent)

    fun dispatch(event: BitmovinPlayerEvent)

    fun send(event: BitmovinPlayerEvent)

    fun addListener(listener: EventListener<*>)

    fun removeListener(listener: EventListener<*>)

    fun <E : BitmovinPlayerEvent> subscribe(eventClass: KClass<E>, action: (E) -> Unit)

    fun <E : BitmovinPlayerEvent> unsubscribe(action: (E) -> Unit)

    fun <E : BitmovinPlayerEvent> subscribe(eventClass: Class<E>, listener: EventListener2<in E>)

    fun <E : BitmovinPlayerEvent> unsubscribe(eventClass: Class<E>, listener: EventListener2<in E>)

    fun stop()
}
