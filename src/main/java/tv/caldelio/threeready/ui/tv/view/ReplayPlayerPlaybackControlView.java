/*
 * Drives the replay seek bar from the player's exclusive playback details and the broadcast's
 * replay window, on top of the trick-play controls. setTimes stores the broadcast start and end
 * and picks the bar duration. onAutoUpdate then uses startTime to decide whether the start of the
 * bar is clamped to the oldest point still inside the replay window. setTimes should run before
 * the auto updates, because a startTime of zero skips the clamp.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.model.PlaybackDetails;

/**
 * Playback controls for replay TV.
 */
public class ReplayPlayerPlaybackControlView extends TrickPlayPlaybackControlView {

    static final String TAG = LogTag.makeTag(ReplayPlayerPlaybackControlView.class);

    /**
     * Compared in onAutoUpdate against System.currentTimeMillis() minus the window, so it must be
     * on the same millisecond wall clock; zero means unset.
     */
    protected long startTime;
    protected long endTime;

    public ReplayPlayerPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayPlayerPlaybackControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAutoUpdate() {
        PlaybackDetails playbackDetails = playbackDetailsManager.getExclusiveDetails();
        // Player position plus its offset, in milliseconds relative to the bar start.
        long position = playbackDetails.getPosition() + playbackDetails.getOffset();
        Broadcast broadcast = playbackDetailsManager.getReplayPlayerData();
        if (broadcast != null && broadcast.getReplayWindow() > 0) {
            // Oldest moment still replayable; e.g. a 7,200,000 ms window at 12:00 gives 10:00.
            long windowStart = System.currentTimeMillis() - broadcast.getReplayWindow();
            // Example: broadcast started 09:45 and the window starts 10:00, so minOffset is
            // 900,000 ms and the bar shows position 60,000 at 960,000.
            if(startTime > 0 && startTime <= windowStart){
                // Current replay window start within the broadcast block.
                int minOffset = (int) (windowStart - startTime);

                setMinSelectPos(minOffset);
                setPrimaryProgress(minOffset, position + minOffset);
                setSecondaryProgress(minOffset, getDuration());
                return;
            }
        }

        // Broadcast don't have replay, start counting from record start.
        setSecondaryProgress(getDuration());
        // Without a clamp the bar starts at zero and position is shown unchanged.
        setPrimaryProgress(position);
    }

    public void setTimes(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        long playerDuration = playbackDetailsManager.getExclusiveDetails().getDuration();

        // Show player duration if we have one.
        if(playerDuration > 0 && playerDuration != Long.MAX_VALUE) {
            Log.d(TAG, "setTimes: using player duration[" + playerDuration + "]ms");
            setDuration(playerDuration);
        } else {
            Log.d(TAG, "setTimes: using end-start for duration[" + (this.endTime - this.startTime) + "]ms");
            setDuration(this.endTime - this.startTime);
        }
    }
}
