/*
 * Drives a seekbar for live programs from the wall clock. Each auto update takes the time elapsed
 * since the program start, minus the playback offset, and shows it as the secondary progress. For
 * a live replay player, the primary progress follows the playback position instead of the clock.
 * setTimes supplies the start time and duration that these updates measure against.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.model.PlaybackDetails;

public class LivePlayerPlaybackControlView extends ReplayPlayerPlaybackControlView {

    @Override
    public void onAutoUpdate() {
        if (!shouldProceedUpdates) {
            return;
        }

        if (playbackDetailsManager == null) {
            setPrimaryProgress(0L);
            return;
        }

        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();
        PlaybackDetails details = playbackDetailsManager.getExclusiveDetails();
        // For example, with start at 10:00, now at 10:05 and a 60000 ms offset, the progress is
        // 300000 - 60000 = 240000 ms.
        long currentProgress = System.currentTimeMillis() - startTime - details.getOffset();

        if (playerType == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER) {
            setSecondaryProgress(currentProgress);
            // The primary progress is the position plus the offset, the same value the base
            // onAutoUpdate uses.
            setPrimaryProgress(details.getPosition() + details.getOffset());
        } else {
            setSecondaryProgress(currentProgress);
            setPrimaryProgress(currentProgress);
        }
    }

    /**
     * Set the duration time for the player bar.
     *
     * @param start Program start time.
     * @param end   Program end time.
     */
    @Override
    public void setTimes(long start, long end) {
        startTime = start;
        endTime = end;
        Log.d(TAG, "setTimes: using end-start for duration[" + (endTime-startTime) + "]ms");
        // The duration is end minus start, so a one-hour program gives 3600000 ms. That duration
        // also sets the seek step sizes in setDuration.
        setDuration((int)(endTime - startTime));
    }

    public LivePlayerPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayerPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
