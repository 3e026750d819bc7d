/*
 * Extends ExoPlayer's DefaultLoadControl so buffer durations can be set in seconds; each setter
 * converts to the parent's microsecond fields through SecondsToMicros. A flag can stop further
 * loading: shouldContinueLoading returns false whenever the flag is off, and otherwise uses the
 * parent's decision.
 */
package com.bitmovin.player.exoplayer;

import com.bitmovin.player.util.SecondsToMicros;
import com.bitmovin.player.util.extensions.ObjectUtils;
import com.google.android.exoplayer2.DefaultLoadControl;

public class BitmovinLoadControl extends DefaultLoadControl {

    private boolean loadingEnabled = true;

    public final double getMaxBuffer() {
        // Reports the microsecond maximum in seconds, converted by ObjectUtils.toSeconds.
        return ObjectUtils.toSeconds(this.maxBufferUs);
    }

    public final void setBackBufferDuration(double seconds) {
        this.backBufferDurationUs = SecondsToMicros.convert(seconds);
    }

    public final void setBufferForPlayback(double seconds) {
        this.bufferForPlaybackUs = SecondsToMicros.convert(seconds);
    }

    public final void setBufferForPlaybackAfterRebuffer(double seconds) {
        this.bufferForPlaybackAfterRebufferUs = SecondsToMicros.convert(seconds);
    }

    /**
     * Read only in shouldContinueLoading, so the change applies the next time the player asks
     * whether to load.
     */
    public final void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
    }

    public final void setMaxBuffer(double seconds) {
        this.maxBufferUs = SecondsToMicros.convert(seconds);
    }

    public final void setMinBuffer(double seconds) {
        this.minBufferUs = SecondsToMicros.convert(seconds);
    }

    /**
     * Only delegates to the parent. loadingEnabled is left as it was, so a disabled flag stays
     * disabled after a reset.
     */
    @Override
    public void reset(boolean resetAllocator) {
        super.reset(resetAllocator);
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, long playbackPositionUs, float playbackSpeed) {
        // The flag is checked first, so when loading is disabled the parent's check is not run at
        // all.
        return loadingEnabled && super.shouldContinueLoading(bufferedDurationUs, playbackPositionUs, playbackSpeed);
    }
}
