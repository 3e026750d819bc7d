/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.config;

import com.bitmovin.player.config.PlayerConfiguration;
import com.bitmovin.player.config.media.SourceConfiguration;
import com.bitmovin.player.playback.StartableComponent;

/**
 * Holds the player's configuration and the source configuration last loaded, for the parts that
 * read them. No license key comes with the configuration here, so the license facts are null.
 */
public class LicenseInfo extends StartableComponent
        implements com.bitmovin.player.playback.license.LicenseInfo, com.bitmovin.player.module.license.LicenseInfo {
    private PlayerConfiguration configuration = new PlayerConfiguration();
    private SourceConfiguration sourceConfiguration;

    @Override
    public PlayerConfiguration getConfiguration() {
        return configuration;
    }

    public void setPlayerConfiguration(PlayerConfiguration configuration) {
        this.configuration = configuration;
    }

    public SourceConfiguration getSourceConfiguration() {
        return sourceConfiguration;
    }

    public void setSourceConfiguration(SourceConfiguration sourceConfiguration) {
        this.sourceConfiguration = sourceConfiguration;
    }

    @Override
    public String getLicenseKey() {
        return null;
    }

    @Override
    public String getDomain() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }
}
