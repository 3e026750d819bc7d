package tv.caldelio.threeready.player;

import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import tv.caldelio.lib.di.Component;

/**
 * Common interface for player wrappers.
 */
public interface PlayerWrapper extends Component {

    /**
     * Extra to provide a receiver for handling player notifications.
     */
    String PARAM_NOTIFICATION_RECEIVER = "tv.caldelio.threeready.NOTIFICATION_RECEIVER";

    /**
     * State-change codes start at 256 and error codes at 512, so the two ranges never overlap.
     * Listeners get these through onPlaybackStateChanged.
     */
    int STATE_CHANGE_UNKNOWN = 256;
    int STATE_CHANGE_DRM_LICENSE_RECEIVED = 257;
    int STATE_CHANGE_MANIFEST_DOWNLOADED = 258;
    int STATE_CHANGE_VIDEO_SEGMENT_DOWNLOADED = 259;
    int STATE_CHANGE_AUDIO_SEGMENT_DOWNLOADED = 260;
    int STATE_CHANGE_TEXT_SEGMENT_DOWNLOADED = 261;
    int STATE_CHANGE_BITRATE_CHANGE = 262;
    int STATE_CHANGE_DURATION_CHANGE = 263;
    int STATE_CHANGE_BUFFERING = 264;

    /**
     * Error codes reported through onPlayerError. They run consecutively from 512 to 528, apart
     * from the behind-live code below.
     */
    int VIDEO_UNAVAILABLE_REASON_ENDED = 512;
    int VIDEO_UNAVAILABLE_DRM_UNSUPPORTED_SCHEME = 513;
    int VIDEO_UNAVAILABLE_DRM_INSTANTIATION_ERROR = 514;
    int VIDEO_UNAVAILABLE_DRM_SESSION_EXCEPTION = 515;
    int VIDEO_UNAVAILABLE_INVALID_CONTENT_TYPE = 516;
    int VIDEO_UNAVAILABLE_INVALID_RESPONSE_CODE = 517;
    int VIDEO_UNAVAILABLE_HTTP_DATA_SOURCE_EXCEPTION = 518;
    int VIDEO_UNAVAILABLE_DECODER_QUERY_EXCEPTION = 519;
    int VIDEO_UNAVAILABLE_DECODER_INITIALIZATION_EXCEPTION = 520;
    int VIDEO_UNAVAILABLE_AUDIO_DECODER_EXCEPTION = 521;
    int VIDEO_UNAVAILABLE_AUDIO_TRACK_CONFIGURATION_EXCEPTION = 522;
    int VIDEO_UNAVAILABLE_AUDIO_TRACK_INITIALIZATION_EXCEPTION = 523;
    int VIDEO_UNAVAILABLE_AUDIO_TRACK_WRITE_EXCEPTION = 524;
    int VIDEO_UNAVAILABLE_CRYPTO_EXCEPTION = 525;
    int VIDEO_UNAVAILABLE_PLAYER_UNKNOWN_ERROR = 526;
    int VIDEO_UNAVAILABLE_FORMAT_NOT_SUPPORTED = 527;
    int VIDEO_UNAVAILABLE_RTSP_CLIENT_ERROR = 528;
    /**
     * 8208 is outside the consecutive 512–528 block, so a range check over that block will not
     * include it.
     */
    int VIDEO_UNAVAILABLE_BEHIND_LIVE_EXCEPTION = 8208;

    /**
     * Start playing the given url.
     *
     * @param streamUrl    A url to play.
     * @param licenseUrl   The url of the license server.
     * @param privateData  The content private data if any.
     * @param startPos     The position where the playback should resume.
     * @param speed        The speed where the playback should resume.
     * @param listener     Listener object to receive playback events.
     * @param extras       Extras for the playback wrapper.
     */
    void play(String streamUrl, String licenseUrl, String privateData,
            long startPos, float speed, PlayerListener listener, Bundle extras);

    /**
     * Pause the playback.
     */
    void pause();

    /**
     * Resume the playback.
     */
    void resume();

    /**
     * Seek to the given position.
     *
     * @param timeMs Position in milliseconds.
     */
    void seekTo(long timeMs);

    /**
     * Stop the playback and release all the resources.
     */
    void release();

    /**
     * @return the current playback position in milliseconds.
     */
    long getCurrentPosition();

    /**
     * @return The duration of the stream in milliseconds.
     */
    long getDuration();

    /**
     * Get all possible tracks the playing stream has.
     *
     * @return a list of supported tracks.
     */
    List<TvTrackInfo> getAllTracks();

    /**
     * Select a track from the current stream.
     *
     * @param type The type of the track. (see {@link TvTrackInfo#getType()})
     * @param trackId Id of the track which was given by {@link TvTrackInfo#getId()}.
     */
    void setSelectedTrack(int type, String trackId);

    /**
     * Set the playback volume level.
     * @param level The volume level.
     */
    void setStreamVolume(float level);

    /**
     * Set resize method for the surface.
     * @param format The pixel format of the surface.
     * @param width The new width of the surface.
     * @param height The new height of the surface.
     */
    void setSurfaceSize(int format, int width, int height);

    /**
     * Set the surface on which the stream will be rendered.
     * @param surface The surface the player can render to.
     */
    void setSurface(Surface surface);

    /**
     * Warm up the player before playback is requested.
     */
    void warmUp();

    /**
     * Notify the system about metadata changes.
     *
     * @param data The bundle that contains all the changes related to the metadata.
     */
    void notifyMetadataChanged(Bundle data);

    /**
     * Called when the underlying component need to create an overlay view to be
     * displayed on top of the TvView.
     *
     * @return A new instance of an overlay view.
     */
    View onCreateOverlayView();

    /**
     * SOURCE retention means this marker is absent at runtime. It only tags int parameters that
     * take the STATE_CHANGE_* values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface StateChange {}

    /**
     * Tags int parameters that take the VIDEO_UNAVAILABLE_* values. Inside this interface the
     * simple name Error refers to this annotation, not java.lang.Error.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Error {}


    /**
     * Interface for listening to playback events.
     */
    interface PlayerListener {

        /**
         * Called when the playback has started.
         */
        void onPlaybackStarted();

        /**
         * Called when the playback state changes.
         *
         * @param stateChange Holds the description of the state change.
         */
        void onPlaybackStateChanged(@StateChange int stateChange);

        /**
         * Called when the player encountered an error.
         *
         * @param error Error code of the playback error.
         */
        void onPlayerError(@Error int error);

        /**
         * Called when the playback duration changed.
         *
         * @param durationMs The current duration in milliseconds.
         */
        void onDurationChanged(long durationMs);

        /**
         * Called when the selected track has changed.
         *
         * @param track Newly selected track.
         */
        void onTrackSelected(TvTrackInfo track);

        /**
         * Called when the selected track has been unselected.
         *
         * @param type Type of the unselected track.
         */
        void onTrackUnselected(int type);

        /**
         * Called when the available tracks have changed.
         *
         * @param tracks List of all the available tracks from every type.
         */
        void onTracksChanged(List<TvTrackInfo> tracks);
    }
}
