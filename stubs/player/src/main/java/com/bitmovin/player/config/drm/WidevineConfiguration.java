/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.drm;

import java.util.UUID;

/** Widevine DRM with the given license server. */
public class WidevineConfiguration extends DRMConfiguration {
    public static final UUID UUID_WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    public WidevineConfiguration(String licenseUrl) {
        super(UUID_WIDEVINE, licenseUrl);
    }
}
