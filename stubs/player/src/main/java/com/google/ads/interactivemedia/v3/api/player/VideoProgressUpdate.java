/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. It
 * holds only the members the Bitmovin ad files use; no ad server is reached.
 */
package com.google.ads.interactivemedia.v3.api.player;

/** A playback position and duration, in milliseconds. */
public final class VideoProgressUpdate {
    /** The position is not known yet. */
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }
}
