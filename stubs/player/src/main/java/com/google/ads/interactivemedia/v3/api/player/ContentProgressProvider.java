/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. It
 * holds only the members the Bitmovin ad files use; no ad server is reached.
 */
package com.google.ads.interactivemedia.v3.api.player;

/** Tells the SDK where the content playback is. */
public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
