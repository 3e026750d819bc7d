/*
 * Detail keys for playback events; each key is the constant name in lower case, so
 * PLAYBACK_INITIATED_TIMESTAMP gives playback_initiated_timestamp.
 */
package tv.caldelio.threeready.api.log.model;

public enum PlaybackEventDetails implements BaseEventKey {
    PLAYBACK_INITIATED_TIMESTAMP,
    PLAYBACK_FAILED_TIMESTAMP,
    STATE_CHANGED_TIMESTAMP,
    PLAYBACK_STATE,
    PLAYBACK_MODE,
    STREAM_TYPE,
    DRM_TYPE,
    PLAYBACK_URL,
    AUDIO_LANGUAGE,
    SUBTITLE_LANGUAGE,

    ITEM_ID,
    ITEM_TITLE,
    SEASON_NR,
    EPISODE_NR,
    EPISODE_TITLE,

    PROGRAM_ID,
    CHANNEL_ID,

    BITRATE,
    START,
    DURATION,
    POSITION,
    JUMP,
    ACTION,
    RESUME_BOOKMARK,
    ERROR_MESSAGE,
    PLAYBACK_SESSION,
    START_OVER,
    SEGMENT_SIZE,
    SEGMENT_TIME,
    BUFFER_SIZE,
    ;

    private String key;

    /**
     * Computed once per constant when the enum is initialized.
     */
    PlaybackEventDetails() {
        key = name().toLowerCase();
    }

    @Override
    public String key() {
        return key;
    }
}
