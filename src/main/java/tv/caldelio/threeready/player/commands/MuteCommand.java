/*
 * Implicit volume command that asks the control to mute under the command id. Unlike pause and
 * resume, it does not override commit to push its target state to the control.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Mutes the current playback; its state stays as it is.
 */
public class MuteCommand extends ImplicitCommand {
    public MuteCommand(long id) {
        super(id, PlaybackAction.Volume, PlaybackState.Started);
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        // Checks only that the control's current state is active; the entire state passed in is
        // not consulted.
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        control.mute(id);
    }
}
