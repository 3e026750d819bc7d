/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.util;

/** The wall clock, in milliseconds. */
public class Clock {
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
