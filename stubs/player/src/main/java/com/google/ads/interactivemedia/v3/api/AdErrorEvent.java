/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. It
 * holds only the members the Bitmovin ad files use; no ad server is reached.
 */
package com.google.ads.interactivemedia.v3.api;

/** An ad request or playback failed. */
public class AdErrorEvent {
    private final String message;

    public AdErrorEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdErrorEvent[" + message + "]";
    }

    /** Receives ad errors. */
    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }
}
