/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. It holds
 * only the members the Bitmovin player files and the player wrapper use.
 */
package com.google.android.exoplayer2;

/**
 * Decides whether the player keeps loading media: it loads until the buffer holds maxBufferUs,
 * then waits until it has drained below minBufferUs. Its buffer sizes (in microseconds) are open
 * to subclasses, which tune them.
 */
public class DefaultLoadControl {
    public static final int DEFAULT_MIN_BUFFER_MS = 15000;
    public static final int DEFAULT_MAX_BUFFER_MS = 50000;
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 2500;
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

    protected long minBufferUs = DEFAULT_MIN_BUFFER_MS * 1000L;
    protected long maxBufferUs = DEFAULT_MAX_BUFFER_MS * 1000L;
    protected long bufferForPlaybackUs = DEFAULT_BUFFER_FOR_PLAYBACK_MS * 1000L;
    protected long bufferForPlaybackAfterRebufferUs = DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS * 1000L;
    protected long backBufferDurationUs = 0;

    private boolean isBuffering;

    /** Forgets whether the buffer was filling; the allocator flag has nothing to free here. */
    public void reset(boolean resetAllocator) {
        isBuffering = false;
    }

    public boolean shouldContinueLoading(long bufferedDurationUs, long playbackPositionUs, float playbackSpeed) {
        if (bufferedDurationUs < minBufferUs) {
            isBuffering = true;
        } else if (bufferedDurationUs >= maxBufferUs) {
            isBuffering = false;
        }
        return isBuffering;
    }
}
