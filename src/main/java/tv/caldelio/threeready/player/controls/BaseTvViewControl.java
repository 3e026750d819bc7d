package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.PlaybackParams;
import android.media.tv.TvInputManager;
import android.media.tv.TvTrackInfo;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.helper.BundleBuilder;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.PlayerWrapper;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.commands.StopEventCommand;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.ExactSuccess;

/**
 * A control that plays through a TV input on the TV view: a start tunes the view to the input,
 * the transport commands go to the input's time shift, and the view's callbacks come back as
 * command results and playback events.
 *
 * The controls of all domains share one view; the one that starts takes its callbacks over.
 */
public abstract class BaseTvViewControl extends ResolverControl<TvView> {
    static final String TAG = LogTag.makeTag(BaseTvViewControl.class);

    /**
     * No start is waiting for the input to report video.
     */
    private static final long NO_COMMAND = Long.MIN_VALUE;

    /**
     * The view is driven on the thread it belongs to.
     */
    protected final Handler viewHandler = new Handler(Looper.getMainLooper());

    /**
     * The id of the start command waiting for the input to report video or a failure.
     */
    private volatile long pendingStartId = NO_COMMAND;

    private final TvView.TvInputCallback inputCallback = new InputCallback();
    private final TvView.TimeShiftPositionCallback positionCallback = new PositionCallback();

    public BaseTvViewControl(Context context, PlaybackDomain domain, TvView playbackView) {
        super(context, domain, playbackView);
    }

    /**
     * Tunes the view to the input with the start arguments. The start succeeds when the input
     * reports video and fails when it reports an error or the connection fails.
     */
    @Override
    public void start(long id, Bundle arguments) {
        final String inputId = getTifInputId(arguments);
        final Uri uri = getTifPlaybackUri(arguments);
        final Bundle params = getTifPlaybackParamsBuilder(arguments).build();

        Log.d(TAG, "Tune input[" + inputId + "], uri[" + uri + "] for command[" + id + "]");
        pendingStartId = id;
        viewHandler.post(() -> {
            playbackView.setCallback(inputCallback);
            playbackView.setTimeShiftPositionCallback(positionCallback);
            playbackView.tune(inputId, uri, params);
        });
    }

    /**
     * Releases the input's session.
     */
    @Override
    public void stop(long id) {
        pendingStartId = NO_COMMAND;
        viewHandler.post(() -> {
            playbackView.reset();
            confirm(id);
        });
    }

    /**
     * @return The arguments the start needs besides the command's own; none by default.
     */
    @Override
    public Bundle resolveCommandArguments(Bundle arguments) throws PlaybackException {
        return new Bundle();
    }

    /**
     * @return The middleware playback timeout of the playback settings.
     */
    @Override
    public long getDispatchTimeout(PlaybackAction action) {
        return Components.get(PlaybackSettings.class).getMwPlaybackTimeout(TimeUnit.MILLISECONDS);
    }

    /**
     * @return The id of the TV input to tune to.
     */
    protected abstract String getTifInputId(Bundle arguments);

    /**
     * @return The channel uri to tune to.
     */
    protected abstract Uri getTifPlaybackUri(Bundle arguments);

    /**
     * @return The parameters of the tune; none by default.
     */
    protected BundleBuilder getTifPlaybackParamsBuilder(Bundle arguments) {
        return new BundleBuilder();
    }

    @Override
    public void pause(long id) {
        viewHandler.post(() -> {
            playbackView.timeShiftPause();
            confirm(id);
        });
    }

    @Override
    public void resume(long id) {
        viewHandler.post(() -> {
            playbackView.timeShiftResume();
            confirm(id);
        });
    }

    /**
     * Seeks to the position in milliseconds.
     */
    @Override
    public void jump(long id, long ms) {
        viewHandler.post(() -> {
            playbackView.timeShiftSeekTo(ms);
            applyPosition(ms, true);
            confirm(id);
        });
    }

    @Override
    public void setSpeedStep(long id, int step) {
        viewHandler.post(() -> {
            playbackView.timeShiftSetPlaybackParams(new PlaybackParams().setSpeed(stepToSpeed(step)));
            applySpeedStep(step);
            confirm(id);
        });
    }

    /**
     * No trick play speeds: the content is only jumped in.
     */
    @Override
    public int[] getSpeedSteps() {
        return new int[0];
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /**
     * Positions are the stream's own.
     */
    @Override
    public long getOffset() {
        return 0;
    }

    @Override
    public void selectAudioTrack(long id, String trackId) {
        selectTrack(id, TvTrackInfo.TYPE_AUDIO, trackId);
    }

    /**
     * A null track id turns the subtitles off.
     */
    @Override
    public void selectSubtitleTrack(long id, String trackId) {
        selectTrack(id, TvTrackInfo.TYPE_SUBTITLE, trackId);
    }

    private void selectTrack(long id, int type, String trackId) {
        viewHandler.post(() -> {
            playbackView.selectTrack(type, trackId);
            confirm(id);
        });
    }

    @Override
    public void mute(long id) {
        viewHandler.post(() -> {
            playbackView.setStreamVolume(0f);
            confirm(id);
        });
    }

    @Override
    public void unMute(long id) {
        viewHandler.post(() -> {
            playbackView.setStreamVolume(1f);
            confirm(id);
        });
    }

    @Override
    protected void fillMediaTrackInfo(PlaybackDetailsBuilder builder) {
        builder.setCurrentAudioTrack(getSelectedTrack(TvTrackInfo.TYPE_AUDIO))
                .setCurrentSubtitleTrack(getSelectedTrack(TvTrackInfo.TYPE_SUBTITLE))
                .setCurrentVideoTrack(getSelectedTrack(TvTrackInfo.TYPE_VIDEO));
    }

    @Override
    protected TvTrackInfo[] getAudioTracks() {
        return getTracks(TvTrackInfo.TYPE_AUDIO);
    }

    @Override
    protected TvTrackInfo[] getSubtitlesTracks() {
        return getTracks(TvTrackInfo.TYPE_SUBTITLE);
    }

    private TvTrackInfo[] getTracks(int type) {
        List<TvTrackInfo> tracks = playbackView.getTracks(type);
        return tracks != null ? tracks.toArray(new TvTrackInfo[0]) : new TvTrackInfo[0];
    }

    private TvTrackInfo getSelectedTrack(int type) {
        String selectedId = playbackView.getSelectedTrack(type);
        if (selectedId == null) {
            return null;
        }
        for (TvTrackInfo track : getTracks(type)) {
            if (selectedId.equals(track.getId())) {
                return track;
            }
        }
        return null;
    }

    /**
     * The input could not be connected: the waiting start fails, else the playback failed.
     */
    protected void onConnectionFailed(String inputId) {
        Log.w(TAG, "Connection failed to input[" + inputId + "]");
        fail(PlaybackEvent.PlaybackFailed, new PlaybackException(PlaybackException.Reason.FAILED));
    }

    /**
     * The input reported that it shows no video, for a TV input reason or a player error code.
     */
    protected void onVideoUnavailable(String inputId, int reason) {
        Log.d(TAG, "Video unavailable on input[" + inputId + "], reason[" + reason + "]");
        switch (reason) {
            case TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING:
                break;
            case TvInputManager.VIDEO_UNAVAILABLE_REASON_BUFFERING:
                offerEvent(PlaybackEvent.PlaybackBuffering);
                break;
            case PlayerWrapper.VIDEO_UNAVAILABLE_REASON_ENDED: // the player reached the end of the stream
                handleEndReached();
                break;
            default:
                fail(PlaybackEvent.PlaybackUnavailable,
                        new PlaybackException(PlaybackException.Reason.createFromErrorReason(reason)));
                break;
        }
    }

    /**
     * The stream came to its end: the playback stops and reports EndReached.
     */
    protected void handleEndReached() {
        if (getCurrentState().active) {
            Log.d(TAG, "End reached for " + getStatus());
            offerEventCommand(new StopEventCommand(PlaybackEvent.EndReached, getStatus().getType(),
                    PlaybackAction.Stop, this, null));
        }
    }

    private void onVideoAvailable() {
        long startId = pendingStartId;
        pendingStartId = NO_COMMAND;
        if (startId != NO_COMMAND) {
            confirm(startId);
        }
        offerEvent(PlaybackEvent.PlaybackStarted);
    }

    /**
     * Fails the waiting start, or reports the event when no start waits.
     */
    private void fail(PlaybackEvent event, PlaybackException cause) {
        long startId = pendingStartId;
        pendingStartId = NO_COMMAND;
        if (startId != NO_COMMAND) {
            offerResult(new ExactFailure(startId, FailureReason.Generic, cause));
        } else {
            offerEvent(event, cause);
        }
    }

    private final class InputCallback extends TvView.TvInputCallback {
        @Override
        public void onConnectionFailed(String inputId) {
            BaseTvViewControl.this.onConnectionFailed(inputId);
        }

        @Override
        public void onDisconnected(String inputId) {
            Log.w(TAG, "Disconnected from input[" + inputId + "]");
            fail(PlaybackEvent.PlaybackDisconnected, new PlaybackException(PlaybackException.Reason.DISCONNECTED));
        }

        @Override
        public void onVideoAvailable(String inputId) {
            BaseTvViewControl.this.onVideoAvailable();
        }

        @Override
        public void onVideoUnavailable(String inputId, int reason) {
            BaseTvViewControl.this.onVideoUnavailable(inputId, reason);
        }

        @Override
        public void onTracksChanged(String inputId, List<TvTrackInfo> tracks) {
            offerEvent(PlaybackEvent.TracksChanged);
        }

        @Override
        public void onTrackSelected(String inputId, int type, String trackId) {
            offerEvent(PlaybackEvent.TracksChanged);
        }
    }

    private final class PositionCallback extends TvView.TimeShiftPositionCallback {
        @Override
        public void onTimeShiftCurrentPositionChanged(String inputId, long timeMs) {
            applyPosition(timeMs, false);
        }
    }
}
