/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. It
 * holds only the members the Bitmovin ad files use; no ad server is reached.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests ads. With no ad server here, every request fails: its error listeners are told, on the
 * calling thread.
 */
public class AdsLoader {
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final ImaSdkSettings settings;

    AdsLoader(ImaSdkSettings settings) {
        this.settings = settings;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void requestAds(AdsRequest request) {
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
            listener.onAdError(new AdErrorEvent("No ad server for " + request.getAdTagUrl()));
        }
    }

    /** Receives loaded ads managers. */
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
