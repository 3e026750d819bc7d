/*
 * Implicit stop variant that asks the control to clear this command's id instead of stopping it.
 * On commit it moves the control to Stopped, drops the details and resets the control.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;

public class ClearCommand extends ImplicitCommand {
    public ClearCommand(long id) {
        super(id, PlaybackAction.Stop, PlaybackState.Stopped);
    }

    @Override
    protected void executeImplicit() {
        // Only the clear request is sent here; the Stopped state is applied later, in commit.
        control.clear(getId());
    }

    @Override
    public void commit() {
        super.commit();
        // The order is the base commit, then the Stopped state, then null details, then the reset.
        control.applyState(targetState);
        control.applyDetails(null);
        control.reset();
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        // Accepted only while the control's current state is active; an inactive control rejects
        // the clear.
        return control.getCurrentState().active;
    }

    @Override
    public boolean discards(EventResult eventResult) {
        super.discards(eventResult);
        return eventResult != null
                && eventResult.domain == getDomain()
                && eventResult.event.mDiscardable;
    }
}
