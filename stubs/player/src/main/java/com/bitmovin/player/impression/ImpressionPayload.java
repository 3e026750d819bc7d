/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.impression;

/** What an impression event tells its listeners. */
public class ImpressionPayload {
    private final String sdkVersion;
    private final String domain;
    private final String licenseKey;
    private final String userId;

    public ImpressionPayload(String sdkVersion, String domain, String licenseKey, String userId) {
        this.sdkVersion = sdkVersion;
        this.domain = domain;
        this.licenseKey = licenseKey;
        this.userId = userId;
    }
}
