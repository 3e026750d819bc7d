/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. It
 * holds only the members the Bitmovin ad files use; no ad server is reached.
 */
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/** A request for the ads of one ad tag. */
public class AdsRequest {
    private String adTagUrl;
    private Object userRequestContext;
    private ContentProgressProvider contentProgressProvider;
    private float vastLoadTimeout;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setUserRequestContext(Object userRequestContext) {
        this.userRequestContext = userRequestContext;
    }

    public void setContentProgressProvider(ContentProgressProvider contentProgressProvider) {
        this.contentProgressProvider = contentProgressProvider;
    }

    /** In milliseconds. */
    public void setVastLoadTimeout(float vastLoadTimeout) {
        this.vastLoadTimeout = vastLoadTimeout;
    }
}
