/*
 * Implicit command that asks the control to pause under the command id, targeting Paused. Once
 * committed, it pushes that target state to the control.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Pauses the current playback.
 */
public class PauseCommand extends ImplicitCommand {
    public PauseCommand(long id) {
        super(id, PlaybackAction.Pause, PlaybackState.Paused);
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        // Valid only while the control's current state is active; the entire state passed in is
        // ignored.
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        control.pause(id);
    }

    @Override
    public void commit() {
        super.commit();
        // Runs after the base commit, so the control is handed Paused only once the base
        // bookkeeping is done.
        control.applyState(targetState);
    }
}
