/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config;

/** A preview image for a span of the timeline (seconds), given by its URI. */
public class Thumbnail {
    private final double start;
    private final double end;
    private final String uri;

    public Thumbnail(double start, double end, String uri) {
        this.start = start;
        this.end = end;
        this.uri = uri;
    }
}
