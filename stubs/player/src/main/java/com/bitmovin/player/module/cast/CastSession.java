/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.module.cast;

import com.bitmovin.player.eventqueue.EventSink;
import com.bitmovin.player.playback.messaging.CastMessagingService;

/** The connected cast receiver as the quality selectors see it: calls out, events back. */
public class CastSession {
    private final CastMessagingService messagingService;
    private final EventSink eventBus;

    public CastSession(CastMessagingService messagingService, EventSink eventBus) {
        this.messagingService = messagingService;
        this.eventBus = eventBus;
    }

    /** Asks the receiver to run the named method; its answer arrives on the event bus. */
    public void call(String methodName) {
        messagingService.sendMessage(methodName);
    }

    public EventSink getEventBus() {
        return eventBus;
    }
}
