/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.media;

/** What a start offset counts from: the start or the end (live edge) of the timeline. */
public enum TimelineReferencePoint {
    START,
    END
}
