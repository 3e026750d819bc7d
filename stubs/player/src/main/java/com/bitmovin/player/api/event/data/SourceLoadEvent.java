/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.media.SourceItem;

/** Loading of a source began. */
public class SourceLoadEvent extends BitmovinPlayerEvent {
    private final SourceItem sourceItem;

    public SourceLoadEvent(SourceItem sourceItem) {
        this.sourceItem = sourceItem;
    }
}
