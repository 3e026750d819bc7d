/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.model.advertising;

/** One ad of an ad break. */
public class Ad {
    private final String id;
    private final String mediaFileUrl;

    public Ad(String id, String mediaFileUrl) {
        this.id = id;
        this.mediaFileUrl = mediaFileUrl;
    }
}
