/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config;

import com.bitmovin.player.config.advertising.AdvertisingConfiguration;

/** The whole configuration of a player: playback, remote control, advertising and adaptation. */
public class PlayerConfiguration {
    private PlaybackConfiguration playbackConfiguration = new PlaybackConfiguration();
    private RemoteControlConfiguration remoteControlConfiguration = new RemoteControlConfiguration();
    private AdvertisingConfiguration advertisingConfiguration;
    private AdaptationConfiguration adaptationConfiguration;

    public PlaybackConfiguration getPlaybackConfiguration() {
        return playbackConfiguration;
    }

    public void setPlaybackConfiguration(PlaybackConfiguration playbackConfiguration) {
        this.playbackConfiguration = playbackConfiguration;
    }

    public RemoteControlConfiguration getRemoteControlConfiguration() {
        return remoteControlConfiguration;
    }

    public AdvertisingConfiguration getAdvertisingConfiguration() {
        return advertisingConfiguration;
    }

    public AdaptationConfiguration getAdaptationConfiguration() {
        return adaptationConfiguration;
    }
}
