/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.offline;

/** The id under which an offline content's downloads are kept. */
public final class OfflineContentIds {
    private OfflineContentIds() {
    }

    public static String id(OfflineContent offlineContent) {
        return offlineContent.getContentId();
    }
}
