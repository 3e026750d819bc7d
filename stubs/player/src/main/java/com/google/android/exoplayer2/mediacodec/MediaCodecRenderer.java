/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. It holds
 * only the members the Bitmovin player files and the player wrapper use.
 */
package com.google.android.exoplayer2.mediacodec;

/** A renderer that decodes through MediaCodec; here only its decoder failure. */
public abstract class MediaCodecRenderer {

    /** No decoder could be initialized for a format. */
    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
