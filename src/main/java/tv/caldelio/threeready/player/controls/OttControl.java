/*
 * Shared base for OTT playback on a TvView. Each command resolution closes the previous streaming
 * session, opens a new one through the subclass's openStreamingSession, copies its URLs, private
 * data, padding, bookmark and VOS flag into the arguments, and starts a once-a-minute keep-alive
 * loop on a dedicated background thread. Those arguments become TIF tune parameters for the OTT
 * input on a placeholder channel URI, together with a Messenger through which the player reports
 * segment, bitrate, state and duration changes. The session sits in an AtomicReference, so only
 * one close path swaps it out. Stop, clear, connection failure and most video-unavailable reasons
 * close it with a matching end code, while a behind-live-window report retunes with the original
 * start arguments.
 */
package tv.caldelio.threeready.player.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.tv.TvContract;
import android.media.tv.TvInputManager;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.BundleBuilder;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.InputServiceInfo;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.StreamingSessionHandler;
import tv.caldelio.threeready.api.playback.StreamingSessionProxy;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.PlayerWrapper;
import tv.caldelio.threeready.player.commands.BehindLiveEventCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.ExactSuccess;

/**
 * Implementation of an ott playback. Common operations which should be shared between on demand and live ott playback.
 *
 * @see android.media.tv.TvInputService
 * <p>
 */
public abstract class OttControl extends BaseTvViewControl {
    /**
     * Built from getClass(), so each concrete subclass logs under its own tag.
     */
    final String TAG = LogTag.makeTag(getClass());

    // Handler on background thread for heartbeat
    private Handler backgroundHandler;

    // Currently opened streaming session.
    private final AtomicReference<OttStreamingSession> streamingSession = new AtomicReference<>(null);

    protected final InputServiceInfo serviceInfo = Components.get(InputServiceInfo.class);
    protected final StreamingSessionHandler sessionHandler = Components.get(StreamingSessionHandler.class);
    protected final StreamingSessionProxy sessionProxy = Components.get(StreamingSessionProxy.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);

    /**
     * Arguments of the latest start call, kept so a behind-live retune can rebuild the original
     * tune parameters; null until start is called.
     */
    private Bundle startExtra;
    /**
     * Handed to the player in the tune parameters; incoming messages are handled by
     * CallbackReceiver on the main looper.
     */
    private final Messenger playerCallback = new Messenger(new Handler(Looper.getMainLooper(), new CallbackReceiver()));

    public OttControl(Context context, PlaybackDomain domain, TvView playbackView) {
        super(context, domain, playbackView);
    }

    @Override
    public void start(long id, Bundle arguments) {
        // Stored before delegating, so the arguments are in place for any later retune.
        startExtra = arguments;
        super.start(id, arguments);
    }

    @Override
    public Bundle resolveCommandArguments(Bundle arguments) throws PlaybackException {
        // Base resolution runs first; the session fields are then added on top of its result.
        Bundle resolvedArguments = super.resolveCommandArguments(arguments);

        // Close the last streaming session.
        closeStreamingSession(SessionEndCode.TERMINATED);

        // Uses the raw incoming arguments. If opening throws, the exception propagates and no
        // session is held, since the close above already cleared it.
        OttStreamingSession streamingSession = openStreamingSession(arguments);
        // Stored before the null check, so a null return leaves no session and schedules no
        // heartbeat.
        this.streamingSession.set(streamingSession);

        // One heartbeat thread per control, started on the first resolve and reused; the close
        // above removed the previous heartbeat from it.
        if (backgroundHandler == null) {
            // The thread's looper backs backgroundHandler, so heartbeat work is scheduled off the
            // main thread.
            HandlerThread handlerThread =  new HandlerThread("drm-background");
            handlerThread.start();
            backgroundHandler = new Handler(handlerThread.getLooper());
        }

        // A null session adds no stream extras and starts no heartbeat; the resolved arguments are
        // still returned.
        if (streamingSession != null) {

            Log.d(TAG, "Opened session with id[" + streamingSession.getId() + "], heartbeat:" + streamingSession.getSafeTimeout()
                    + " ; isVos:" + streamingSession.isVos());

            // -1 marks that no explicit bookmark was passed in the arguments.
            long bookmarkPos = arguments.getLong("tv.3ss.extra.BOOKMARK_POS", -1);

            resolvedArguments.putString("tv.3ss.extra.STREAM_URL", streamingSession.getUrl());
            resolvedArguments.putString("tv.3ss.extra.STREAM_LICENSE_URL", streamingSession.getLicenseUrl());
            resolvedArguments.putString("tv.3ss.extra.STREAM_PRIVATE_DATA", streamingSession.getPrivateData());
            resolvedArguments.putLong("tv.3ss.extra.PRE_PADDING", streamingSession.getPrePadding());
            // Any negative caller value falls back to the session's bookmark, e.g. a missing key
            // gives -1, so the session bookmark is used; a passed 120000 is kept as is.
            resolvedArguments.putLong("tv.3ss.extra.BOOKMARK_POS", bookmarkPos < 0 ? streamingSession.getBookmark() : bookmarkPos);
            resolvedArguments.putBoolean("tv.3ss.extra.VOS", streamingSession.isVos());

            // Send the first keep alive after some initial time
            heartbeatRunnable = () -> {
                // Guards against a null injected handler; the reschedule below still runs either
                // way.
                if (sessionHandler != null) {
                    Log.d(TAG, "Sending heartbeat for session: [" + streamingSession.getId() + "] with position " + getCurrentPosition());
                    // The keep-alive is sent with the playback position read at this moment. The
                    // call runs on io with the result delivered on the main thread, and errors are
                    // only logged, so one failed heartbeat does not stop the loop.
                    sessionHandler.sendKeepAlive(streamingSession.getId(), getCurrentPosition())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<StreamSessionState>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuccess(StreamSessionState sessionState) {
                                    Log.d(TAG, "Streaming session state " + sessionState);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.d(TAG, "An error occurred while sending heartbeat: ", e);
                                }
                            });
                }
                // Reposts itself every minute, which forms the loop until closeStreamingSession
                // removes the pending callback.
                backgroundHandler.postDelayed(heartbeatRunnable, TimeUnit.MINUTES.toMillis(1));
            };
            // The first heartbeat goes out one minute after the session opens, not immediately.
            backgroundHandler.postDelayed(heartbeatRunnable, TimeUnit.MINUTES.toMillis(1));
        }

        return resolvedArguments;
    }

    // Send keep alive message with the current position to the dhv.
    private Runnable heartbeatRunnable;

    @Override
    public long getDispatchTimeout(PlaybackAction action) {
        // An OTT-specific timeout from Settings wins when configured; otherwise the base timeout
        // for the action is used.
        return Settings.ottPlaybackTimeout.get(context.get(), super.getDispatchTimeout(action));
    }

    @Override
    @SuppressLint("MissingPermission")
    protected Uri getTifPlaybackUri(Bundle arguments) {
        // Open channel zero uri since this doesn't need to be a valid channel
        // in the TIF.
        return TvContract.buildChannelUri(0).buildUpon().build();
    }

    @Override
    protected BundleBuilder getTifPlaybackParamsBuilder(Bundle arguments) {
        // Missing stream fields default to empty strings rather than null in the tune parameters.
        String url = arguments.getString("tv.3ss.extra.STREAM_URL", "");
        String privateData = arguments.getString("tv.3ss.extra.STREAM_PRIVATE_DATA", "");
        String licenseUrl = arguments.getString("tv.3ss.extra.STREAM_LICENSE_URL", "");

        // -1 when no start position was given; speed defaults to normal play (1).
        long position = arguments.getLong("tv.3ss.extra.START_POS", -1);
        float speed = arguments.getFloat("tv.3ss.extra.START_SPEED", 1f);

        // valueOf throws IllegalArgumentException for an unknown name; an absent key yields null,
        // which is then put as a null value.
        PlaybackType playbackType = arguments.containsKey("tv.3ss.extra.PLAYBACK_TYPE") ? PlaybackType.valueOf(arguments.getString("tv.3ss.extra.PLAYBACK_TYPE")) : null;
        // False when the VOS flag is absent.
        boolean vodAsset = arguments.containsKey("tv.3ss.extra.VOS") ? arguments.getBoolean("tv.3ss.extra.VOS") : false;

        BundleBuilder builder = super.getTifPlaybackParamsBuilder(arguments);

        // Static options
        builder.put("tv.3ss.extra.PLAYBACK_TYPE", playbackType != null ? playbackType.name() : null);
        builder.put("tv.3ss.extra.STREAM_URL", url);
        builder.put("tv.3ss.extra.STREAM_PRIVATE_DATA", privateData);
        builder.put("tv.3ss.extra.STREAM_LICENSE_URL", licenseUrl);
        builder.put("tv.3ss.extra.START_POS", position);
        builder.put("tv.3ss.extra.START_SPEED", speed);
        // The player reports its state changes back through this Messenger, which CallbackReceiver
        // handles.
        builder.put("tv.caldelio.threeready.NOTIFICATION_RECEIVER", playerCallback);
        builder.put("tv.3ss.extra.VOS", vodAsset);
        // Null when the arguments carry no tracking bundle.
        builder.put("tv.3ss.extra.TRACKING_BUNDLE", arguments.getBundle(("tv.3ss.extra.TRACKING_BUNDLE")));

        return builder;
    }

    @Override
    protected String getTifInputId(Bundle arguments) {
        // Every OTT playback tunes to the OTT input from InputServiceInfo, whatever the arguments
        // hold.
        return serviceInfo.getOttInputId();
    }

    @Override
    public void stop(long id) {
        // Closing the streaming session
        closeStreamingSession(SessionEndCode.TERMINATED);

        // The session is closed first, so the close reports the position read before the base stop
        // runs.
        super.stop(id);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void clear(long id) {
        // For OTT, clearing is the same as stopping: the session is closed and playback stopped.
        stop(id);
    }

    /**
     * Get the last playback url.
     *
     * @return Url of the last opened streaming session.
     */
    @Override
    protected String getPlaybackUrl() {
        OttStreamingSession streamingSession = this.streamingSession.get();
        // Null when no session is open, for example after any close or before the first resolve.
        return streamingSession != null ? streamingSession.getUrl() : null;
    }

    /**
     * Method to open streaming session
     * @param arguments Start arguments.
     * @return The opened streaming session.
     */
    protected abstract OttStreamingSession openStreamingSession(Bundle arguments) throws SessionOpenException;

    /**
     * Sends the changed metadata to the running playback session.
     */
    @Override
    public void notifyMetadataChange(long id, Bundle metadata) {
        // Posted to the view's message queue so the private command runs on the UI thread; the
        // result is offered only after it has been sent.
        playbackView.post(() -> {
            try {
                Log.d(TAG, "notifyMetadataChange: " + id);
                playbackView.sendAppPrivateCommand("tv.3ss.action.NOTIFY_METADATA_CHANGE", metadata);
                offerResult(new ExactSuccess(id));
            } catch (Exception e) {
                // A send failure is reported as a Generic failure for the same command id.
                offerResult(new ExactFailure(id, FailureReason.Generic, e));
                Log.e(TAG, "Failed to notifyMetadataChange. ", e);
            }
        });
    }

    @Override
    protected void onConnectionFailed(String inputId) {
        super.onConnectionFailed(inputId);
        // Base handling runs first; the session is then ended with CONNECTION_TIMEOUT so the
        // backend is told why.
        closeStreamingSession(SessionEndCode.CONNECTION_TIMEOUT);
    }

    @Override
    protected void onVideoUnavailable(String inputId, int reason) {
        // 8208: the player can't get segments for the starting position (behind live window).
        if (reason == PlayerWrapper.VIDEO_UNAVAILABLE_BEHIND_LIVE_EXCEPTION) {
            // Player told us that it can't get segments for the starting position, so offer an event so the
            // screens can decide what to do.
            Log.d(TAG, "onVideoUnavailable(inputId: " + inputId + ", reason: VIDEO_UNAVAILABLE_BEHIND_LIVE_EXCEPTION. Restart player.");
            // The event is offered only while playback is Started, but the retune below happens
            // regardless.
            if (getStatus().getState() == PlaybackState.Started) {
                offerEventCommand(new BehindLiveEventCommand(PlaybackEvent.BehindLiveWindowException, getStatus().getType(),
                        PlaybackAction.Start, this, null));
            }

            // Start the playback again with the original start arguments.
            String tifInputId = getTifInputId(startExtra);
            Uri tifPlaybackUri = getTifPlaybackUri(startExtra);
            BundleBuilder playbackParams = getTifPlaybackParamsBuilder(startExtra);
            // Retunes from startExtra; the streaming session is not reopened and the heartbeat
            // keeps running.
            playbackView.tune(tifInputId, tifPlaybackUri, playbackParams.build());
        } else {
            super.onVideoUnavailable(inputId, reason);

            // End session on unrecoverable error.
            switch (reason) {
                // Tuning and buffering are treated as transient, so the session stays open.
                case TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING:
                case TvInputManager.VIDEO_UNAVAILABLE_REASON_BUFFERING:
                    break;

                // Unsupported stream format.
                case PlayerWrapper.VIDEO_UNAVAILABLE_FORMAT_NOT_SUPPORTED:
                    closeStreamingSession(SessionEndCode.FORMAT_NOT_SUPPORTED);
                    break;

                // Any other reason ends the session with UNKNOWN_REASON.
                default:
                    closeStreamingSession(SessionEndCode.UNKNOWN_REASON);
                    break;
            }
        }
    }

    /**
     * Close the last running streaming session
     */
    protected void closeStreamingSession(SessionEndCode endCode) {
        // getAndSet(null) hands the session to a single caller; a repeated or concurrent close
        // sees null and does nothing.
        OttStreamingSession ottStreamingSession = streamingSession.getAndSet(null);
        if (ottStreamingSession != null) {

            Log.i(TAG, "Closing session with id[" + ottStreamingSession.getId() + "]");
            // blockingSubscribe makes the calling thread wait until the backend close succeeds or
            // fails, with the network work itself on io.
            sessionHandler.closeStreamingSession(ottStreamingSession, getCurrentPosition(), endCode)
                    .subscribeOn(Schedulers.io())
                    .toObservable()
                    .blockingSubscribe(new SessionCloseObserver(ottStreamingSession.getId()));
            // Remove the pending heartbeat job
            Log.i(TAG, "Remove heartbeat.");
            // Removes whatever runnable this instance's heartbeatRunnable field holds at this moment.
            // This runs only when a session was actually open.
            backgroundHandler.removeCallbacks(heartbeatRunnable);
        }
    }

    /**
     * Observer for the result of closing a streaming session.
     */
    private final class SessionCloseObserver implements Observer<Boolean> {
        /**
         * Kept only so the log lines can name the session.
         */
        private final String sessionId;

        public SessionCloseObserver(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Boolean isClosed) {
            Log.d(TAG, "Session with id [" + sessionId + "] has been closed.");
            // Calls the empty onComplete, so a successful close ends with just the log line.
            onComplete();
        }

        @Override
        public void onError(Throwable e) {
            // A failed close is only logged; the session reference was already cleared, so no
            // retry happens.
            Log.e(TAG, "Failed to close Session with id [" + sessionId + "]", e);
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Turns the player's Messenger messages into playback events, one event per known code.
     */
    private final class CallbackReceiver implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // The message's data bundle is forwarded unchanged as the event payload.
            Bundle bundle = msg.getData();

            Log.d(TAG, "handle message:" + msg);

            switch (msg.what) {
                case PlayerWrapper.STATE_CHANGE_MANIFEST_DOWNLOADED: {
                    offerEvent(PlaybackEvent.ManifestDownloaded, bundle);
                    break;
                }
                case PlayerWrapper.STATE_CHANGE_TEXT_SEGMENT_DOWNLOADED: {
                    offerEvent(PlaybackEvent.TextSegmentDownloaded, bundle);
                    break;
                }
                case PlayerWrapper.STATE_CHANGE_VIDEO_SEGMENT_DOWNLOADED: {
                    offerEvent(PlaybackEvent.VideoSegmentDownloaded, bundle);
                    break;
                }
                case PlayerWrapper.STATE_CHANGE_BITRATE_CHANGE: {
                    offerEvent(PlaybackEvent.BitrateChanged, bundle);
                    break;
                }
                case PlayerWrapper.STATE_CHANGE_UNKNOWN: {
                    offerEvent(PlaybackEvent.PlayerStateChanged, bundle);
                    break;
                }
                case PlayerWrapper.STATE_CHANGE_AUDIO_SEGMENT_DOWNLOADED: {
                    offerEvent(PlaybackEvent.AudioSegmentDownloaded, bundle);
                    break;
                }
                // Playback duration available.
                case PlayerWrapper.STATE_CHANGE_DURATION_CHANGE: {
                    // Stored in duration rather than offered as an event; it defaults to 0 when
                    // the extra is missing.
                    duration = bundle.getLong("tv.3ss.extra.PLAYBACK_DURATION", 0);
                    break;
                }
                default: {
                    // Unknown codes are only logged.
                    Log.w(TAG, "Unhandled Player callback code[" + msg.what + "]");
                }
            }

            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    }
}
