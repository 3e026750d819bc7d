/*
 * Implicit volume command that asks the control to unmute under the command id. Like mute, it does
 * not override commit to push its target state.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Unmutes the current playback; its state stays as it is.
 */
public class UnMuteCommand extends ImplicitCommand {
    public UnMuteCommand(long id) {
        super(id, PlaybackAction.Volume, PlaybackState.Started);
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        // Checks only that the control's current state is active; the entire state passed in is
        // ignored.
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        control.unMute(id);
    }
}
