/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.util;

/** Seconds to microseconds, rounded down. */
public final class SecondsToMicros {
    private SecondsToMicros() {
    }

    public static long convert(double seconds) {
        return (long) (seconds * 1_000_000d);
    }
}
