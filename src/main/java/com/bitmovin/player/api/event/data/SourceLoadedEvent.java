package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.media.SourceItem;

public class SourceLoadedEvent extends BitmovinPlayerEvent {

    private SourceItem sourceItem;

    /**
     * Stores the SourceItem that finished loading.
     */
    public SourceLoadedEvent(SourceItem sourceItem) {
        this.sourceItem = sourceItem;
    }
}
