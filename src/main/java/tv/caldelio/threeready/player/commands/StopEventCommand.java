/*
 * Event-driven stop for an active control. Execution stops the control, and commit applies Stopped
 * with the details cleared and the control reset. The event result reports the event together with
 * the throwable given at construction.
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
 * Event command which stops the playback and reports
 * the stop event together with its reason.
 */
public class StopEventCommand extends EventCommand {
    /**
     * Passed unchanged into the event result as the cause of the stop.
     */
    private Throwable mReason;

    public StopEventCommand(PlaybackEvent event, PlaybackType domain, PlaybackAction action, PlaybackControl controller, Throwable reason) {
        super(event, domain, action, controller, PlaybackState.Stopped);
        mReason = reason;
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        return control.getCurrentState().active;
    }

    @Override
    public void execute() {
        // Overrides execute without calling the base version, so only the stop request runs.
        control.stop(getId());
    }

    @Override
    public void commit() {
        super.commit();
        control.applyState(targetState);
        control.applyDetails(null);
        control.reset();
    }

    @Override
    public boolean discards(EventResult eventResult) {
        super.discards(eventResult);
        // Broader than StopCommand: every non-null same-domain result is discarded, whether or not
        // its event is discardable.
        return eventResult != null
                && eventResult.domain == getDomain();
    }

    @Override
    public EventResult getEventResult() {
        // Carries mReason, unlike BehindLiveEventCommand, which reports a null cause.
        return new EventResult(event, getDomain(), mReason);
    }
}
