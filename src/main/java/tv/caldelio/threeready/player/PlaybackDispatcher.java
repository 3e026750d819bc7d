package tv.caldelio.threeready.player;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.results.EventResult;

/**
 * The part that dispatches the queued commands.
 */
public interface PlaybackDispatcher {

    /**
     * @return True if the command being dispatched makes the event obsolete.
     */
    boolean discardEvent(EventResult event);

    /**
     * @return The last start command that succeeded, or null.
     */
    StartCommand getLastCommand();

    /**
     * @return The last start command that failed after the last success, or null.
     */
    StartCommand getLastFailedCommand();

    /**
     * @return The command being dispatched, or null.
     */
    PlaybackCommand getDispatchingCommand();
}
