/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. It
 * holds only the members the Bitmovin ad files use; no ad server is reached.
 */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/** Creates the SDK objects. */
public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        return new AdsLoader(settings);
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }

    public CompanionAdSlot createCompanionAdSlot() {
        return new CompanionAdSlot();
    }
}
