package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Tells the current playback that the metadata of what it plays changed, e.g. a new program on
 * the live channel.
 */
public class MetadataChangedCommand extends ImplicitCommand {
    private final Bundle metadata;

    public MetadataChangedCommand(long id, Bundle metadata) {
        super(id, PlaybackAction.Notify, PlaybackState.Started);
        this.metadata = metadata;
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        control.notifyMetadataChange(id, metadata);
    }
}
