/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.cast;

/** Sets up a cast session when one connects; close ends that. */
public class CastSessionInitializer {
    private boolean closed;

    public void close() {
        closed = true;
    }
}
