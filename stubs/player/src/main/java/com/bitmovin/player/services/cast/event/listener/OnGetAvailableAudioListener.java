/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.services.cast.event.listener;

import com.bitmovin.player.services.cast.event.data.GetAvailableAudioEvent;
import com.bitmovin.player.api.event.listener.EventListener;

/** Receives GetAvailableAudioEvent. */
public interface OnGetAvailableAudioListener extends EventListener<GetAvailableAudioEvent> {
    void onGetAvailableAudio(GetAvailableAudioEvent event);
}
