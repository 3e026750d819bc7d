/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.config;

import com.bitmovin.player.config.PlaybackConfiguration;

/** The playback configuration in effect. */
public class PlaybackConfig {
    private final PlaybackConfiguration playbackConfiguration;

    public PlaybackConfig(PlaybackConfiguration playbackConfiguration) {
        this.playbackConfiguration = playbackConfiguration;
    }
}
