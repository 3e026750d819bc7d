package tv.caldelio.threeready.player;

/**
 * When a channel start restarts the playback.
 */
public enum RestartMode {
    /**
     * Always restart.
     */
    Forced,
    /**
     * Skip when the channel already plays live, as a live replay, replay or recording.
     */
    Channel,
    /**
     * Skip only when the channel already plays live.
     */
    LiveChannel
}
