package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvView;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;

/**
 * Handle the replay playback, allowing the command consumer to take control over it.
 *
 * See {@link #applyPosition(long, boolean)}
 * See {@link #openStreamingSession(Bundle)}
 */
public class ReplayControl extends OttControl {

    /**
     * Stays unset until a session opens successfully, and the end-reached check is skipped while
     * it is unset.
     */
    private long broadcastDuration = PlaybackControl.DURATION_UNSET;
    /**
     * 30 days in milliseconds, which is 2,592,000,000.
     */
    private final long endCheckPositionLimit = TimeUnit.DAYS.toMillis(30);

    public ReplayControl(Context context, PlaybackDomain domain, TvView playbackView) {
        super(context, domain, playbackView);
    }

    /**
     * Opens a streaming session for replay broadcast.
     *
     * @param args Arguments containing the Broadcast to play.
     * @return The opened OTT streaming session.
     */
    @Override
    public OttStreamingSession openStreamingSession(Bundle args) throws SessionOpenException {
        // Monotonic start time, used only for the elapsed time in the log.
        long now = System.nanoTime();

        // A missing broadcast throws inside the try and surfaces as GENERIC_CDN.
        Broadcast broadcast = (Broadcast) args.getSerializable("tv.3ss.extra.BROADCAST");
        try{
            Log.d(TAG, "Opening Replay session for broadcast[" + broadcast.getId() + "]");

            OttStreamingSession session =  sessionProxy.openReplayStreamingSession(broadcast);

            Log.d(TAG, "Opened Replay session for broadcast["  + broadcast.getId() + "] in "
                    + TimeUtils.nanoDeltaMillis(now) + " ms");

            // Updated only after a successful open. A failed open keeps the previous broadcast's
            // duration.
            broadcastDuration = broadcast.getDuration();
            return session;
        } catch (BackendException e) {
            // The remote error code wins. When it is empty, the numeric local code is used as a
            // string.
            String code = TextUtils.isEmpty(e.getRemoteErrorCode()) ? e.getErrorCode() + "" : e.getRemoteErrorCode();
            throw new SessionOpenException(PlaybackException.getReasonFromResponseError(code));
        } catch (Exception e) {
            Log.e(TAG, "Failed to open Replay session", e);
            throw new SessionOpenException(PlaybackException.Reason.GENERIC_CDN);
        }
    }

    /**
     * In case of a replay event if we reach the end of the event
     * we should trigger the end reached handling.
     */
    @Override
    public void applyPosition(long ms, boolean jump) {
        // The end check below uses the raw ms, even when the base class rejected the jump, and
        // without the clamp.
        super.applyPosition(ms, jump);
        long duration = this.broadcastDuration;
        // Only positions below 30 days are compared with the broadcast duration.
        if(duration > 0 && ms < endCheckPositionLimit && ms >= duration) {
            // Fires on every update at or past the end, not only on the first one.
            handleEndReached();
        }
    }
}
