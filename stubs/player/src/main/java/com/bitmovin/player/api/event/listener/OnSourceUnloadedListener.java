/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.SourceUnloadedEvent;

/** Receives SourceUnloadedEvent. */
public interface OnSourceUnloadedListener extends EventListener<SourceUnloadedEvent> {
    void onSourceUnloaded(SourceUnloadedEvent event);
}
