/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.messaging

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.cast.data.RemoteControlMethodCallMessageData
import com.bitmovin.player.eventqueue.EventSink
import com.bitmovin.player.json.JsonConverter
import com.google.android.gms.cast.framework.CastContext
import kotlin.reflect.KClass

/**
 * Messages to and from the cast receiver: method calls go out as JSON on the player's namespace
 * of the connected session; what the receiver sends back reaches the subscribers as events.
 */
class CastMessagingService(private val castContext: CastContext, private val eventSink: EventSink) {

    fun isAvailable(): Boolean = castContext.sessionManager.currentCastSession?.isConnected == true

    fun sendMessage(methodName: String, vararg arguments: Any) {
        val session = castContext.sessionManager.currentCastSession ?: return
        if (!session.isConnected) return
        val message = JsonConverter.getInstance().toJson(RemoteControlMethodCallMessageData(methodName, arrayOf(*arguments)))
        session.sendMessage(NAMESPACE, message)
    }

    fun <E : BitmovinPlayerEvent> subscribe(eventClass: KClass<E>, action: (E) -> Unit) =
        eventSink.subscribe(eventClass, action)

    fun <E : BitmovinPlayerEvent> unsubscribe(action: (E) -> Unit) = eventSink.unsubscribe(action)

    companion object {
        const val NAMESPACE = "urn:x-cast:com.bitmovin.player"
    }
}
