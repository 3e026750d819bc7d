/*
 * Bridges an Android MediaSession with the app's playback manager in both directions. Transport
 * commands that arrive through the session (play, pause, stop, seek, skip) pass navigator checks
 * and then go to the playback and player-state managers. Command results from the playback manager
 * are mapped to platform PlaybackState values and pushed back to the session. createMediaSession
 * must run before updatePlaybackState or any playback callback, because mediaSession and
 * mediaSessionCallback are null until then. releaseSession undoes the session, the activity's
 * controller and the callback registration.
 */
package tv.caldelio.threeready.assistent;

import android.app.Activity;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.PlayerStateManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Link playback controller and media session.
 */
public class PlaybackAssistantController {
    /**
     * Serves both as the log tag and as the tag given to the MediaSession constructor.
     */
    static final String TAG = LogTag.makeTag(PlaybackAssistantController.class);
    private final Activity activity;

    /**
     * Null until createMediaSession runs; releaseSession releases the session but leaves the
     * reference in place.
     */
    private MediaSession mediaSession;
    private final Navigator navigator = Components.get(Navigator.class);
    private final PlayerStateManager playerStateManager = Components.get(PlayerStateManager.class);
    final PlaybackDetailsManager playbackManager;

    /**
     * Holds -1 until createMediaSession stores the id returned by registerCallback; releaseSession
     * passes whatever it holds to unregisterCallback.
     */
    private int playbackCallbackId = -1;
    private MediaSessionCallback mediaSessionCallback;
    /**
     * The manager holds its callbacks weakly, so this field keeps the registered one alive.
     */
    private final PlaybackCallback playbackCallback = new PlaybackCallback();

    /**
     * Only stores its arguments; no session exists until createMediaSession is called.
     */
    public PlaybackAssistantController(Activity activity, PlaybackDetailsManager playbackManager) {
        this.activity = activity;
        this.playbackManager = playbackManager;
    }

    public void createMediaSession() {
        // Create a new MediaSession.
        mediaSession = new MediaSession(activity, TAG);
        // Kept in a field so updatePlaybackState can reuse its action mask later.
        mediaSessionCallback = new MediaSessionCallback();
        mediaSession.setCallback(mediaSessionCallback);
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // The callback is attached before activation, so commands arriving as soon as the session
        // goes active already reach this class.
        mediaSession.setActive(true);
        // This first state carries only the action mask and no setState call, so controllers learn
        // the supported actions before any playback result arrives.
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(mediaSessionCallback.getAvailableActions()).build());

        // Set the session's token so that client activities can communicate with it.
        MediaController mediaController = new MediaController(activity, mediaSession.getSessionToken());
        // This controller callback only logs session events and defers to the base implementation.
        mediaController.registerCallback(new MediaController.Callback() {
            @Override
            public void onSessionEvent(String event, Bundle extras) {
                Log.d(TAG, "onSessionEvent(event[" + event + "],extras[" + extras + "])");
                super.onSessionEvent(event, extras);
            }
        });
        // Installing the controller on the activity lets media keys sent to the activity reach
        // this session.
        activity.setMediaController(mediaController);

        // Listen to playback details change and update playback state accordingly.
        playbackCallbackId = playbackManager.registerCallback(playbackCallback);
    }

    /**
     * Free the media session resources.
     */
    public void releaseSession() {
        // The null check lets releaseSession run even if createMediaSession never did.
        if (mediaSession != null) {
            mediaSession.release();
        }
        activity.setMediaController(null);
        playbackManager.unregisterCallback(playbackCallbackId);
    }

    /**
     * Update media session playback data.
     *
     * @param state         Playback Session State.
     * @param speed         Current speed of playback.
     * @param position      Position of playback in milliseconds.
     */
    void updatePlaybackState(int state, long position, float speed) {
        // The same action mask goes with every state, so the advertised actions never depend on
        // playback state.
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(mediaSessionCallback.getAvailableActions())
                .setState(state, position, speed).build());
    }

    /**
     * Translates the app's own playback states into platform PlaybackState constants after each
     * successful command.
     */
    private class PlaybackCallback implements IPlaybackCallback {

        @Override
        public void onCommandSuccess(PlaybackCommand cmd, PlaybackDetails playbackDetails) {
            tv.caldelio.threeready.player.contract.PlaybackState state = playbackDetails.getState();
            // States not listed here leave the session's state unchanged. Example: Started at
            // position 42000 becomes STATE_PLAYING at 42000 with speed 1.0.
            switch (state) {
                case Started:
                    updatePlaybackState(PlaybackState.STATE_PLAYING, playbackDetails.getPosition(), 1.0f);
                    break;
                case Paused:
                    updatePlaybackState(PlaybackState.STATE_PAUSED, playbackDetails.getPosition(), 0.0f);
                    break;
                // Blanked, Released and Inactive all collapse to STATE_NONE with speed 0.
                case Blanked:
                case Released:
                case Inactive:
                    updatePlaybackState(PlaybackState.STATE_NONE, playbackDetails.getPosition(), 0.0f);
                    break;
                case Stopped:
                    updatePlaybackState(PlaybackState.STATE_STOPPED, playbackDetails.getPosition(), 0.0f);
                    break;
            }
        }
    }

    /**
     * Each handler calls super first and then returns early while a modal dialog is visible, so a
     * dialog blocks every transport command.
     */
    private final class MediaSessionCallback extends MediaSession.Callback {
        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            if (navigator.isModalDialogVisible()) {
                return;
            }
            // Skip commands are only logged once the dialog check passes; nothing else happens.
            Log.d(TAG, "MediaSessionCallback -> onSkipToNext");
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            if (navigator.isModalDialogVisible()) {
                return;
            }
            Log.d(TAG, "MediaSessionCallback -> onSkipToPrevious");
        }

        @Override
        public void onStop() {
            super.onStop();
            if (navigator.isModalDialogVisible()) {
                return;
            }
            // Dialogs are cleared before the stop is handed to the player-state manager.
            navigator.clearAllDialogs();
            Log.d(TAG, "MediaSessionCallback -> onStop");
            playerStateManager.handleStopButton();
        }

        @Override
        public void onPlay() {
            super.onPlay();
            // Play and pause also require the navigator to accept media keys, a check the other
            // handlers omit.
            if (navigator.isModalDialogVisible() || !navigator.canHandleMediaKeys()) {
                return;
            }
            navigator.clearAllDialogs();
            Log.d(TAG, "MediaSessionCallback -> onPlay");
            playbackManager.resume();
            navigator.showPlayerUI();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (navigator.isModalDialogVisible() || !navigator.canHandleMediaKeys()) {
                return;
            }
            navigator.clearAllDialogs();
            Log.d(TAG, "MediaSessionCallback -> onPause");
            // resumePause() toggles, so it is only called while playing.
            if (playbackManager.inPlaybackState(tv.caldelio.threeready.player.contract.PlaybackState.Started)) {
                playbackManager.resumePause();
            }
            // The player UI is shown whether or not a pause was actually issued.
            navigator.showPlayerUI();
        }

        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);
            if (navigator.isModalDialogVisible()) {
                return;
            }
            Log.d(TAG, "onSeekTo(pos[" + pos + "])");
            // Converts the absolute target into a relative jump: pos 90000 with current 60000
            // gives jump(30000), and an earlier target gives a negative offset.
            if (playbackManager.canSeek()) {
                long current = playbackManager.getExclusiveDetails().getPosition();
                playbackManager.jump(pos - current);
            }
        }

        /**
         * The same mask is attached to every PlaybackState this class builds, including the
         * initial one.
         */
        public long getAvailableActions() {
            return PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_STOP
                    | PlaybackState.ACTION_PLAY
                    | PlaybackState.ACTION_SKIP_TO_PREVIOUS
                    | PlaybackState.ACTION_SKIP_TO_NEXT
                    | PlaybackState.ACTION_PLAY_PAUSE
                    | PlaybackState.ACTION_SEEK_TO
                    | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID
                    | PlaybackState.ACTION_PLAY_FROM_SEARCH;
        }
    }
}
