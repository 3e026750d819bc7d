/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.media;

/** An adaptive stream (DASH, HLS or Smooth) given by its manifest URL. */
public class AdaptiveSource {
    private final String url;
    private final MediaSourceType type;

    public AdaptiveSource(String url, MediaSourceType type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }
}
