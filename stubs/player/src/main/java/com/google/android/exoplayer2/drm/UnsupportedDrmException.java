/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. It holds
 * only the members the Bitmovin player files and the player wrapper use.
 */
package com.google.android.exoplayer2.drm;

/** The requested DRM scheme is not supported, or its framework could not be instantiated. */
public final class UnsupportedDrmException extends Exception {
    /** The device does not support the requested scheme. */
    public static final int REASON_UNSUPPORTED_SCHEME = 1;
    /** The scheme is supported but its framework could not be instantiated. */
    public static final int REASON_INSTANTIATION_ERROR = 2;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }

    public UnsupportedDrmException(int reason, Exception cause) {
        super(cause);
        this.reason = reason;
    }
}
