/*
 * Implicit command that asks the control to resume under the command id, targeting Started. Once
 * committed, it pushes that target state to the control, as pause does.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Resumes the current playback.
 */
public class ResumeCommand extends ImplicitCommand {
    public ResumeCommand(long id) {
        super(id, PlaybackAction.Resume, PlaybackState.Started);
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        // Valid only while the control's current state is active; the entire state passed in is
        // ignored.
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        control.resume(id);
    }

    @Override
    public void commit() {
        super.commit();
        // Hands Started to the control after the base commit has run.
        control.applyState(targetState);
    }
}
