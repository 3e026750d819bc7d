/*
 * A TV input service that creates one session per requested input, and each session looks up a
 * PlayerWrapper when it is made. On a tune, the session merges the tracking entries into the
 * parameters and remembers the messenger. It then reports tuning, starts the player and declares
 * time shift available. Calls from the TV view for the surface, volume, tracks, pause, resume and
 * seek are forwarded to the player. The session also listens to the player. Playback start and
 * errors become video availability notifications, and track changes become track notifications.
 * State codes and duration changes are sent as messages to the messenger recorded by the latest
 * tune.
 */
package tv.caldelio.threeready.player.inputservices;

import android.content.Context;
import android.media.PlaybackParams;
import android.media.tv.TvInputManager;
import android.media.tv.TvInputService;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Surface;
import android.view.View;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.PlayerWrapper;

/**
 * The TV input of the OTT streams. Its session plays what a tune names through the registered
 * {@link PlayerWrapper}: the tune parameters carry the stream, its DRM data, the start position
 * and speed, the playback type and the tracking data, and the messenger that receives the
 * player's state codes (256-264). Video, track and time-shift changes go back to the TV view.
 */
public class OttInputService extends TvInputService {
    static final String TAG = LogTag.makeTag(OttInputService.class);

    @Override
    public Session onCreateSession(String inputId) {
        Log.d(TAG, "Create session for input[" + inputId + "]");
        return new OttSession(this);
    }

    private static final class OttSession extends Session implements PlayerWrapper.PlayerListener {
        private final PlayerWrapper player = Components.get(PlayerWrapper.class);
        private Messenger notificationReceiver;

        OttSession(Context context) {
            super(context);
            // Enabling the overlay makes the framework call onCreateOverlayView, which hands the
            // player's overlay to the TV view.
            setOverlayViewEnabled(true);
        }

        @Override
        public boolean onTune(Uri channelUri) {
            // A tune without parameters goes through the same path with empty extras, so every
            // default below applies.
            return onTune(channelUri, null);
        }

        /**
         * The tracking bundle's entries join the other parameters, which the wrapper reads as its
         * extras.
         */
        @Override
        public boolean onTune(Uri channelUri, Bundle params) {
            // The copy keeps putAll off the caller's bundle. Tracking entries overwrite same-named
            // parameters: for {STREAM_URL=u, TRACKING_BUNDLE={k=v}}, the extras gain k=v alongside
            // STREAM_URL.
            Bundle extras = params != null ? new Bundle(params) : new Bundle();
            Bundle tracking = extras.getBundle("tv.3ss.extra.TRACKING_BUNDLE");
            if (tracking != null) {
                extras.putAll(tracking);
            }
            // Replaces the receiver of any earlier tune. If the key is absent it becomes null, and
            // send then drops every message.
            notificationReceiver = extras.getParcelable(PlayerWrapper.PARAM_NOTIFICATION_RECEIVER);
            Log.d(TAG, "Tune to[" + extras.getString("tv.3ss.extra.STREAM_URL") + "] type["
                    + extras.getString("tv.3ss.extra.PLAYBACK_TYPE") + "]");

            // Reported before play starts; the TV view control treats the tuning reason as no
            // change.
            notifyVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING);
            // Missing keys fall back to empty strings, a start position of -1 and a speed of 1.
            // The session itself is passed as the listener for the callbacks below.
            player.play(extras.getString("tv.3ss.extra.STREAM_URL", ""),
                    extras.getString("tv.3ss.extra.STREAM_LICENSE_URL", ""),
                    extras.getString("tv.3ss.extra.STREAM_PRIVATE_DATA", ""),
                    extras.getLong("tv.3ss.extra.START_POS", -1),
                    extras.getFloat("tv.3ss.extra.START_SPEED", 1f),
                    this, extras);
            // Announced right after play is requested, without waiting for the player to start.
            notifyTimeShiftStatusChanged(TvInputManager.TIME_SHIFT_STATUS_AVAILABLE);
            // The tune is always accepted here; a failure arrives later through onPlayerError.
            return true;
        }

        @Override
        public void onRelease() {
            player.release();
        }

        @Override
        public boolean onSetSurface(Surface surface) {
            player.setSurface(surface);
            return true;
        }

        @Override
        public void onSurfaceChanged(int format, int width, int height) {
            player.setSurfaceSize(format, width, height);
        }

        /**
         * The TV input volume (0 to 1) becomes the player's (0 to 100).
         */
        @Override
        public void onSetStreamVolume(float volume) {
            // For example, a volume of 0.5 becomes 50, and a mute sends 0.
            player.setStreamVolume(volume * 100);
        }

        /**
         * Caption switching has no effect here; subtitles change through track selection instead.
         */
        @Override
        public void onSetCaptionEnabled(boolean enabled) {
        }

        @Override
        public boolean onSelectTrack(int type, String trackId) {
            // A null track id is passed through unchanged, and the selection is reported as
            // accepted whatever the player does.
            player.setSelectedTrack(type, trackId);
            return true;
        }

        @Override
        public View onCreateOverlayView() {
            return player.onCreateOverlayView();
        }

        @Override
        public void onAppPrivateCommand(String action, Bundle data) {
            // Any other private command action is ignored.
            if ("tv.3ss.action.NOTIFY_METADATA_CHANGE".equals(action)) {
                player.notifyMetadataChanged(data);
            }
        }

        @Override
        public void onTimeShiftPause() {
            player.pause();
        }

        @Override
        public void onTimeShiftResume() {
            player.resume();
        }

        @Override
        public void onTimeShiftSeekTo(long timeMs) {
            player.seekTo(timeMs);
        }

        /**
         * The player is told its speed only when it starts playing.
         */
        @Override
        public void onTimeShiftSetPlaybackParams(PlaybackParams params) {
            Log.w(TAG, "Playback speed changes are not supported: " + params.getSpeed());
        }

        @Override
        public long onTimeShiftGetStartPosition() {
            // The start position is fixed at 0, so the current position counts from the start of
            // the stream, which matches the zero offset of the TV view control.
            return 0;
        }

        @Override
        public long onTimeShiftGetCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Override
        public void onPlaybackStarted() {
            // This lets the TV view control confirm a start that is waiting for video.
            notifyVideoAvailable();
        }

        @Override
        public void onPlaybackStateChanged(int stateChange) {
            // The raw state code is forwarded with no data.
            send(stateChange, new Bundle());
        }

        @Override
        public void onPlayerError(int error) {
            // The player's error code is used as the unavailable reason. The TV view control
            // treats the ENDED code as the end of the stream and any other unknown code as a
            // failure.
            notifyVideoUnavailable(error);
        }

        @Override
        public void onDurationChanged(long durationMs) {
            Bundle data = new Bundle();
            data.putLong("tv.3ss.extra.PLAYBACK_DURATION", durationMs);
            // The duration travels as a message data entry under its own key, with the
            // duration-change code.
            send(PlayerWrapper.STATE_CHANGE_DURATION_CHANGE, data);
        }

        @Override
        public void onTrackSelected(TvTrackInfo track) {
            notifyTrackSelected(track.getType(), track.getId());
        }

        @Override
        public void onTrackUnselected(int type) {
            // A null id reports that no track of this type is selected.
            notifyTrackSelected(type, null);
        }

        @Override
        public void onTracksChanged(List<TvTrackInfo> tracks) {
            notifyTracksChanged(tracks);
        }

        private void send(int what, Bundle data) {
            // Before the first tune, or when a tune carried no messenger, state messages are
            // dropped silently.
            if (notificationReceiver == null) {
                return;
            }
            // The message has no target handler of its own; the messenger delivers it to the
            // handler that it wraps.
            Message message = Message.obtain(null, what);
            message.setData(data);
            try {
                notificationReceiver.send(message);
            } catch (RemoteException e) {
                // A delivery failure is logged and the message is not retried.
                Log.w(TAG, "Player state " + what + " not delivered.", e);
            }
        }
    }
}
