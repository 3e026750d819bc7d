package tv.caldelio.threeready.player;

import tv.caldelio.threeready.player.results.Result;

/**
 * Hands the final result of a command (or an event) on to the listeners.
 */
public interface ResultDispatcher {

    void postCommandResult(Result result);
}
