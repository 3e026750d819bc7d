/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.media;

/** The streaming format of a source. */
public enum MediaSourceType {
    DASH,
    HLS,
    SMOOTH,
    PROGRESSIVE
}
