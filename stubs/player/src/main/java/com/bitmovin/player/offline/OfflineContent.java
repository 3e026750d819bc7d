/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.offline;

import com.bitmovin.player.config.media.SourceItem;

/** A source kept for offline playback, under a folder of its own. */
public class OfflineContent {
    private final SourceItem sourceItem;
    private final String rootFolder;
    private final String contentId;

    public OfflineContent(SourceItem sourceItem, String rootFolder, String contentId) {
        this.sourceItem = sourceItem;
        this.rootFolder = rootFolder;
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
