/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.model.advertising;

/** The ad settings in effect for an ad, such as when it may be skipped (seconds, -1: never). */
public class AdConfiguration {
    private final double skipOffset;

    public AdConfiguration(double skipOffset) {
        this.skipOffset = skipOffset;
    }
}
