/*
 * Implicit command that stops an active control. Execute asks the control to stop this command's
 * id, and commit applies Stopped, drops the details and resets the control.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;

public class StopCommand extends ImplicitCommand{
    public StopCommand(long id) {
        super(id, PlaybackAction.Stop, PlaybackState.Stopped);
    }

    //
    // State transition phases
    //

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        // Only an active control can be stopped; an inactive or released control rejects the
        // command.
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        control.stop(getId());
    }

    @Override
    public void commit() {
        super.commit();
        // This follows the same commit order as ClearCommand: base commit, then state, details and
        // reset.
        control.applyState(targetState);
        control.applyDetails(null);
        control.reset();
    }

    //
    // Command mixing
    //

    @Override
    public boolean discards(EventResult eventResult) {
        super.discards(eventResult);
        // Pending same-domain results are discarded only when their event is marked discardable;
        // the superclass answer is unused.
        return eventResult != null
                && eventResult.domain == getDomain()
                && eventResult.event.mDiscardable;
    }
}
