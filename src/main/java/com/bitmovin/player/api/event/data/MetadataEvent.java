package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.Metadata;

public class MetadataEvent extends BitmovinPlayerEvent {
    /**
     * Takes the metadata together with a string naming its type.
     */
    public MetadataEvent(Metadata metadata, String type) {
    }
}
