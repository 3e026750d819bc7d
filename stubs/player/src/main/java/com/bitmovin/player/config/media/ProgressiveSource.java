/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.media;

/** A single media file (for example MP4) given by its URL. */
public class ProgressiveSource {
    private final String url;

    public ProgressiveSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
