/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.eventqueue

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.api.event.listener.EventListener
import com.bitmovin.player.event.EventListener2
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

/** The EventSink of one player. */
class PlayerEventSink : EventSink {
    private class Entry(val eventClass: Class<*>, val key: Any, val deliver: (BitmovinPlayerEvent) -> Unit)

    private val entries = CopyOnWriteArrayList<Entry>()

    @Volatile
    private var stopped = false

    override fun emit(event: BitmovinPlayerEvent) {
        if (stopped) return
        for (entry in entries) {
            if (entry.eventClass == event.javaClass) entry.deliver(event)
        }
    }

    override fun dispatch(event: BitmovinPlayerEvent) = emit(event)

    override fun send(event: BitmovinPlayerEvent) = emit(event)

    override fun addListener(listener: EventListener<*>) {
        val method = listenerMethod(listener.javaClass) ?: return
        entries.add(Entry(method.parameterTypes[0], listener) { event ->
            try {
                method.invoke(listener, event)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        })
    }

    override fun removeListener(listener: EventListener<*>) {
        entries.removeIf { it.key == listener }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : BitmovinPlayerEvent> subscribe(eventClass: KClass<E>, action: (E) -> Unit) {
        entries.add(Entry(eventClass.java, action) { action(it as E) })
    }

    override fun <E : BitmovinPlayerEvent> unsubscribe(action: (E) -> Unit) {
        entries.removeIf { it.key == action }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : BitmovinPlayerEvent> subscribe(eventClass: Class<E>, listener: EventListener2<in E>) {
        entries.add(Entry(eventClass, listener) { listener.onEvent(it as E) })
    }

    override fun <E : BitmovinPlayerEvent> unsubscribe(eventClass: Class<E>, listener: EventListener2<in E>) {
        entries.removeIf { it.key == listener && it.eventClass == eventClass }
    }

    override fun stop() {
        stopped = true
        entries.clear()
    }

    private companion object {
        /** The abstract one-event method that a listener's interfaces declare. */
        fun listenerMethod(type: Class<*>): Method? {
            for (itf in type.interfaces) {
                for (method in itf.methods) {
                    if (Modifier.isAbstract(method.modifiers) && method.parameterTypes.size == 1
                        && BitmovinPlayerEvent::class.java.isAssignableFrom(method.parameterTypes[0])
                    ) return method
                }
            }
            return type.superclass?.let { listenerMethod(it) }
        }
    }
}
