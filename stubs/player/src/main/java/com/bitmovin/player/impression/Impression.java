/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.impression;

/** One impression report; a stored one is a resend of an earlier failed one at its timestamp. */
public class Impression {
    private final String sdkVersion;
    private final String domain;
    private final String licenseKey;
    private final Long timestamp;
    private final String userId;
    private final boolean stored;

    public Impression(String sdkVersion, String domain, String licenseKey, Long timestamp, String userId, boolean stored) {
        this.sdkVersion = sdkVersion;
        this.domain = domain;
        this.licenseKey = licenseKey;
        this.timestamp = timestamp;
        this.userId = userId;
        this.stored = stored;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDomain() {
        return domain;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isStored() {
        return stored;
    }
}
