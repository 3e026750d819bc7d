package tv.caldelio.threeready.player;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.model.PlaybackDetails;

/**
 * Listener of the playback engine: the outcome of each command and the events of the player.
 * Every method is a no-op default, so a listener overrides only what it needs.
 */
public interface IPlaybackCallback {

    /**
     * A dispatched command was successful.
     */
    default void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
    }

    /**
     * A command failed or was cancelled before it was dispatched.
     */
    default void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason, Throwable error) {
    }

    /**
     * An event of the player or of the engine occurred.
     */
    default void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable source) {
    }
}
