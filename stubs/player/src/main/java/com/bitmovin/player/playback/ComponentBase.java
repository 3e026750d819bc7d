/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback;

/** A part of the player that is started and stopped with it. */
public interface ComponentBase {
    boolean isStarted();

    void start();

    void stop();
}
