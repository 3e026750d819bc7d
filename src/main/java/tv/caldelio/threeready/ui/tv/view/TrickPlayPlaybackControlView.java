/*
 * Limits how long a held seek key keeps moving the bar, unless a seek key has unlocked it.
 * onKeyDown sets the unlocked flag for D-pad left/right, rewind and fast-forward before handing
 * the key to the parent. Each progress step checks that flag and the long-press timer.
 * finishSeeking clears the flag, so every seek starts locked again.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.contract.SeekDirection;

@Deprecated
public class TrickPlayPlaybackControlView extends PlaybackControlView {

    static final String TAG = LogTag.makeTag(TrickPlayPlaybackControlView.class);

    /**
     * Set by onKeyDown or unlockBar and cleared only in finishSeeking.
     */
    private boolean unlocked = false;

    public TrickPlayPlaybackControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TrickPlayPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0 /* defStyle */);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Switches on the event's own key code rather than the keyCode argument.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                unlockBar();
                break;
            default:
                break;
        }
        // The flag is set first, so any step the parent runs for this key already sees the bar
        // unlocked.
        return super.onKeyDown(keyCode, event);
    }

    public void unlockBar() {
        unlocked = true;
    }

    @Override
    protected void decreasePrimaryProgress() {
        Log.d(TAG,"decreasePrimaryProgress() called; bar unlocked: "+ unlocked);
        long currentTime = System.currentTimeMillis();
        // A step runs if the press started at most the pressed-state duration ago, the bar is
        // unlocked, or no press was timed (timer zero); e.g. a timer at 1,000 with duration D
        // allows steps until 1,000 + D.
        if (currentTime <= mTimerForLongPress + ViewConfiguration.getPressedStateDuration() || unlocked || mTimerForLongPress == 0) {
            // This is fine, long press is not timed out yet.
            super.decreasePrimaryProgress();
        }
    }

    @Override
    protected void increasePrimaryProgress() {
        Log.d(TAG,"increasePrimaryProgress() called; bar unlocked: "+ unlocked);
        long currentTime = System.currentTimeMillis();
        // Same gate as decreasePrimaryProgress; keep both conditions identical.
        if(currentTime <= mTimerForLongPress + ViewConfiguration.getPressedStateDuration() || unlocked || mTimerForLongPress == 0) {
            // This is fine, long press is not timed out yet.
            super.increasePrimaryProgress();
        }
    }

    @Override
    protected void finishSeeking(SeekDirection direction) {
        Log.d(TAG, "finishSeeking() called");
        // Cleared before the parent finishes so the next key press starts from the locked state.
        unlocked = false;
        super.finishSeeking(direction);
    }
}
