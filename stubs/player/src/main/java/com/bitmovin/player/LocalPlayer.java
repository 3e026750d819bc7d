/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player;

import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bitmovin.player.api.PlayerAPI;
import com.bitmovin.player.api.event.data.AudioChangedEvent;
import com.bitmovin.player.api.event.data.MutedEvent;
import com.bitmovin.player.api.event.data.PausedEvent;
import com.bitmovin.player.api.event.data.PlayEvent;
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent;
import com.bitmovin.player.api.event.data.PlayingEvent;
import com.bitmovin.player.api.event.data.ReadyEvent;
import com.bitmovin.player.api.event.data.SeekEvent;
import com.bitmovin.player.api.event.data.SourceLoadEvent;
import com.bitmovin.player.api.event.data.SourceLoadedEvent;
import com.bitmovin.player.api.event.data.SourceUnloadedEvent;
import com.bitmovin.player.api.event.data.SubtitleChangedEvent;
import com.bitmovin.player.api.event.data.TimeShiftEvent;
import com.bitmovin.player.api.event.data.TimeShiftedEvent;
import com.bitmovin.player.api.event.data.UnmutedEvent;
import com.bitmovin.player.config.media.SourceConfiguration;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.media.TimelineReferencePoint;
import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.errors.ErrorSink;
import com.bitmovin.player.eventqueue.EventSink;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local player: a renderer that decodes nothing. It loads the source's manifest on a
 * background thread (see ManifestReader) and then keeps the state its calls give it: ready,
 * playing or paused, a position that advances with the clock at the playback speed (for a live
 * stream, the time-shift offset, which falls back while paused), seek and time shift, the audio
 * and subtitle tracks of the manifest and which are selected, volume and mute. It tells the
 * player's listeners through the event hub and reports a source it cannot load to the error sink
 * (1020, or 5002 for data in no known format), with the cause as the error's data. Calls are
 * expected on the thread of the handler, where its events are delivered too.
 */
public class LocalPlayer implements PlayerAPI {
    private final Handler handler;
    private final EventSink eventSink;
    private final ErrorSink errorSink;
    private final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "LocalPlayer-loader");
        thread.setDaemon(true);
        return thread;
    });
    private final Runnable finish = this::onPlaybackFinished;

    private int generation;
    private SourceItem source;
    private ManifestReader.Media media;
    private boolean playRequested;
    private boolean playing;
    private boolean ended;
    private boolean destroyed;
    private boolean muted;
    private int volume = 100;
    private float speed = 1f;
    /** The position (VOD, seconds) or time-shift offset (live, seconds, at most 0) at baseTime. */
    private double basePosition;
    private long baseTime;
    private AudioTrack audio;
    private SubtitleTrack subtitle;
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    public LocalPlayer(Handler handler, EventSink eventSink, ErrorSink errorSink) {
        this.handler = handler;
        this.eventSink = eventSink;
        this.errorSink = errorSink;
    }

    /** Loads the first source item of the configuration; a source without a URL is refused. */
    public void load(SourceConfiguration configuration) throws LoadException {
        if (destroyed) {
            return;
        }
        SourceItem item = configuration.getFirstSourceItem();
        boolean progressive = item != null && item.getAdaptiveSource() == null;
        String url = item == null ? null : !progressive ? item.getAdaptiveSource().getUrl()
                : item.getProgressiveSources().isEmpty() ? null : item.getProgressiveSources().get(0).getUrl();
        if (url == null || url.isEmpty()) {
            throw new LoadException(1020, "The source has no URL");
        }
        unload();
        source = item;
        int loadGeneration = generation;
        Double startOffset = configuration.getStartOffset();
        TimelineReferencePoint reference = configuration.getStartOffsetTimelineReference();
        eventSink.emit(new SourceLoadEvent(item));
        loader.execute(() -> {
            try {
                ManifestReader.Media loaded = ManifestReader.read(url, progressive);
                handler.post(() -> onLoaded(loadGeneration, loaded, startOffset, reference));
            } catch (IOException e) {
                handler.post(() -> onLoadFailed(loadGeneration, e));
            }
        });
    }

    private void onLoaded(int loadGeneration, ManifestReader.Media loaded, Double startOffset, TimelineReferencePoint reference) {
        if (loadGeneration != generation) {
            return;
        }
        media = loaded;
        audio = null;
        for (AudioTrack track : loaded.audioTracks) {
            if (audio == null || (track.isDefault() && !audio.isDefault())) {
                audio = track;
            }
        }
        double offset = startOffset != null ? startOffset : 0;
        if (media.live) {
            basePosition = startOffset == null ? 0
                    : reference == TimelineReferencePoint.END ? -offset : offset - media.window;
        } else {
            basePosition = reference == TimelineReferencePoint.END ? media.duration - offset : offset;
        }
        basePosition = clamp(basePosition);
        baseTime = SystemClock.elapsedRealtime();
        eventSink.emit(new SourceLoadedEvent(source));
        eventSink.emit(new ReadyEvent());
        if (playRequested && media != null) {
            play();
        }
    }

    private void onLoadFailed(int loadGeneration, IOException cause) {
        if (loadGeneration != generation) {
            return;
        }
        errorSink.reportError(cause instanceof UnrecognizedInputFormatException ? 5002 : 1020, cause);
    }

    @Override
    public void play() {
        if (destroyed || source == null) {
            return;
        }
        if (media == null) {
            playRequested = true;
            return;
        }
        if (playing) {
            return;
        }
        if (ended) {
            basePosition = 0;
            ended = false;
        }
        rebase();
        playing = true;
        eventSink.emit(new PlayEvent(getCurrentTime()));
        eventSink.emit(new PlayingEvent(getCurrentTime()));
        scheduleFinish();
    }

    @Override
    public void pause() {
        playRequested = false;
        if (!playing) {
            return;
        }
        rebase();
        playing = false;
        handler.removeCallbacks(finish);
        eventSink.emit(new PausedEvent(getCurrentTime()));
    }

    /** Seeks a VOD source to the given second, within its duration. */
    @Override
    public void seek(double seekTime) {
        if (media == null || media.live) {
            return;
        }
        rebase();
        double from = basePosition;
        basePosition = clamp(seekTime);
        ended = false;
        eventSink.emit(new SeekEvent(from, basePosition));
        scheduleFinish();
    }

    /** Shifts a live stream to the given offset from the live edge (0 or less, within the window). */
    @Override
    public void timeShift(double timeShift) {
        if (media == null || !media.live) {
            return;
        }
        rebase();
        double from = basePosition;
        basePosition = clamp(timeShift);
        eventSink.emit(new TimeShiftEvent(from, basePosition));
        eventSink.emit(new TimeShiftedEvent());
    }

    public void setPlaybackSpeed(float speed) {
        if (speed == 0) {
            return;
        }
        rebase();
        this.speed = speed;
        scheduleFinish();
    }

    @Override
    public float getPlaybackSpeed() {
        return speed;
    }

    /** Seconds: the position of a VOD source, or of a live stream counted from the window start. */
    @Override
    public double getCurrentTime() {
        if (media == null) {
            return 0;
        }
        return media.live ? media.window + position() : position();
    }

    @Override
    public double getDuration() {
        if (media == null) {
            return 0;
        }
        return media.live ? Double.POSITIVE_INFINITY : media.duration;
    }

    @Override
    public double getMaxTimeShift() {
        return media != null && media.live ? -media.window : 0;
    }

    public boolean isLive() {
        return media != null && media.live;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isAd() {
        return false;
    }

    @Override
    public AudioTrack getAudio() {
        return audio;
    }

    @Override
    public AudioTrack[] getAvailableAudio() {
        return media == null ? new AudioTrack[0] : media.audioTracks.toArray(new AudioTrack[0]);
    }

    @Override
    public void setAudio(String audioId) {
        if (media == null) {
            return;
        }
        for (AudioTrack track : media.audioTracks) {
            if (track.getId().equals(audioId) && track != audio) {
                AudioTrack old = audio;
                audio = track;
                eventSink.emit(new AudioChangedEvent(old, track));
                return;
            }
        }
    }

    @Override
    public SubtitleTrack getSubtitle() {
        return subtitle;
    }

    @Override
    public SubtitleTrack[] getAvailableSubtitles() {
        return media == null ? new SubtitleTrack[0] : media.subtitleTracks.toArray(new SubtitleTrack[0]);
    }

    /** Selects the subtitle track of the given id; null turns subtitles off. */
    @Override
    public void setSubtitle(String subtitleId) {
        if (media == null) {
            return;
        }
        SubtitleTrack selected = null;
        for (SubtitleTrack track : media.subtitleTracks) {
            if (track.getId().equals(subtitleId)) {
                selected = track;
            }
        }
        if ((subtitleId != null && selected == null) || selected == subtitle) {
            return;
        }
        SubtitleTrack old = subtitle;
        subtitle = selected;
        eventSink.emit(new SubtitleChangedEvent(old, selected));
    }

    @Override
    public AudioQuality getPlaybackAudioData() {
        return audio == null ? null : media.audioQualities.get(audio.getId());
    }

    @Override
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    @Override
    public void mute() {
        if (!muted) {
            muted = true;
            eventSink.emit(new MutedEvent());
        }
    }

    @Override
    public void unmute() {
        if (muted) {
            muted = false;
            eventSink.emit(new UnmutedEvent());
        }
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public int getDroppedVideoFrames() {
        return 0;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setSurface(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    /** Drops the source (a load still running is ignored when it ends). */
    public void unload() {
        handler.removeCallbacks(finish);
        generation++;
        boolean hadSource = source != null;
        source = null;
        media = null;
        audio = null;
        subtitle = null;
        playRequested = false;
        playing = false;
        ended = false;
        basePosition = 0;
        if (hadSource) {
            eventSink.emit(new SourceUnloadedEvent());
        }
    }

    public void destroy() {
        unload();
        destroyed = true;
        loader.shutdownNow();
    }

    /** The position (VOD) or time-shift offset (live) now. */
    private double position() {
        double elapsed = (SystemClock.elapsedRealtime() - baseTime) / 1000d;
        if (media.live) {
            return clamp(basePosition + (playing ? speed - 1 : -1) * elapsed);
        }
        return clamp(basePosition + (playing ? speed * elapsed : 0));
    }

    private double clamp(double value) {
        if (media.live) {
            return Math.max(-media.window, Math.min(0, value));
        }
        return Math.max(0, media.duration > 0 ? Math.min(media.duration, value) : value);
    }

    private void rebase() {
        basePosition = position();
        baseTime = SystemClock.elapsedRealtime();
    }

    private void scheduleFinish() {
        handler.removeCallbacks(finish);
        if (playing && !media.live && media.duration > 0 && speed > 0) {
            handler.postDelayed(finish, (long) Math.max(0, (media.duration - position()) / speed * 1000));
        }
    }

    private void onPlaybackFinished() {
        rebase();
        basePosition = media.duration;
        playing = false;
        ended = true;
        eventSink.emit(new PlaybackFinishedEvent());
    }
}
