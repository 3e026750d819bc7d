package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.player.model.PlaybackDetails;

/**
 * Player control view to be used for recordings that are still recording to determine the progress
 * as well as be able to playback span properly.
 */
public class RecordingPlayerPlaybackControlView extends ReplayPlayerPlaybackControlView {


    public RecordingPlayerPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAutoUpdate() {
        PlaybackDetails playbackDetails = playbackDetailsManager.getExclusiveDetails();

        Recording playerData = playbackDetailsManager.getRecordingPlayerData();

        // The offset is added so the position lines up with the progress scale.
        long position = playbackDetails.getPosition() + playbackDetails.getOffset();

        // Update the recording secondary progress according to the current time.
        if (playerData != null && playerData.isLiveRecording()) {
            setSecondaryProgress(System.currentTimeMillis() - startTime);
            setPrimaryProgress(position);
        } else {
            setPrimaryProgress(position);
        }
    }
}
