/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. It
 * holds only the members the Bitmovin ad files use; no ad server is reached.
 */
package com.google.ads.interactivemedia.v3.api;

/** An ads response was loaded; it carries the manager that plays it. */
public class AdsManagerLoadedEvent {
    private final Object adsManager;

    public AdsManagerLoadedEvent(Object adsManager) {
        this.adsManager = adsManager;
    }

    public Object getAdsManager() {
        return adsManager;
    }
}
