/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.exoplayer.listener;

/** Hears of the player's state: whether it should play and its playback state. */
public interface PlayerListener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
}
