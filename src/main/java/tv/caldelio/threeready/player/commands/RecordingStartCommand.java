/*
 * Start command for a recording. Resolve adds the recording to the extras and asks the resolver
 * control for stream arguments. It then copies the stream URLs and private data into the extras
 * and computes the start position from the bookmark, the pre-padding and the start-over flag.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * Command representing the start request of a recording.
 */
public class RecordingStartCommand extends ResolveStartCommand {

    public static final String EXTRA_RECORDING_PLAYER_DATA = "EXTRA_RECORDING_PLAYER_DATA";

    private final Recording recording;
    private final boolean startOver;

    public RecordingStartCommand(long id, PlaybackType domain, PlaybackControl controller, Bundle payload, Recording recording, boolean startOver) {
        super(id, domain, controller, payload);

        this.startOver = startOver;
        this.recording = recording;
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();

        extras.putSerializable("tv.3ss.extra.RECORDING", recording);

        // Unlike LiveStartCommand, the returned bundle is not merged as a whole; only the session
        // and position keys are copied out of it.
        Bundle bundle = control.resolveCommandArguments(extras);
        addSessionInfo(bundle);
        // With startOver set, the bookmark is ignored and START_POS equals the pre-padding alone.
        addPositionInfo(bundle, startOver);
    }

    @Override
    public RecordingStartCommand cloneCommand(long newId) {
        return new RecordingStartCommand(newId, type, control, extras, recording, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        // Null when no recording was given, so comparisons of playback ids must allow null.
        return recording == null ? null : recording.getRecordingId();
    }

    public boolean isStartOver() {
        return startOver;
    }

}
