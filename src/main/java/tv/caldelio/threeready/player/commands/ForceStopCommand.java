package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Stops the current playback whatever its state, e.g. when the app goes to the background.
 */
public class ForceStopCommand extends StopCommand {
    public ForceStopCommand(long id) {
        super(id);
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        return true;
    }
}
