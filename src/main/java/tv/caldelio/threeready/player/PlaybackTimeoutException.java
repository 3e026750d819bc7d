package tv.caldelio.threeready.player;

/**
 * A command did not get its result within its timeout.
 */
public class PlaybackTimeoutException extends Exception {

    public PlaybackTimeoutException() {
        super("Playback command timed out");
    }
}
