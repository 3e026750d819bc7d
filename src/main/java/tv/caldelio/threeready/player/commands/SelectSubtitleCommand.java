/*
 * Implicit select command that passes a subtitle track id to the control under the command id,
 * where null means subtitles off. Both constructors end in the two-argument one, which targets
 * Started.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Selects a subtitle track of the current playback, or turns subtitles off.
 */
public class SelectSubtitleCommand extends ImplicitCommand {
    /**
     * Null turns the subtitles off.
     */
    private final String trackId;

    /**
     * Turns the subtitles off.
     */
    public SelectSubtitleCommand(long id) {
        // Delegates with a null track, which is what turns the subtitles off.
        this(id, null);
    }

    public SelectSubtitleCommand(long id, String trackId) {
        super(id, PlaybackAction.Select, PlaybackState.Started);
        this.trackId = trackId;
    }

    public String getTrackId() {
        return trackId;
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        // Valid only while the control's current state is active; the entire state passed in is
        // not read.
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        // trackId may be null here, and it reaches the control unchanged.
        control.selectSubtitleTrack(id, trackId);
    }

    @Override
    public String toString() {
        String text = super.toString();
        // Same splice as in the audio command; a null track prints as trackId[null].
        return text.substring(0, text.length() - 1) + ",trackId[" + trackId + "]}";
    }
}
