/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.logging;

/** Names the logger of impression sending. */
public final class ImpressionLogger {
    private ImpressionLogger() {
    }
}
