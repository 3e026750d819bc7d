/*
 * Opens live-channel OTT streaming sessions through the session proxy, using the channel id from
 * the start arguments, and turns backend failures into playback failure reasons. Once a session
 * opens, it schedules a delayed task on the main looper that records the channel as last seen.
 * Closing the session cancels that pending task, so a channel left before the configured timeout
 * is not recorded. Duration is reported as unbounded.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;

/**
 * Implementation of ott live playback.
 * @see android.media.tv.TvInputService
 *
 */
public class LiveOttControl extends OttControl {

    /**
     * Holds only the most recently scheduled last-seen task; each addChannelToList overwrites it,
     * so a close can cancel only the latest one.
     */
    private Runnable lastWatchedChannelRunnable = null;

    protected final Handler channelHandler = new Handler(Looper.getMainLooper());

    private final AppConfig appConfig = Components.get(AppConfig.class);
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    public LiveOttControl(Context context, PlaybackDomain domain, TvView view) {
        super(context, domain, view);
    }

    /**
     * Method to open streaming session
     * @param arguments Start arguments.
     * @return The opened streaming session.
     */
    @Override
    public OttStreamingSession openStreamingSession(Bundle arguments) throws SessionOpenException {
        // Null when the extra is absent; it is then passed to the proxy unchanged.
        String channelId = arguments.getString("tv.3ss.extra.CHANNEL_ID");
        try {
            Log.d(TAG, "Opening streaming session for channel[" + channelId + "]");

            OttStreamingSession ottStreamingSession = sessionProxy.openChannelOttStreamingSession(channelId);

            // Reached only when the proxy returned without throwing, so failed opens never mark a
            // channel as watched.
            addChannelToList(channelId);

            return ottStreamingSession;
        } catch (BackendException e) {
            // Prefers the remote error code; when that is empty, the numeric local code is used as
            // a string, e.g. remote "" and error code 7 give "7".
            String code = TextUtils.isEmpty(e.getRemoteErrorCode()) ? "" + e.getErrorCode() : e.getRemoteErrorCode();
            throw new SessionOpenException(PlaybackException.getReasonFromResponseError(code));
        } catch (Exception e) {
            Log.e(TAG, "Failed to open streaming session", e);
            // Any failure other than a BackendException maps to the GENERIC_CDN reason.
            throw new SessionOpenException(PlaybackException.Reason.GENERIC_CDN);
        }
    }

    @Override
    protected void closeStreamingSession(SessionEndCode endCode) {
        try {
            // Runs before the base close, so a channel zapped away from within the timeout is
            // never added; the try keeps a failure here from stopping the close.
            if (lastWatchedChannelRunnable != null) {
                channelHandler.removeCallbacks(lastWatchedChannelRunnable);
            }
        } catch (Exception ignore) {
        }

        super.closeStreamingSession(endCode);
    }

    private void addChannelToList(String channelId) {
        Runnable runnable = lastWatchedChannelRunnable = () -> {
            Log.d(TAG, "Add channel[" + channelId + "] to last seen channels.");
            tvHandler.addLastSeenChannel(channelId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(() -> { },
                            e -> Log.e(TAG, "Failed to add channel[" + channelId + "] to last seen channels", e));
        };

        // The delay comes from the player settings; the task runs on the main looper, and the
        // last-seen update is subscribed on the io scheduler with errors only logged.
        channelHandler.postDelayed(runnable, appConfig.getPlayerSettings().getAddWatchedTimeoutMillis());
    }
    @Override
    public long getDuration() {
        // Long.MAX_VALUE serves as the duration of a live stream, which has no end.
        return Long.MAX_VALUE;
    }
}
