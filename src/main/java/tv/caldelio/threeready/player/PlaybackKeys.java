/*
 * Holds shared string keys: playback extras, tracking extras and two action names. Senders and
 * readers of playback data refer to one constant rather than repeating the literal. Interface
 * fields are implicitly public, static and final, so each is a compile-time constant that Java
 * inlines into the classes using it.
 */
package tv.caldelio.threeready.player;

/**
 * The string value is the key itself, so writer and reader must agree on it. Renaming a field is
 * harmless, but changing a value breaks readers still using the old text and needs dependents
 * recompiled.
 */
public interface PlaybackKeys {
    /**
     * Every extra key shares the "tv.3ss.extra." prefix followed by the field's suffix.
     */
    String EXTRA_PACKAGE_NAME = "tv.3ss.extra.PACKAGE_NAME";
    String EXTRA_AUDIO_MIME_TYPE = "tv.3ss.extra.AUDIO_MIME_TYPE";
    String EXTRA_PLAYBACK_TYPE = "tv.3ss.extra.PLAYBACK_TYPE";
    String EXTRA_BROADCAST = "tv.3ss.extra.BROADCAST";
    String EXTRA_VOD_ITEM = "tv.3ss.extra.VOD_ITEM";
    String EXTRA_VOD_VARIANT = "tv.3ss.extra.VOD_VARIANT";
    String EXTRA_VOS = "tv.3ss.extra.VOS";
    String EXTRA_RECORDING = "tv.3ss.extra.RECORDING";
    String EXTRA_PRE_PADDING = "tv.3ss.extra.PRE_PADDING";
    String EXTRA_BUNDLE = "tv.3ss.extra.BUNDLE";
    String EXTRA_INTENT = "tv.3ss.extra.INTENT";
    String EXTRA_STREAM_URL = "tv.3ss.extra.STREAM_URL";
    String EXTRA_PLAYBACK_DURATION = "tv.3ss.extra.PLAYBACK_DURATION";
    String EXTRA_TIF_INPUT_ID = "tv.3ss.extra.TIF_INPUT_ID";
    String EXTRA_TIF_CHANNEL_ID = "tv.3ss.extra.TIF_CHANNEL_ID";
    String EXTRA_CHANNEL_ID = "tv.3ss.extra.CHANNEL_ID";
    String EXTRA_START_SPEED = "tv.3ss.extra.START_SPEED";
    String EXTRA_HAS_BOOKMARK = "tv.3ss.extra.HAS_BOOKMARK";
    String EXTRA_BOOKMARK_POS = "tv.3ss.extra.BOOKMARK_POS";
    String EXTRA_START_POS = "tv.3ss.extra.START_POS";
    String EXTRA_ERROR = "tv.3ss.extra.ERROR";
    String EXTRA_STREAM_LICENSE_URL = "tv.3ss.extra.STREAM_LICENSE_URL";
    String EXTRA_STREAM_PRIVATE_DATA = "tv.3ss.extra.STREAM_PRIVATE_DATA";

    /**
     * The tracking group keeps that prefix and adds a "TRACKING_" segment to each value.
     */
    String EXTRA_TRACKING_BUNDLE = "tv.3ss.extra.TRACKING_BUNDLE";
    String EXTRA_TRACKING_USER_ID = "tv.3ss.extra.TRACKING_USER_ID";
    String EXTRA_TRACKING_CONTENT_ID = "tv.3ss.extra.TRACKING_CONTENT_ID";
    String EXTRA_TRACKING_PROGRAM = "tv.3ss.extra.TRACKING_PROGRAM";
    String EXTRA_TRACKING_CHANNEL_NAME = "tv.3ss.extra.TRACKING_CHANNEL_NAME";
    String EXTRA_TRACKING_CONTENT_SEASON = "tv.3ss.extra.TRACKING_CONTENT_SEASON";
    String EXTRA_TRACKING_CONTENT_GENRE = "tv.3ss.extra.TRACKING_CONTENT_GENRE";
    String EXTRA_TRACKING_CONTENT_TYPE = "tv.3ss.extra.TRACKING_CONTENT_TYPE";
    String EXTRA_TRACKING_CONTENT_GRACENOTE_ID = "tv.3ss.extra.TRACKING_CONTENT_GRACENOTE_ID";
    String EXTRA_TRACKING_CONTENT_TITLE = "tv.3ss.extra.TRACKING_CONTENT_TITLE";
    String EXTRA_TRACKING_CONTENT_EPISODE_TITLE = "tv.3ss.extra.TRACKING_CONTENT_EPISODE_TITLE";

    /**
     * Actions use "tv.3ss.action." instead, so no action string can equal an extra key.
     */
    String TRIGGER_ERROR_ACTION = "tv.3ss.action.TRIGGER_ERROR";
    String ACTION_NOTIFY_METADATA_CHANGE = "tv.3ss.action.NOTIFY_METADATA_CHANGE";
}
