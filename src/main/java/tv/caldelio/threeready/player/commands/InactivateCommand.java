/*
 * Implicit command that moves an active control to Inactive. Execution only confirms the command's
 * id, and commit applies Inactive, drops the details and resets the control.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

public class InactivateCommand extends ImplicitCommand {
    public InactivateCommand(long id) {
        super(id, PlaybackAction.Inactivate, PlaybackState.Inactive);
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        // No stop or clear request is issued; the control only confirms this id.
        control.confirm(id);
    }

    @Override
    public void commit() {
        // Unlike ClearCommand and StopCommand, this commit does not call super.commit().
        control.applyState(targetState);
        control.applyDetails(null);
        control.reset();
    }
}
