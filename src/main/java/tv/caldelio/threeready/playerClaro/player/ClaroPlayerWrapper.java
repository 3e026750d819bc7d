/*
 * Adapts a Bitmovin player to the PlayerWrapper contract. Each play call releases the previous
 * player and builds a fresh one on the stored surface, with a new subtitle view in the overlay.
 * Listeners registered on it turn ready, track, finish and error events into PlayerListener calls,
 * and the source is loaded with optional Widevine DRM. Release is deferred by 500 ms on a Handler
 * unless play or an error report forces it at once. A Youbora plugin kept across plays receives
 * content metadata, and a receiver registered in the constructor turns an error broadcast into a
 * fatal report followed by immediate release.
 */
package tv.caldelio.threeready.playerClaro.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaCodec;
import android.media.tv.TvTrackInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bitmovin.player.BitmovinPlayer;
import com.bitmovin.player.api.event.data.AudioChangedEvent;
import com.bitmovin.player.api.event.data.ErrorEvent;
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent;
import com.bitmovin.player.api.event.data.ReadyEvent;
import com.bitmovin.player.api.event.data.StallEndedEvent;
import com.bitmovin.player.api.event.data.SubtitleChangedEvent;
import com.bitmovin.player.api.event.listener.OnAudioChangedListener;
import com.bitmovin.player.api.event.listener.OnErrorListener;
import com.bitmovin.player.api.event.listener.OnPlaybackFinishedListener;
import com.bitmovin.player.api.event.listener.OnReadyListener;
import com.bitmovin.player.api.event.listener.OnStallEndedListener;
import com.bitmovin.player.api.event.listener.OnSubtitleChangedListener;
import com.bitmovin.player.api.event.listener.OnTimeShiftedListener;
import com.bitmovin.player.config.PlaybackConfiguration;
import com.bitmovin.player.config.PlayerConfiguration;
import com.bitmovin.player.config.drm.DRMConfiguration;
import com.bitmovin.player.config.drm.WidevineConfiguration;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.media.SourceOptions;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioEvent;
import com.bitmovin.player.services.cast.event.data.GetAvailableSubtitlesEvent;
import com.bitmovin.player.services.cast.event.listener.OnGetAvailableAudioListener;
import com.bitmovin.player.services.cast.event.listener.OnGetAvailableSubtitlesListener;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.npaw.youbora.lib6.adapter.BaseAdapter;
import com.npaw.youbora.lib6.bitmovin.BitmovinAdapter;
import com.npaw.youbora.lib6.plugin.Options;
import com.npaw.youbora.lib6.plugin.Plugin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.utils.SharedPreferencesUtils;
import tv.caldelio.threeready.player.PlayerWrapper;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;

/**
 * Wrapper for the bitmovin player.
 *
 */
public class ClaroPlayerWrapper implements PlayerWrapper {
    private final Context context;
    /**
     * Created once and returned by every onCreateOverlayView call; play swaps only the subtitle
     * view inside it.
     */
    private final FrameLayout overlayView;
    /**
     * Replaced on every play so its VOS flag matches the current extras; the previous one is
     * removed from the overlay first.
     */
    private CustomBitmovinSubtitleView subtitleView;
    /**
     * Set by play and cleared by release(false); the error listener checks it for null because
     * events can arrive after teardown.
     */
    PlayerWrapper.PlayerListener playerListener;
    /**
     * Only stored here; it reaches a player when play creates one, so a surface set after play
     * takes effect at the next play.
     */
    private Surface surface;
    /**
     * Null before the first play and after an immediate release; most playback controls check it
     * before calling through.
     */
    public BitmovinPlayer bitmovinPlayer;
    /**
     * Created lazily by initializeYouboraPlugin and kept across plays, with only its adapter
     * removed on release; stays null while no account code is configured.
     */
    private Plugin youboraPlugin;
    private String playbackUrl;
    private PlayerWrapperBroadcastReceiver receiver;
    /**
     * Parsed with PlaybackType.valueOf, so an unknown name throws; a later play without the extra
     * keeps the previous value.
     */
    PlaybackType playbackType;
    private final MwHandler mwHandler = Components.get(MwHandler.class);
    /**
     * Serial number at index 0 and middleware version at index 1, filled once by
     * gatherTrackingData; while null, initTrackingData starts gathering and reports RUNNING.
     */
    private String[] trackingInfo = null;
    /**
     * Counts sendError retries while tracking data is still being gathered; reset to 0 after a
     * report is sent.
     */
    private int errorRetry = 0;

    /**
     * Created with the constructing thread's looper, so the delayed release runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Posted by release(true) and removed by every release call and by sendError, so at most one
     * delayed teardown is pending.
     */
    private Runnable runnable = () -> {
        release(false);
    };

    static final String TAG = LogTag.makeTag(ClaroPlayerWrapper.class);


    private OnPlaybackFinishedListener onPlaybackFinishedListener = new OnPlaybackFinishedListener() {
        @Override
        public void onPlaybackFinished(PlaybackFinishedEvent playbackFinishedEvent) {
            // End of stream is reported through the error callback with the ENDED reason rather
            // than through a separate callback.
            Log.d(TAG, "onPlaybackFinished");
            playerListener.onPlayerError(PlayerWrapper.VIDEO_UNAVAILABLE_REASON_ENDED);
        }
    };

    private OnAudioChangedListener onAudioChangedListener = new OnAudioChangedListener() {
        @Override
        public void onAudioChanged(AudioChangedEvent audioChangedEvent) {
            // The new track goes to the listener with type code 1 (audio), then the Youbora
            // language and codec fields are refreshed; a null track only refreshes tracking.
            AudioTrack audioChanged = audioChangedEvent.getNewAudioTrack();
            Log.d(TAG, "onAudioChanged, changed to: " + (audioChanged != null ? audioChanged.getLanguage() : ""));
            if (audioChanged != null) {
                playerListener.onTrackSelected(getTvTrackInfo(1, audioChanged.getLanguage(), audioChanged.getId()));
            }
            setAudioAndSubtitleTracking();
        }
    };

    private OnGetAvailableAudioListener onGetAvailableAudioListener = new OnGetAvailableAudioListener() {
        @Override
        public void onGetAvailableAudio(GetAvailableAudioEvent getAvailableAudioEvent) {
            // Only logs the count; track lists are read directly from the player in getAllTracks
            // and setDefaultTracks.
            Log.d(TAG, "onGetAvailableAudio: " + getAvailableAudioEvent.getAudioTracks().length);
        }
    };

    private OnSubtitleChangedListener onSubtitleChangedListener = new OnSubtitleChangedListener() {
        @Override
        public void onSubtitleChanged(SubtitleChangedEvent subtitleChangedEvent) {
            SubtitleTrack subtitleChanged = subtitleChangedEvent.getNewSubtitleTrack();
            Log.d(TAG, "onSubtitleChanged, changed to: " + (subtitleChanged != null ? subtitleChanged.getLanguage() : ""));
            // A null new track means subtitles were turned off, so the listener gets an unselect
            // for the subtitle type instead of a selection.
            if (subtitleChanged == null) {
                playerListener.onTrackUnselected(TvTrackInfo.TYPE_SUBTITLE);
            } else {
                playerListener.onTrackSelected(getTvTrackInfo(3, subtitleChanged.getLanguage(), subtitleChanged.getId()));
            }
            setAudioAndSubtitleTracking();
        }
    };

    private OnGetAvailableSubtitlesListener onGetAvailableSubtitlesListener = new OnGetAvailableSubtitlesListener() {
        @Override
        public void onGetAvailableSubtitles(GetAvailableSubtitlesEvent getAvailableSubtitlesEvent) {
            Log.d(TAG, "onGetAvailableSubtitles: " + getAvailableSubtitlesEvent.getSubtitleTracks().length);
        }
    };

    private OnStallEndedListener onStallEndedListener = new OnStallEndedListener() {
        @Override
        public void onStallEnded(StallEndedEvent stallEndedEvent) {
            Log.d(TAG, "onStallEnded " + bitmovinPlayer.isPlaying());
        }
    };

    private OnReadyListener onReadyListener = new OnReadyListener() {
        @Override
        public void onReady(ReadyEvent readyEvent) {
            Log.i(TAG, "onReady " + bitmovinPlayer.isPlaying() + " ; getCurrent:" + getCurrentPosition() + " ; playbackType:" + playbackType);
            // For LiveReplay content the player is moved to its maximum time-shift offset as soon
            // as it is ready, before default tracks are chosen.
            if (isPlaybackTypeOf(PlaybackType.LiveReplay)) {
                bitmovinPlayer.timeShift(bitmovinPlayer.getMaxTimeShift());
            }
            // Preferred audio and subtitle tracks are requested and tracking updated before the
            // listener is told playback started and receives the duration and track list.
            setDefaultTracks();
            setAudioAndSubtitleTracking();

            playerListener.onPlaybackStarted();
            playerListener.onDurationChanged(getDuration());
            playerListener.onTracksChanged(getAllTracks());
        }
    };

    // here match the BE with the player error codes
    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(ErrorEvent errorEvent) {
            Log.e(TAG, "Playback error! code: " + errorEvent.getCode() + ", message: " + errorEvent.getMessage() + ", type:"
                    + (errorEvent.getData() != null ? errorEvent.getData().getClass() : null));
            // Starts as the unknown reason; a throwable that matches none of the branches below
            // keeps it.
            int errorType = PlayerWrapper.VIDEO_UNAVAILABLE_PLAYER_UNKNOWN_ERROR;

            if (playerListener == null) { // player was released before the error
                return;
            }

            Throwable throwable = null;
            if (errorEvent.getData() instanceof Throwable)
                throwable = (Throwable) errorEvent.getData();

            // Read once so both the throwable-less path and the classified path can write the
            // reason code into custom dimension 9.
            Options options = youboraPlugin != null ? youboraPlugin.getOptions() : null;
            // Event data that is not a Throwable gives nothing to classify, so the unknown reason
            // is reported and recorded immediately.
            if (throwable == null) {
                playerListener.onPlayerError(PlayerWrapper.VIDEO_UNAVAILABLE_PLAYER_UNKNOWN_ERROR);
                if (options != null) {
                    Log.d(TAG, "Set errorCode in CustomDimension9:" + PlaybackException.Reason.createFromErrorReason(PlayerWrapper.VIDEO_UNAVAILABLE_PLAYER_UNKNOWN_ERROR).getCode());
                    options.setContentCustomDimension9(PlaybackException.Reason.createFromErrorReason(PlayerWrapper.VIDEO_UNAVAILABLE_PLAYER_UNKNOWN_ERROR).getCode());
                }
                return;
            }

            Log.e(TAG, throwable.getMessage(), throwable);

            // Order matters in this chain. In ExoPlayer, InvalidContentTypeException and
            // InvalidResponseCodeException are subclasses of HttpDataSourceException, and
            // UnrecognizedInputFormatException is one of ParserException, so they must be tested
            // before them or they would map to 518.
            if (throwable instanceof UnsupportedDrmException) {
                UnsupportedDrmException cause = (UnsupportedDrmException) throwable;
                if (cause.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                    errorType = PlayerWrapper.VIDEO_UNAVAILABLE_DRM_UNSUPPORTED_SCHEME;
                } else {
                    errorType = PlayerWrapper.VIDEO_UNAVAILABLE_DRM_INSTANTIATION_ERROR;
                }
            } else if (throwable instanceof DrmSession.DrmSessionException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_DRM_SESSION_EXCEPTION;
            } else if (throwable instanceof HttpDataSource.InvalidContentTypeException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_INVALID_CONTENT_TYPE;
            } else if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_INVALID_RESPONSE_CODE;
            } else if (throwable instanceof UnrecognizedInputFormatException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_FORMAT_NOT_SUPPORTED;
            } else if (throwable instanceof HttpDataSource.HttpDataSourceException || throwable instanceof ParserException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_HTTP_DATA_SOURCE_EXCEPTION;
            } else if (throwable instanceof MediaCodecUtil.DecoderQueryException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_DECODER_QUERY_EXCEPTION;
            } else if (throwable instanceof MediaCodecRenderer.DecoderInitializationException) {
                MediaCodecRenderer.DecoderInitializationException cause = (MediaCodecRenderer.DecoderInitializationException) throwable;
                // A decoder init failure caused by a DecoderQueryException is reported as a query
                // failure; any other or missing cause keeps the initialization reason.
                if (cause.getCause() == null || !(cause.getCause() instanceof MediaCodecUtil.DecoderQueryException)) {
                    errorType = PlayerWrapper.VIDEO_UNAVAILABLE_DECODER_INITIALIZATION_EXCEPTION;
                } else {
                    errorType = PlayerWrapper.VIDEO_UNAVAILABLE_DECODER_QUERY_EXCEPTION;
                }
            } else if (throwable instanceof AudioSink.ConfigurationException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_AUDIO_TRACK_CONFIGURATION_EXCEPTION;
            } else if (throwable instanceof AudioSink.InitializationException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_AUDIO_TRACK_INITIALIZATION_EXCEPTION;
            } else if (throwable instanceof AudioSink.WriteException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_AUDIO_TRACK_WRITE_EXCEPTION;
            } else if (throwable instanceof MediaCodec.CryptoException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_CRYPTO_EXCEPTION;
            } else if (throwable instanceof BehindLiveWindowException) {
                errorType = PlayerWrapper.VIDEO_UNAVAILABLE_BEHIND_LIVE_EXCEPTION;
            }

            // The listener is notified first; PlaybackException.Reason converts the wrapper reason
            // into the code string stored in the Youbora dimension.
            playerListener.onPlayerError(errorType);
            if (options != null) {
                Log.d(TAG, "Set errorCode in CustomDimension9:" + PlaybackException.Reason.createFromErrorReason(errorType).getCode());
                options.setContentCustomDimension9(PlaybackException.Reason.createFromErrorReason(errorType).getCode());
            }
        }
    };

    public ClaroPlayerWrapper(Context context) {
        // Builds the full-size overlay once and registers the error-trigger receiver for the
        // wrapper's lifetime; finalize unregisters it.
        Log.d(TAG, "Creating ClaroPlayerWrapper.");
        this.context = context;

        overlayView = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayView.setLayoutParams(layoutParams);

        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                // Ignore exception.
            }
        } else {
            receiver = new PlayerWrapperBroadcastReceiver();
        }
        IntentFilter errorFilter = new IntentFilter("tv.3ss.action.TRIGGER_ERROR");
        // From API 33 the export flag is available, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps from reaching this receiver; older versions register without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, errorFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, errorFilter);
        }
    }

    @Override
    public void warmUp() {
        //ignore
    }

    @Override
    protected void finalize() throws Throwable {
        // Unregisters the receiver when the wrapper is garbage-collected; a failure, such as an
        // already unregistered receiver, is logged and finalization continues.
        if (context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.e(TAG, "Failed to unregister receiver.", e);
            }
        }
        super.finalize();
    }

    @Override
    public void play(String playUrl, String drmLicenseUrl, String pairingCode, long position, float speed, PlayerListener playerListener, Bundle extras) {
        // An immediate release also cancels a pending delayed one; otherwise a release() issued
        // just before this call would fire 500 ms later and destroy the player built below.
        release(false);

        if (subtitleView != null) {
            overlayView.removeView(subtitleView);
        }
        //get VoS translation data
        boolean isVOSEnabled = false;
        // VOS defaults to false when the extra is absent; the flag goes into the new subtitle
        // view's constructor.
        if (extras.containsKey("tv.3ss.extra.VOS") ) {
            isVOSEnabled = extras.getBoolean("tv.3ss.extra.VOS");
            Log.d(TAG, "Vos data exists");
        }
        Log.d(TAG, "is vos:"+ isVOSEnabled);
        subtitleView = new CustomBitmovinSubtitleView(context, null, 0, isVOSEnabled);
        overlayView.addView(subtitleView);
        subtitleView.setVisibility(View.VISIBLE);

        Log.i(TAG, "playback Type:" + extras.get("tv.3ss.extra.PLAYBACK_TYPE"));
        if (extras.containsKey("tv.3ss.extra.PLAYBACK_TYPE") && extras.getString("tv.3ss.extra.PLAYBACK_TYPE") != null) {
            playbackType = PlaybackType.valueOf(extras.getString("tv.3ss.extra.PLAYBACK_TYPE"));
        }

        this.playerListener = playerListener;
        this.playbackUrl = playUrl;

        PlayerConfiguration playerConfiguration = new PlayerConfiguration();
        PlaybackConfiguration playbackConfiguration = new PlaybackConfiguration();
        // A speed of 0 loads the source paused; any other value starts playback once loaded.
        // Tunneled playback is turned off.
        playbackConfiguration.setAutoplayEnabled(speed != 0);
        playbackConfiguration.setTunneledPlaybackEnabled(false);
        playerConfiguration.setPlaybackConfiguration(playbackConfiguration);

        // A new player per play, bound to the surface last given to setSurface; every listener is
        // registered before load so this source's ready and error events reach the wrapper.
        bitmovinPlayer = new BitmovinPlayer(context, playerConfiguration);
        bitmovinPlayer.setSurface(surface);
        bitmovinPlayer.addEventListener(onStallEndedListener);
        bitmovinPlayer.addEventListener(onPlaybackFinishedListener);
        bitmovinPlayer.addEventListener(onReadyListener);
        bitmovinPlayer.addEventListener(onAudioChangedListener);
        bitmovinPlayer.addEventListener(onGetAvailableAudioListener);
        bitmovinPlayer.addEventListener(onSubtitleChangedListener);
        bitmovinPlayer.addEventListener(onGetAvailableSubtitlesListener);
        bitmovinPlayer.addEventListener(onErrorListener);
        bitmovinPlayer.addEventListener((OnTimeShiftedListener) timeShiftedEvent -> getCurrentPosition());

        subtitleView.setPlayer(bitmovinPlayer);
        SourceItem sourceConfig = new SourceItem(playUrl);
        // The start offset is in whole seconds: 90,500 ms becomes 90 s. A position of 0 or less
        // leaves the source without options, starting at its default point.
        if(position > 0) {
            SourceOptions options = new SourceOptions(TimeUnit.MILLISECONDS.toSeconds(position), null);
            sourceConfig.setOptions(options);
        }

        // A non-empty pairing code turns on Widevine with the license URL and sends the code in a
        // privateData header on license requests; an empty code loads the source without DRM.
        if (!pairingCode.isEmpty()) {
            Map<String, String> httpHeaders = new HashMap<>();
            httpHeaders.put("privateData", pairingCode);
            DRMConfiguration drmUrl = new WidevineConfiguration(drmLicenseUrl);
            drmUrl.setHttpHeaders(httpHeaders);
            sourceConfig.addDRMConfiguration(drmUrl);
        }

        // The analytics adapter is attached to the new player before load so it observes the
        // session from the start; tracking data comes from the same extras.
        initializeYouboraPlugin();
        if (youboraPlugin != null) {
            youboraPlugin.setAdapter(new BitmovinAdapter(bitmovinPlayer));
            initTrackingData(extras);
        }
        bitmovinPlayer.load(sourceConfig);
        // Only a speed below 0 or above 1 is passed to the player: 2.0 is set, while 0, 0.5 and 1
        // leave the player's default rate.
        if (speed < 0 || speed > 1) {
            bitmovinPlayer.setPlaybackSpeed(speed);
        }
    }

    @Override
    public void release() {
        // The public release is always deferred, so a play arriving within 500 ms replaces the
        // player through its own immediate release.
        Log.d(TAG, "Release is called. Delay release will be triggered.");
        release(true);
    }

    private void release(boolean delayed) {
        // Removing the pending runnable first keeps at most one delayed teardown queued and lets
        // an immediate release cancel a deferred one.
        handler.removeCallbacks(runnable);
        if (delayed) {
            Log.d(TAG, "Release will be delayed with 500");
            handler.postDelayed(runnable, 500);
        } else {
            Log.d(TAG, "Release will be performed.");
            // The source is unloaded before the player is destroyed; nulling the field turns later
            // control calls into no-ops.
            if (bitmovinPlayer != null) {
                bitmovinPlayer.unload();
                bitmovinPlayer.destroy();
                bitmovinPlayer = null;
            }

            // The plugin itself survives so the next play can reuse it with a new adapter.
            if (youboraPlugin != null) {
                youboraPlugin.removeAdapter();
            }

            // Clearing the listener silences the error listener for events that arrive after
            // teardown.
            playerListener = null;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Not applied to a running player; the next play hands it to the new instance.
        this.surface = surface;
    }

    @Override
    public void setSurfaceSize(int format, int width, int height) {
        // Only logged; nothing is forwarded to the player.
        Log.d(TAG, "setSurfaceSize(format[" + format + "],width[" + width + "],height[" + height + "])");
    }

    @Override
    public void setStreamVolume(float volume) {
        if (bitmovinPlayer != null) {
            // The float is truncated toward zero before reaching the player, so 75.9 becomes 75.
            bitmovinPlayer.setVolume((int) volume);
        }
    }

    @Override
    public void pause() {
        if (bitmovinPlayer != null) {
            bitmovinPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (bitmovinPlayer != null) {
            bitmovinPlayer.play();
        }
    }

    @Override
    public void seekTo(long position) {
        Log.d(TAG, "Seek to: " + position);
        if (bitmovinPlayer != null) {
            // The position is clamped to the range 0 to duration in milliseconds, then truncated
            // to whole seconds, so 12,999 ms seeks to 12 s.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(normalizePosition(position));

            // Live streams are time-shifted instead of seeked, adding the max time shift to the
            // seconds: with a max time shift of -3600 s and a request of 600,000 ms, the offset is
            // 600 - 3600 = -3000 s.
            if (!bitmovinPlayer.isLive()) {
                bitmovinPlayer.seek(seconds);
            } else {
                double offset = seconds + bitmovinPlayer.getMaxTimeShift();
                Log.d(TAG, "Timeshift to: " + offset);
                bitmovinPlayer.timeShift(offset);
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 without a player; otherwise the player's seconds are truncated before
        // conversion, so 12.7 s reports 12,000 ms.
        if (bitmovinPlayer == null) {
            return 0;
        }

        return TimeUnit.SECONDS.toMillis((long) bitmovinPlayer.getCurrentTime());
    }

    @Override
    public long getDuration() {
        // -1 signals that no player exists.
        if (bitmovinPlayer == null) {
            return -1;
        }

        double duration;
        // A finite duration is used directly. An infinite one on a live stream becomes the negated
        // max time shift, so -3600 gives 3600 s, reported as 3,600,000 ms.
        if (bitmovinPlayer.getDuration() != Double.POSITIVE_INFINITY) {
            duration = bitmovinPlayer.getDuration();
        } else if (bitmovinPlayer.isLive()) {
            duration = -bitmovinPlayer.getMaxTimeShift();
        } else {
            duration = (long) bitmovinPlayer.getDuration();
        }

        Log.d(TAG, "Duration: " + (long) duration);
        return TimeUnit.SECONDS.toMillis((long) duration);
    }

    private long normalizePosition(long position) {
        // Negative positions become 0. The upper clamp applies only when the duration is positive
        // and not Long.MAX_VALUE, so with -1 (no player) or 0 the position passes through
        // unchanged.
        position = Math.max(0, position);
        long duration = getDuration();

        if (duration > 0 && duration != Long.MAX_VALUE) {
            position = Math.min(duration, position);
            Log.d(TAG, "Normalized position[" + position + "] between 0 and duration[" + duration + "]");
        }

        return position;
    }

    @Override
    public void setSelectedTrack(int type, String trackId) {
        Log.d(TAG, "Select track: (type[" + type + "],trackId[" + trackId + "])");

        // A null id only matters for subtitles, where it turns them off; a null audio id and any
        // type other than audio or subtitle are ignored.
        if (trackId != null) {
            switch (type) {
                case TvTrackInfo.TYPE_AUDIO:
                    bitmovinPlayer.setAudio(trackId);
                    break;
                case TvTrackInfo.TYPE_SUBTITLE:
                    bitmovinPlayer.setSubtitle(trackId);
                    break;
            }
        } else if (type == TvTrackInfo.TYPE_SUBTITLE) {
            bitmovinPlayer.setSubtitle(null);
        }
    }

    @Override
    public View onCreateOverlayView() {
        // Both views are made visible on each call, and the same FrameLayout instance is returned
        // every time.
        if (subtitleView != null) {
            subtitleView.setVisibility(View.VISIBLE);
        }
        overlayView.setVisibility(View.VISIBLE);
        return overlayView;
    }

    @Override
    public List<TvTrackInfo> getAllTracks() {
        // Subtitles are listed before audio, and tracks with an empty id are skipped, so each
        // returned entry carries an id that setSelectedTrack can take back.
        List<TvTrackInfo> allTracks = new ArrayList<>();
        for (SubtitleTrack subtitle : bitmovinPlayer.getAvailableSubtitles()) {
            Log.d(TAG, "Subtitle: " + subtitle.getId() + " " + subtitle.getLanguage());
            if (!TextUtils.isEmpty(subtitle.getId())) {
                allTracks.add(getTvTrackInfo(3, subtitle.getLanguage(), subtitle.getId()));
            }
        }
        for (AudioTrack audio : bitmovinPlayer.getAvailableAudio()) {
            Log.d(TAG, "Audio: " + audio.getId() + " " + audio.getLanguage());
            if (!TextUtils.isEmpty(audio.getId())) {
                allTracks.add(getTvTrackInfo(1, audio.getLanguage(), audio.getId()));
            }
        }
        return allTracks;
    }

    private void setDefaultTracks() {
        // The general preferences default to the app language, while the player-specific ones
        // default to null and take priority when set. The hard-of-hearing flag is only logged.
        String audioLanguage = Settings.audioLanguage.get(context, FlavoredLocaleUtils.getApplicationLanguage());
        String subtitlesLanguage = Settings.subtitlesLanguage.get(context, FlavoredLocaleUtils.getApplicationLanguage());
        String playerAudioLanguage = Settings.playerAudioLanguage.get(context, null);
        String playerSubtitlesLanguage = Settings.playerSubtitlesLanguage.get(context, null);
        String hardOfHearing = Settings.hardOfHearing.get(context, "SCREEN_SUBTITLE_OFF");
        boolean isHardOfHearingEnabled = !"SCREEN_SUBTITLE_OFF".equalsIgnoreCase(hardOfHearing);

        Log.d(TAG, "Preferred languages: audio[" + audioLanguage
                + "] subtitles[" + subtitlesLanguage + "] HoH enabled[" + isHardOfHearingEnabled + "]");

        boolean succeeded = false;

        // Subtitles try the player-specific language first and the general preference second,
        // matching case-insensitively among tracks with non-empty ids; the first match wins, and
        // with no match no subtitle is forced on.
        if (!TextUtils.isEmpty(playerSubtitlesLanguage)) {
            for (SubtitleTrack subtitle : bitmovinPlayer.getAvailableSubtitles()) {
                Log.d(TAG, "Secondary subtitle: " + subtitle.getId() + " " + subtitle.getLanguage());
                if (!TextUtils.isEmpty(subtitle.getId()) && playerSubtitlesLanguage.equalsIgnoreCase(subtitle.getLanguage())) {
                    Log.d(TAG, "Set secondary subtitle:" + subtitle.getLanguage() + " ; " + subtitle.getId());
                    bitmovinPlayer.setSubtitle(subtitle.getId());
                    playerListener.onTrackSelected(getTvTrackInfo(3, subtitle.getLanguage(), subtitle.getId()));
                    succeeded = true;
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(subtitlesLanguage) && !succeeded) {
            for (SubtitleTrack subtitle : bitmovinPlayer.getAvailableSubtitles()) {
                Log.d(TAG, "Subtitle: " + subtitle.getId() + " " + subtitle.getLanguage());
                if (!TextUtils.isEmpty(subtitle.getId()) && subtitlesLanguage.equalsIgnoreCase(subtitle.getLanguage())) {
                    Log.d(TAG, "Set subtitle:" + subtitle.getLanguage() + " ; " + subtitle.getId());
                    bitmovinPlayer.setSubtitle(subtitle.getId());
                    playerListener.onTrackSelected(getTvTrackInfo(3, subtitle.getLanguage(), subtitle.getId()));
                    break;
                }
            }
        }

        // The flag is reused for audio, so the subtitle outcome is cleared before it can affect
        // the audio fallback.
        succeeded = false;

        if (!TextUtils.isEmpty(playerAudioLanguage)) {
            for (AudioTrack audio : bitmovinPlayer.getAvailableAudio()) {
                Log.d(TAG, "Secondary Audio: " + audio.getId() + " " + audio.getLanguage());
                if (!TextUtils.isEmpty(audio.getId()) && playerAudioLanguage.equalsIgnoreCase(audio.getLanguage())) {
                    Log.d(TAG, "Set secondary audio:" + audio.getLanguage() + " ; " + audio.getId());
                    bitmovinPlayer.setAudio(audio.getId());
                    playerListener.onTrackSelected(getTvTrackInfo(1, audio.getLanguage(), audio.getId()));
                    succeeded = true;
                    break;
                }
            }
        }

        // With the player audio language unset and a preference of en, tracks [es, EN] select EN;
        // tracks [es, fr] match nothing, and the fallback below picks es, the first listed track.
        if (!TextUtils.isEmpty(audioLanguage) && !succeeded) {
            for (AudioTrack audio : bitmovinPlayer.getAvailableAudio()) {
                Log.d(TAG, "Audio: " + audio.getId() + " " + audio.getLanguage());
                if (!TextUtils.isEmpty(audio.getId()) && audioLanguage.equalsIgnoreCase(audio.getLanguage())) {
                    Log.d(TAG, "Set audio:" + audio.getLanguage() + " ; " + audio.getId());
                    bitmovinPlayer.setAudio(audio.getId());
                    playerListener.onTrackSelected(getTvTrackInfo(1, audio.getLanguage(), audio.getId()));
                    succeeded = true;
                    break;
                }
            }
        }

        // Unlike subtitles, audio is set whenever the player lists at least one audio track.
        if (!succeeded && bitmovinPlayer.getAvailableAudio().length > 0) {
            AudioTrack audio = bitmovinPlayer.getAvailableAudio()[0];
            Log.d(TAG, "Set audio:" + audio.getLanguage() + " ; " + audio.getId());
            bitmovinPlayer.setAudio(audio.getId());
            playerListener.onTrackSelected(getTvTrackInfo(1, audio.getLanguage(), audio.getId()));
        }
    }

    /**
     * Create an instance of TvTrackInfo for generic track.
     *
     * @param type     Renderer type of the track (1 audio, 2 video, 3 text).
     * @param language language representation of the track.
     * @param trackId  id of the given track.
     * @return Track info representation of the given bitmovin track.
     */
    private TvTrackInfo getTvTrackInfo(int type, String language, String trackId) {
        // Type codes follow the renderer convention in the javadoc, not the TvTrackInfo constants.
        // Audio and subtitle tracks carry a language, video does not, every built track gets an
        // empty extras bundle, and an unknown code yields null.
        Bundle extra = new Bundle();
        TvTrackInfo.Builder builder;

        switch (type) {
            case 1 -> {
                builder = new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, trackId);
                builder.setLanguage(language);
            }
            case 2 -> builder = new TvTrackInfo.Builder(TvTrackInfo.TYPE_VIDEO, trackId);
            case 3 -> {
                builder = new TvTrackInfo.Builder(TvTrackInfo.TYPE_SUBTITLE, trackId);
                builder.setLanguage(language);
            }
            default -> {
                Log.d(TAG, "Render type unknown: " +type);
                return null;
            }
        }
        builder.setExtra(extra);

        return builder.build();
    }

    @Override
    public void notifyMetadataChanged(Bundle extras) {
        // Acts only when a plugin with an adapter exists and the extras carry content id, channel
        // name and user id; the current view is stopped, the options rewritten and a new view
        // started, so the new metadata applies to a fresh view.
        if (youboraPlugin == null) {
            return;
        }

        BaseAdapter adapter = youboraPlugin.getAdapter();
        if (adapter == null) {
            return;
        }

        if (extras != null && extras.containsKey("tv.3ss.extra.TRACKING_CONTENT_ID") &&
                extras.containsKey("tv.3ss.extra.TRACKING_CHANNEL_NAME") && extras.containsKey("tv.3ss.extra.TRACKING_USER_ID")) {
            adapter.fireStop(new HashMap<>());
            initTrackingData(extras);
            adapter.fireStart(new HashMap<>());
        }
    }

    /**
     * Send fatal error to Youbora.
     * @param extras - track information
     * */
    protected void sendError(Bundle extras) {
        // Reads the Error from the ERROR extra, then resets and refills the Youbora options from
        // the same extras before deciding whether the report can go out.
        if (extras == null) {
            Log.e(TAG, "Cannot send error tracking because bundle is NULL.");
            return;
        }

        tv.caldelio.threeready.api.log.model.Error error = (tv.caldelio.threeready.api.log.model.Error) extras.getSerializable("tv.3ss.extra.ERROR");
        initializeYouboraPlugin();
        FlavoredYouboraReports.TrackingInfoState state = initTrackingData(extras);
        // NOT_NEEDED means there is no plugin or the content or user id is missing, so nothing can
        // be reported.
        if (state == FlavoredYouboraReports.TrackingInfoState.NOT_NEEDED) {
            Log.w(TAG, "Cannot send error[" + error.getErrorCode() + "] to Youbora because needed information like user or contentID is missing.");
            return;
        } else if (state == FlavoredYouboraReports.TrackingInfoState.RUNNING) {
            // While device data is still being gathered the call reschedules itself every 500 ms,
            // at most 3 times: errorRetry goes from 0 to 1, 2 and 3 on the first three RUNNING
            // results, and a fourth one gives up.
            if (errorRetry < 3) {
                errorRetry++;
            } else {
                Log.w(TAG, "Cannot send error[" + error.getErrorCode() + "] to Youbora because could not gather needed information for the tracking.");
                return;
            }

            Log.w(TAG, "Send error is missing key information. Wait to give time the system to gather the needed info");
            new Handler().postDelayed(() -> sendError(extras), 500);
            return;
        }

        // Cancelling the pending delayed release keeps the player and adapter alive while the
        // fatal error is reported; the release that follows is immediate.
        errorRetry = 0;
        handler.removeCallbacks(runnable);
        youboraPlugin.fireFatalError(error.getErrorCode(), error.getCustomMessage(), "", null);
        Log.d(TAG, "fireFatalError was triggered because of errorCode:" + error.getErrorCode() + " ; " + error.getCustomMessage());
        release(false);
    }

    /**
     * Initialize YouBora plugin.
     * */
    private void initializeYouboraPlugin() {
        // Created only once, and only when the app config has an account code; without one the
        // plugin stays null and every later call tries again.
        if (youboraPlugin == null) {
            String accountCode = Components.get(AppConfig.class).getYouboraAccount();

            if (accountCode != null) {
                Options youboraOptions = new Options();
                youboraOptions.setAccountCode(accountCode);
                youboraOptions.setEnabled(true);
                youboraPlugin = new Plugin(youboraOptions, context.getApplicationContext());

                Log.d(TAG, "Youbora plugin initialized with: " +accountCode+ "!");
            } else {
                Log.e(TAG, "Could not initialize Youbora plugin, missing account on CC!");
            }
        } else {
            // On reuse, the per-playback fields are blanked so the audio language, subtitles,
            // codec and error code of the previous session are not carried over.
            Options options = youboraPlugin.getOptions();
            options.setContentLanguage("");
            options.setContentSubtitles("");
            options.setContentEncodingAudioCodec("");
            options.setContentCustomDimension9("");
        }
    }

    /**
     * Fill the tracking information to the youbora card.
     * */
    @SuppressLint("CheckResult")
    private FlavoredYouboraReports.TrackingInfoState initTrackingData(Bundle extras) {
        // Returns NOT_NEEDED without a plugin and also when the content id or user id is missing;
        // the channel name is optional here.
        Options options = youboraPlugin != null ? youboraPlugin.getOptions() : null;
        if (options == null) {
            return FlavoredYouboraReports.TrackingInfoState.NOT_NEEDED;
        }

        if (extras != null && extras.containsKey("tv.3ss.extra.TRACKING_CONTENT_ID") && extras.containsKey("tv.3ss.extra.TRACKING_USER_ID")) {
            // Device data is gathered once per wrapper; until it arrives the options stay unfilled
            // and RUNNING is returned, and the async callback calls this method again to fill
            // them.
            if (trackingInfo == null) {
                gatherTrackingData(extras);
                return FlavoredYouboraReports.TrackingInfoState.RUNNING;
            }
            options.setUsername(extras.getString("tv.3ss.extra.TRACKING_USER_ID"));
            options.setContentTitle(extras.getString("tv.3ss.extra.TRACKING_CONTENT_TITLE"));
            options.setContentChannel(extras.containsKey("tv.3ss.extra.TRACKING_CHANNEL_NAME") ? extras.getString("tv.3ss.extra.TRACKING_CHANNEL_NAME") : null);
            options.setContentCustomDimension1("net-android");
            options.setContentResource(playbackUrl);
            // Dimension 2 gets the serial number and dimension 3 the middleware version, following
            // the order in which gatherTrackingData builds the array.
            options.setContentCustomDimension2(trackingInfo[0]);
            options.setContentCustomDimension3(trackingInfo[1]);
            options.setContentCustomDimension4(FlavoredDeviceUtils.getAppVersion(context));
            options.setContentCustomDimension5(FlavoredDeviceUtils.getDeviceName(context));

            options.setContentCustomDimension6(FlavoredDeviceUtils.getActiveNetworkMacAddress(context));
            options.setContentCustomDimension7(FlavoredDeviceUtils.getActiveNetworkIpAddress(context));
            options.setContentCustomDimension8(FlavoredDeviceUtils.getWifiStrengthLevel(context) + "");

            // The reboot count is the size of the list stored under reboot_data, or 0 when none is
            // stored.
            ArrayList<Long> rebootList = SharedPreferencesUtils.getLongArrayListValues(context, "reboot_data", null);
            int rebootCount = rebootList == null ? 0 : rebootList.size();
            Log.d(TAG, "Number of boots the STB done in the last 24h = " + rebootCount);
            options.setContentCustomDimension10(Integer.toString(rebootCount));
            options.setAppName(PackageUtils.getAppNameByPackageName(context, "br.com.netcombo.now.stbtvclient"));
            options.setAppReleaseVersion(FlavoredDeviceUtils.getAppVersion(context));

            options.setDeviceType("SmartTV");
            options.setContentGenre(extras.getString("tv.3ss.extra.TRACKING_CONTENT_GENRE"));
            options.setContentId(extras.getString("tv.3ss.extra.TRACKING_CONTENT_ID"));
            String openedApps = FlavoredYouboraReports.getOpenedAppsWithDuration(context);
            Log.d(TAG, "Opened apps with duration: " + openedApps);
            options.setContentPackage(openedApps);

            options.setContentSeason(extras.getString("tv.3ss.extra.TRACKING_CONTENT_SEASON"));
            options.setContentEpisodeTitle(extras.getString("tv.3ss.extra.TRACKING_CONTENT_EPISODE_TITLE"));
            options.setContentGracenoteId(extras.containsKey("tv.3ss.extra.TRACKING_CONTENT_GRACENOTE_ID") ? extras.getString("tv.3ss.extra.TRACKING_CONTENT_GRACENOTE_ID") : null);
            options.setProgram(extras.containsKey("tv.3ss.extra.TRACKING_PROGRAM") ? extras.getString("tv.3ss.extra.TRACKING_PROGRAM") : null);
            // The content type is mapped to movie, live or episode only when the extra is present;
            // otherwise the option keeps its earlier value.
            String contentType = extras.getString("tv.3ss.extra.TRACKING_CONTENT_TYPE");
            if (contentType != null)
                options.setContentType(getContentTypeForTracking(contentType));

            return FlavoredYouboraReports.TrackingInfoState.DONE;
        }

        return FlavoredYouboraReports.TrackingInfoState.NOT_NEEDED;
    }

    /**
     * Collect all the tracking information asynchronously and then fill the youbora card.
     *
     * @param extras
     * */
    @SuppressLint("CheckResult")
    private void gatherTrackingData(Bundle extras) {
        // Both middleware calls run in parallel on io threads and are combined into one array,
        // handled on the main thread, where trackingInfo is stored and initTrackingData fills the
        // options. On failure trackingInfo stays null, so the next initTrackingData call gathers
        // again. The subscription is not kept, so it cannot be cancelled.
        Observable.zip(
                mwHandler.getAndroidSerialNumber().toObservable().subscribeOn(Schedulers.io()),
                mwHandler.getMiddlewareVersion().toObservable().subscribeOn(Schedulers.io()),
                (serialNumber, middlewareVersion) -> new String[]{serialNumber, middlewareVersion}
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trackingInfo -> {
                    this.trackingInfo = trackingInfo;
                    initTrackingData(extras);
                }, throwable -> Log.e(TAG, "Failed to gather tracking data.", throwable));
    }

    /**
     * Returns the language of the player's current audio or subtitle track, or an empty string
     * when none is selected or the type is neither.
     */
    private String getLanguageForTracking(int type) {
        if (type == TvTrackInfo.TYPE_AUDIO) {
            AudioTrack audioTrack = bitmovinPlayer.getAudio();
            if (audioTrack != null) {
                return audioTrack.getLanguage();
            }
        } else if (type == TvTrackInfo.TYPE_SUBTITLE) {
            SubtitleTrack subtitleTrack = bitmovinPlayer.getSubtitle();
            if (subtitleTrack != null) {
                return subtitleTrack.getLanguage();
            }
        }

        return "";
    }

    /**
     * Determine the content is live/movie/series.
     *
     * @param type
     * */
    private String getContentTypeForTracking(String type) {
        // Movie maps to movie, Program and Default to live, Series and Episode to episode, and any
        // other string to an empty one.
        if (Content.Movie.name().equals(type)) {
            return "movie";
        } else if (Content.Program.name().equals(type) || Content.Default.name().equals(type)) {
            return "live";
        } else if (Content.Series.name().equals(type) || Content.Episode.name().equals(type)) {
            return "episode";
        } else {
            return "";
        }
    }

    /**
     * Check the playback type.
     *
     * @param playbackType
     * @return true if the given playback type was previously set.
     * */
    private boolean isPlaybackTypeOf(PlaybackType playbackType) {
        return this.playbackType != null && this.playbackType == playbackType;
    }

    /**
     * Mirrors the player's current audio language, subtitle language and audio codec into the
     * Youbora options, writing empty strings for missing values; called after ready and after each
     * track change.
     */
    private void setAudioAndSubtitleTracking() {
        if (youboraPlugin == null) {
            return;
        }
        Options options = youboraPlugin.getOptions();

        options.setContentLanguage(getLanguageForTracking(TvTrackInfo.TYPE_AUDIO));
        options.setContentSubtitles(getLanguageForTracking(TvTrackInfo.TYPE_SUBTITLE));
        options.setContentEncodingAudioCodec(bitmovinPlayer.getPlaybackAudioData() != null ? bitmovinPlayer.getPlaybackAudioData().getCodec() : "");
    }

    /**
     * Broadcast receiver to handle player specific actions.
     */
    private class PlayerWrapperBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the trigger-error action is handled; its extras, including the serialized
            // Error, go to sendError, which reports the error and releases the player.
            Log.d(TAG, "Intent received:" + intent.getAction());
            if ("tv.3ss.action.TRIGGER_ERROR".equalsIgnoreCase(intent.getAction())) {
                sendError(intent.getExtras());
            }
        }
    }
}
