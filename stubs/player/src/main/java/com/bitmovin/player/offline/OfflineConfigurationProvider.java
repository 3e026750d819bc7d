/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.offline;

/** The offline configuration the app set; null when it set none. */
public final class OfflineConfigurationProvider {
    private static OfflineConfiguration configuration;

    private OfflineConfigurationProvider() {
    }

    public static OfflineConfiguration get() {
        return configuration;
    }
}
