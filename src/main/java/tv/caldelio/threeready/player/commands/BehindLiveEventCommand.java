/*
 * Event command for the behind-live event. It reports that event for its domain with no reason
 * attached and accepts any playback state. It also discards pending results from the same domain
 * whose event is marked discardable.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;

/**
 * Event command for the behind live playback event.
 */
public class BehindLiveEventCommand extends EventCommand{

    public BehindLiveEventCommand(PlaybackEvent event, PlaybackType domain, PlaybackAction action, PlaybackControl controller, PlaybackState targetState) {
        super(event, domain, action, controller, targetState);
    }

    @Override
    public EventResult getEventResult() {
        // The result carries a null throwable, unlike StopEventCommand, which passes its stored
        // reason.
        return new EventResult(event, getDomain(), null);
    }

    @Override
    public boolean verify(PlaybackEntireState playbackState) {
        // There is no precondition on the current state, so verification never rejects this
        // command.
        return true;
    }

    @Override
    public boolean discards(EventResult eventResult) {
        // The superclass decision is called, but its return value is not used. Only a non-null
        // result from the same domain with a discardable event is dropped.
        super.discards(eventResult);
        return eventResult != null
                && eventResult.domain == getDomain()
                && eventResult.event.mDiscardable;
    }
}
