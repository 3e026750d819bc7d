/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.drm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The DRM system of a source: its scheme, license server and the headers of license requests. */
public abstract class DRMConfiguration {
    private final UUID uuid;
    private final String licenseUrl;
    private Map<String, String> httpHeaders = new HashMap<>();

    protected DRMConfiguration(UUID uuid, String licenseUrl) {
        this.uuid = uuid;
        this.licenseUrl = licenseUrl;
    }

    public void setHttpHeaders(Map<String, String> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }
}
