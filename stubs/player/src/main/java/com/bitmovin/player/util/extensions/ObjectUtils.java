/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.util.extensions;

/** Unit conversion. */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** Microseconds to seconds. */
    public static double toSeconds(long micros) {
        return micros / 1_000_000d;
    }
}
