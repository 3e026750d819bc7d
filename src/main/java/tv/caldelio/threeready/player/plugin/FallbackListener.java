/*
 * Reacts to playback events by scheduling one delayed task on a main-thread Handler. After an
 * unavailable or disconnected event, it either restarts the last live command with its fallback
 * options or reports a failure; a start event cancels whatever is pending. The pending task is
 * kept in startFallback, and each new disconnect removes it before scheduling a replacement. The
 * sign of the timeout setting selects the path: a non-negative value allows the fallback, and a
 * negative value forces the failure path, using its absolute value as the delay.
 */
package tv.caldelio.threeready.player.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.PlaybackManager;
import tv.caldelio.threeready.player.commands.LiveStartCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.model.PlaybackDetails;

/**
 * Listener which postpones the starting of a fallback playback after a disconnect.
 *
 */
public class FallbackListener
        implements IPlaybackCallback {

    static final String TAG = LogTag.makeTag(FallbackListener.class);

    protected final PlaybackManager playbackManager;
    private final Handler handler;
    private final Context context;

    private Runnable startFallback;

    public FallbackListener(PlaybackManager playbackManager, Context applicationContext) {
        this.playbackManager = playbackManager;
        // Binding to the main looper makes the scheduled tasks run on the main thread, whichever
        // thread delivers the events.
        this.handler = new Handler(Looper.getMainLooper());
        this.context = applicationContext;
    }

    /**
     * Returns null when there is no last command or it is not a live one, which sends
     * onPlaybackEvent down the failure path.
     */
    protected LiveStartCommand getLastCommand() {
        StartCommand lastCommand = playbackManager.getLastCommand();
        if(lastCommand instanceof LiveStartCommand) {
            return (LiveStartCommand) lastCommand;
        }
        return null;
    }
    @Override
    public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails playbackDetails, Throwable throwable) {
        switch (event) {
            case PlaybackUnavailable:
            case PlaybackDisconnected:
                Log.v(TAG, "Handling event[" + event + "])");
                // Drops any task still pending from an earlier event, so only the latest
                // disconnect decides what runs.
                handler.removeCallbacks(startFallback);

                LiveStartCommand command = getLastCommand();
                // An unset value gives 0, meaning the task runs without delay.
                long postponeInMs = Settings.playbackFallbackTimeout.get(context, 0L);

                // For example, 5000 with a live command that has fallbacks starts the fallback
                // after 5 s, while -3000 always reaches the failure branch.
                if (postponeInMs >= 0 && command != null && command.hasFallback()) {
                    Log.v(TAG, "Playback fallback postponed in: " + postponeInMs);
                    startFallback = new FallbackListener.StartFallback(command);
                    handler.postDelayed(startFallback, postponeInMs);
                } else {
                    // For example, -3000 becomes a 3000 ms wait before failing; a non-negative
                    // value (a command without fallbacks) is used unchanged.
                    postponeInMs = postponeInMs < 0 ? -postponeInMs : postponeInMs;

                    Log.v(TAG, "Playback failure postponed in: " + postponeInMs);
                    startFallback = new FallbackListener.FailFallback(playbackDetails.getDomain(), throwable);
                    handler.postDelayed(startFallback, postponeInMs);
                }
                break;

            case PlaybackStarted:
            case StartInitiated:
                Log.v(TAG, "Playback fallback or fail canceled");
                // Cancels the pending task, whether it is a fallback or a failure report.
                handler.removeCallbacks(startFallback);
                break;
        }
    }

    private class StartFallback implements Runnable {
        private final String channelId;
        private final List<PlaybackOptionType> playbackTypes;
        private final Bundle extraDetails;

        /**
         * Copies the channel, fallback types and extras at scheduling time, so later commands do
         * not change what this task starts.
         */
        StartFallback(LiveStartCommand command) {
            channelId = command.getChannelId();
            playbackTypes = command.getFallbacks();
            extraDetails = command.getExtraDetails();
        }

        @Override
        public void run() {
            // Exceptions are caught and logged so they do not escape into the main looper.
            try {
                playbackManager.startFallback(channelId, playbackTypes, extraDetails);
            } catch (Exception e) {
                Log.e(TAG, "Failed to execute task.", e);
            }
        }
    }

    private class FailFallback implements Runnable {
        private final Throwable reason;
        private final PlaybackDomain domain;


        public FailFallback(PlaybackDomain domain, Throwable throwable) {
            this.reason = throwable;
            this.domain = domain;
        }

        @Override
        public void run() {
            try {
                // Reports PlaybackFailed with the domain and cause captured from the disconnect
                // event.
                playbackManager.fail(PlaybackEvent.PlaybackFailed, domain, reason);
            } catch (Exception e) {
                Log.e(TAG, "Failed to execute task.", e);
            }
        }
    }
}
