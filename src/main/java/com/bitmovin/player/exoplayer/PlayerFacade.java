/*
 * Declares a player interface built on ExoPlayer types. It groups state and position queries,
 * playback control, video surface binding, and paired add and remove methods for event listeners,
 * analytics listeners, metadata outputs, media source listeners, text outputs and callbacks.
 * Positions and durations are long values. Only the declarations appear here, so their units and
 * call order are left to the implementation.
 */
package com.bitmovin.player.exoplayer;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.text.TextOutput;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PlayerFacade {
    public abstract int getPlaybackState();

    public abstract boolean isPlaying();

    public abstract boolean isLoading();

    public abstract int getRepeatMode();

    public abstract void setLooping(final boolean looping);

    public abstract void setVolume(final float volume);

    /**
     * Takes a single Bitmovin PlayerListener through a set method, while ExoPlayer's own
     * Player.EventListener instances go through addEventListener.
     */
    public abstract void setPlayerListener(final com.bitmovin.player.exoplayer.listener.PlayerListener listener);

    public abstract void setPlaybackParameters(final PlaybackParameters playbackParameters);

    public abstract PlaybackParameters getPlaybackParameters();

    public abstract void addEventListener(final Player.EventListener eventListener);

    public abstract Timeline getCurrentTimeline();

    public abstract int getCurrentWindowIndex();

    public abstract long getCurrentPosition();

    public abstract long getContentPosition();

    public abstract long getDuration();

    public abstract long getBufferedPosition();

    public abstract void setSeekParameters(final SeekParameters seekParameters);

    public abstract void addAnalyticsListener(final AnalyticsListener analyticsListener);

    public abstract void addMetadataOutput(final MetadataOutput metadataOutput);

    public abstract void prepare(final MediaSource mediaSource);

    public abstract void addMediaSourceEventListener(final MediaSourceEventListener mediaSourceEventListener);

    public abstract void addTextOutput(final TextOutput textOutput);

    /**
     * The callback is a Kotlin Function0<Unit>, a function with no arguments, so Java callers
     * implement invoke and return Unit.INSTANCE.
     */
    public abstract void addPlayerCallback(final Function0<Unit> callback);

    /**
     * One of two ways to bind video output: this method takes a Surface directly, and the method
     * below takes a SurfaceHolder.
     */
    public abstract void setVideoSurface(final Surface surface);

    public abstract void setVideoSurfaceHolder(final SurfaceHolder surfaceHolder);

    public abstract void setPlayWhenReady(final boolean playWhenReady);

    public abstract void seekTo(final long position);

    public abstract void removeEventListener(final Player.EventListener eventListener);

    public abstract void removeAnalyticsListener(final AnalyticsListener analyticsListener);

    public abstract void removeMetadataOutput(final MetadataOutput metadataOutput);

    public abstract void removeMediaSourceEventListener(final MediaSourceEventListener mediaSourceEventListener);

    public abstract void removeTextOutput(final TextOutput textOutput);

    /**
     * Takes a callback reference, so the caller needs to keep the object it passed to
     * addPlayerCallback.
     */
    public abstract void removePlayerCallback(final Function0<Unit> callback);

    /**
     * Returned as Object, so callers must cast it to the manifest type they expect.
     */
    public abstract Object getCurrentManifest();

    /**
     * Unlike the other setters here, this one returns an int instead of void.
     */
    public abstract int setRepeatMode(final int repeatMode);

    public abstract void release();

    public abstract void stop();
}
