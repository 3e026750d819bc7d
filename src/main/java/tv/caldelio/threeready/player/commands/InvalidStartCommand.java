package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Start of a channel that has no way to play. It is never valid, so it fails with
 * {@link tv.caldelio.threeready.player.contract.FailureReason#Invalid} through the normal
 * dispatch path, and its rollback stops the playback of its domain.
 */
public class InvalidStartCommand extends StartCommand {
    private final String channelId;

    public InvalidStartCommand(long id, PlaybackType type, PlaybackControl control, String channelId) {
        super(id, type, null, control);
        this.channelId = channelId;
    }

    @Override
    public CommandValidity validate(PlaybackEntireState state) {
        return CommandValidity.Invalid;
    }

    @Override
    public boolean verify(PlaybackEntireState state) {
        return false;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public InvalidStartCommand cloneCommand(long newId) {
        return new InvalidStartCommand(newId, type, control, channelId);
    }

    @Override
    public Comparable<String> playbackId() {
        return channelId;
    }

    @Override
    public String toString() {
        return toString("channelId", channelId);
    }
}
