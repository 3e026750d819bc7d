package com.bitmovin.player.api.event.data;

public class AdSkippedEvent extends AdEvent {
    /**
     * Deprecated no-argument form, so the compiler warns wherever it is used.
     */
    @Deprecated
    public AdSkippedEvent() {
        super();
    }
}
