package tv.caldelio.threeready.api.tv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;

public class RecordingPlayOptionFactory implements Component {

    /**
     * Get a list of playback options which can be used to play the recording.
     *
     * @param recording The recording for which to get the play options.
     * @param expandedPlayOptions True if only the recording option should be returned when there is one.
     * @return List of playback options sorted in order of preference.
     */
    public List<BroadcastPlayOption> generatePlayOptions(Recording recording, boolean expandedPlayOptions) {
        // The capacity is only a starting size. Up to three options can be added: LIVE, one
        // recording option, and REPLAY.
        List<BroadcastPlayOption> playOptions = new ArrayList<>(2);

        if (recording.isNow()) {
            // The live recordings also have a current broadcast.
            playOptions.add(new BroadcastPlayOption(PlayOption.Type.LIVE, recording));
        }

        // Stays null when the recording is neither ongoing nor finished. In that case the expanded
        // shortcut below does not apply.
        BroadcastPlayOption masterRecordingOption = null;
        if (recording.isLiveRecording()) {
            // Add live recording if the program is still being recorded.
            masterRecordingOption = new BroadcastPlayOption(PlayOption.Type.LIVE_RECORDING, recording);
            playOptions.add(masterRecordingOption);
        } else if (recording.isRecordingFinished()) {
            // Add recording if the program is finished recording.
            masterRecordingOption = new BroadcastPlayOption(PlayOption.Type.RECORDING, recording);
            playOptions.add(masterRecordingOption);
        }

        // In expanded mode, LIVE and REPLAY are dropped and only the recording option is returned.
        // Without a recording option, the full list is built as usual.
        if (expandedPlayOptions && masterRecordingOption != null) {
            // Single option for the master play button for all recordings.
            return Collections.singletonList(masterRecordingOption);
        }

        if (recording.isPast() && recording.canReplay()) {
            // Add replay to the end if the program is past and can be replayed.
            playOptions.add(new BroadcastPlayOption(PlayOption.Type.REPLAY, recording));
        }

        return playOptions;
    }
}
