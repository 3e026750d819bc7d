package tv.caldelio.threeready.player;

import android.os.Bundle;

import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Result;

/**
 * Takes the feedback of the controls: the results of the commands they executed, the events of
 * the player and the commands those events call for.
 */
public interface FeedbackConsumer {

    void offerCommandResult(Result result);

    void offerEvent(EventResult event, Bundle extras);

    void offerEventCommand(EventCommand command);
}
