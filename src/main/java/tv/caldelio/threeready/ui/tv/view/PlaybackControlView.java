package tv.caldelio.threeready.ui.tv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.res.ResourcesCompat;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.SeekDirection;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.callback.SeekBarListener;

/**
 * This is the abstract class of the seekbar view element.<br>
 * The seekbar shows the primary and secondary progress of the playable media element and
 * allows navigating/seeking on the timeline with the help of the remote control.
 */
abstract public class PlaybackControlView extends View {
    /**
     * Key repeats per second while a key is held. Example: a 50 ms repeat delay gives 20 events.
     */
    private static final int NUMBER_OF_EVENT_IN_1SEC = (int) (TimeUnit.SECONDS.toMillis(1) / ViewConfiguration.getKeyRepeatDelay());
    // Log_TAG
    static final String TAG = LogTag.makeTag(PlaybackControlView.class);

    // Paint
    private final Paint mPaint;
    // Variables
    private final Rect playPauseRect = new Rect();
    /**
     * Positions below this are rejected by setPrimaryProgress; the default of -1 lets 0 through.
     */
    private float mMinSelectPos = -1.0f;
    private float mNormalizedThumbValue = 0;
    private boolean mShowSecondaryProgressBar = false;
    private boolean mIsThumbVisible = false;
    private boolean mShowPrimaryProgressBar = false;
    protected boolean mIsUserInteracting;
    protected long mTimerForLongPress;

    protected int mIncrementSteps;
    protected int mIncrementStepsForRewind;
    protected int mIncrementStepsForForward;
    protected int mLongPressIncrementSteps;

    /**
     * The period of time between two progress updates.
     */
    public static final long AUTO_UPDATE_PERIOD = TimeUnit.SECONDS.toMillis(1);
    protected boolean shouldProceedUpdates = true;

    protected final AppSettings mAppSettings;
    protected SeekBarListener mSeekBarListener;
    protected final PlaybackDetailsManager playbackDetailsManager;

    /**
     * Reschedules itself before the checks, so the loop keeps ticking while updates are skipped
     * and only removeCallbacks ends it.
     */
    protected final Runnable mAutoUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            postDelayed(this, getAutoUpdatePeriod());
            // Skipped while the duration is still the initial 100, while the user seeks (so the
            // seek position is not overwritten) and while a start command runs.
            if (mDurationValue != 100L && !mIsUserInteracting
                    && !playbackDetailsManager.isCommandStarting(StartCommand.class)) {
                onAutoUpdate();
            }
        }
    };

    /**
     * The time period between two auto update.
     * Can be overridden by subclasses.
     *
     * @return The period of time between two progress updates.
     */
    protected long getAutoUpdatePeriod() {
        return AUTO_UPDATE_PERIOD;
    }

    /**
     * Called when the execution reaches the auto update call.
     */
    public void onAutoUpdate() {
        setPrimaryProgress(playbackDetailsManager.getExclusiveDetails().getPosition()
                + playbackDetailsManager.getExclusiveDetails().getOffset());
    }

    private final Bitmap mThumbImage;

    /**
     * Initial value that the auto-update runnable treats as "no duration set yet".
     */
    private long mDurationValue = 100;
    protected long mPrimaryProgressStartValue = 0;
    protected long mPrimaryProgressEndValue = 0;
    protected long mSecondaryProgressStartValue = 0;
    protected long mSecondaryProgressEndValue = 0;

    private final float mThumbHalfWidth;
    private final float mThumbHalfHeight;

    private final float mSeekBarHeight;
    private final float mPadding;

    private RectF mRectF;

    public PlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mAppSettings = Components.get(AppSettings.class);
        playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Creating the thumbImage bitmap from xml
        mThumbImage = createThumbBitmap();

        // The thumb bitmap must exist before these; the half width also becomes the horizontal
        // padding so the thumb stays inside the view at both ends.
        mThumbHalfWidth = 0.5f * mThumbImage.getWidth();
        mThumbHalfHeight = 0.5f * mThumbImage.getHeight();

        mSeekBarHeight = 8.0f;
        mPadding = mThumbHalfWidth;

        // Set to be able to handle key events
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Initialize the elements to draw
        mRectF = new RectF(mPadding, (getHeight() - mSeekBarHeight) * 0.5f, getWidth() - mPadding, (getHeight() + mSeekBarHeight) * 0.5f);

        // The thumb is shown only while focused; on focus loss it disappears with the next redraw.
        setOnFocusChangeListener((view, focused) -> {
            mIsThumbVisible = focused;

            if (focused) {
                invalidate();
            }
        });
    }

    /**
     * Called when the view is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoUpdate();
    }

    /**
     * This method is called by the system before the view is detached from the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending runnable so the update loop stops when the view leaves the window.
        stopAutoUpdate();
    }

    /**
     * Set the duration of the target sources, for example the <code>playbackTime</code> in case of sound file.
     *
     * @param duration the duration of the player bar view
     */
    public void setDuration(long duration) {
        Log.d(TAG, "setDuration(duration[" + duration + "])");
        mDurationValue = duration;
        // Calculate here the values initially because the increment steps per message depending on the length of the media
        mIncrementSteps = Math.round(duration / 1000L * (mAppSettings.getSinglePressJumpFactorPercentage() / 100.0f));
        mLongPressIncrementSteps = mIncrementSteps * mAppSettings.getLongPressJumpFactor();
        mIncrementStepsForForward = mIncrementSteps;
        mIncrementStepsForRewind = mIncrementSteps;
        // Rewind and forward are capped separately, but the minimum check below is tested on the
        // uncapped value and overrides both caps.
        if (mIncrementSteps > mAppSettings.getMaximumSeekingSpeedRewindSeconds()) {
            mIncrementStepsForRewind = mAppSettings.getMaximumSeekingSpeedRewindSeconds();
        }
        if (mIncrementStepsForForward > mAppSettings.getMaximumSeekingSpeedSeconds()) {
            mIncrementStepsForForward = mAppSettings.getMaximumSeekingSpeedSeconds();
        }
        if (mIncrementSteps < mAppSettings.getMinimumSeekingSpeedSeconds()) {
            mIncrementStepsForForward = mAppSettings.getMinimumSeekingSpeedSeconds();
            mIncrementStepsForRewind = mAppSettings.getMinimumSeekingSpeedSeconds();
        }

        // Initialize the secondary progress for showing the progress which is defined live
        setSecondaryProgress(duration);

        // To make the primary progress bar always visible on the seekbar
        showPrimaryProgressBar();

        // Restarts the update loop, so the new duration takes effect on the next tick.
        startAutoUpdate();
    }

    /**
     * Get duration.
     * @return The duration of the seekbar.
     */
    public long getDuration() {
        return mDurationValue;
    }

    /**
     * Set the Listener for seekbar events.
     *
     * @param listener listener for the progress events
     */
    public void setProgressBarListener(SeekBarListener listener) {
        mSeekBarListener = listener;
    }

    /**
     * Set the smallest value on the seekbar, under which the seeking is prohibited.
     *
     * @param minValue the value in milliseconds
     */
    protected void setMinSelectPos(float minValue) {
        mMinSelectPos = minValue;
    }

    /**
     * Get progress.
     * @return The primary progress of the seekbar.
     */
    public long getProgress() {
        return mPrimaryProgressEndValue;
    }

    /**
     * Stop auto update.
     */
    public void stopAutoUpdate() {
        removeCallbacks(mAutoUpdateRunnable);
    }

    /**
     * Catch-and-handle the long press and short press events on the remote controller.
     *
     * @param keyCode KeyCode of the pressed button
     * @param event   KeyEvent of the pressed button
     * @return <code>true</code> if the event is handled
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (playbackDetailsManager.canPause()) {
                    playbackDetailsManager.resumePause();
                }
                // Consumed even when pausing is not allowed.
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                decreasePrimaryProgress();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // Forward seeking is ignored once the primary position reaches the end of the
                // available (secondary) range.
                if (mSecondaryProgressEndValue > 0 && mPrimaryProgressEndValue >= mSecondaryProgressEndValue) {
                    return true;
                }
                increasePrimaryProgress();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Catch the remote controller key-up events.<br>
     *
     * @param keyCode the key code of the pressed button
     * @param event   the KeyEvent of the pressed button
     * @return the result of the default key-up handling
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When disabled and no seek is in progress, key-up is passed on without handling.
        if (!isEnabled() && !mIsUserInteracting) {
            return super.onKeyUp(keyCode, event);
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                Log.d(TAG, "Rewind event key up, finish seeking.");
                finishSeeking(SeekDirection.REWIND);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d(TAG, "Rewind event key up, finish seeking.");
                finishSeeking(SeekDirection.REWIND);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d(TAG, "Fast forward event key up, finish seeking.");
                finishSeeking(SeekDirection.FORWARD);
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                Log.d(TAG, "Fast forward event key up, finish seeking.");
                finishSeeking(SeekDirection.FORWARD);
                break;

        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Set the start and end values for the primary progress bar.
     *
     * @param start start time of the progression from
     * @param end   end time of the progression to
     */
    public void setPrimaryProgress(long start, long end) {
        // The end value is stored before the range check, so a rejected value still stays as the
        // current progress; only the thumb, listener calls and redraw are skipped.
        mPrimaryProgressEndValue = end;

        // Rejects ends beyond the duration or below the minimum position, and ranges whose start
        // lies after the end.
        if (mPrimaryProgressEndValue > mDurationValue || mPrimaryProgressEndValue < mMinSelectPos || start > mPrimaryProgressEndValue) {
            return;
        }
        // A start below the minimum position keeps the previous start.
        if (start >= mMinSelectPos) {
            mPrimaryProgressStartValue = start;
        }

        mNormalizedThumbValue = valueToNormalized(mPrimaryProgressEndValue);

        if (mSeekBarListener != null) {
            mSeekBarListener.onPrimaryProgressChanged(mPrimaryProgressEndValue);
            // Only equality can reach here, since larger ends were rejected above.
            if (mPrimaryProgressEndValue >= mDurationValue) {
                mSeekBarListener.onProgressCompleted();
            }
        }

        invalidate();
    }

    /**
     * Set the primary progress bar end value.
     *
     * @param end end time of the progression progress
     */
    public void setPrimaryProgress(long end) {
        setPrimaryProgress(mPrimaryProgressStartValue, end);
        if (mSeekBarListener != null) {
            // Called after every update, including auto updates.
            mSeekBarListener.onTrackingTouch();
        }
    }

    /**
     * Set the values for the secondary progress bar.
     *
     * @param start start time of the progression from
     * @param end   end time of the progression
     */
    public void setSecondaryProgress(long start, long end) {
        // The end is clamped to [0, duration]; the start is used as given.
        if (end > mDurationValue) {
            Log.w(TAG, "Secondary progress value should be smaller than max[" + mDurationValue + "]");
            end = mDurationValue;
        } else if (end < 0) {
            Log.w(TAG, "Secondary progress value should be bigger than min[" + 0 + "]");
            end = 0;
        }

        mSecondaryProgressEndValue = end;
        mShowSecondaryProgressBar = true;
        mSecondaryProgressStartValue = start;

        invalidate();
    }

    /**
     * Set the secondary progression end time.
     *
     * @param end the progression end time value
     */
    public void setSecondaryProgress(long end) {
        setSecondaryProgress(0, end);
    }

    /**
     * Start calling onAutoUpdate()
     */
    public void startAutoUpdate() {
        // Removing first keeps only one chain running; posting twice would double the update rate.
        stopAutoUpdate();
        post(mAutoUpdateRunnable);
    }

    /**
     * Render the view on the canvas.
     *
     * @param canvas Canvas to draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Initialize stuff and draw what needed
        initRectF();
        drawBackgroundSeekBar(canvas, mRectF);
        if (mShowSecondaryProgressBar) {
            drawSecondaryProgress(canvas, mRectF);
        }
        if (mShowPrimaryProgressBar) {
            drawPrimaryProgress(canvas, mRectF);
        }
        if (mIsThumbVisible) {
            drawThumb(normalizedToScreen(mNormalizedThumbValue), canvas);
        }
        if (playbackDetailsManager.canPause()) {
            drawPlayPause(canvas);
        }
    }

    /**
     * Calculate as a percentage the given value of the duration.
     *
     * @param value the given value of the duration
     * @return The float number as percentage of the given value and duration
     */
    protected float valueToNormalized(double value) {
        // A zero duration maps to 0 to avoid division by zero. Example: 900000 of 3600000 gives
        // 0.25.
        return (mDurationValue == 0) ? 0 : (float) value / mDurationValue;
    }

    /**
     * Create thumb bitmap by render the thumb drawable on a bitmap when created.
     *
     * @return The result bitmap.
     */
    private Bitmap createThumbBitmap() {
        int size = getResources().getDimensionPixelSize(R.dimen.player_thumb_size);
        // create transparent custom drawable
        Bitmap thumbImage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbImage);
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.player_thumb, null);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);

        return thumbImage;
    }

    /**
     * Calculate the right value of a normalized value in the screen's coordinate system.
     *
     * @param normalizedValue The value in the normalized coordinate system.
     * @return The value in the screen coordinate system.
     */
    private float normalizedToScreen(double normalizedValue) {
        // Example: width 1000 and padding 10 map 0.25 to 10 + 0.25 * 980 = 255.
        return (float) (mPadding + normalizedValue * (getWidth() - 2 * mPadding));
    }

    /**
     * Create the RectF which contains the parameters of the seekbar in this order: <code>left, top, right, bottom</code>.
     */
    private void initRectF() {
        // Recomputed on each draw because the constructor ran before layout with zero sizes, and
        // the draw steps overwrite this shared rectangle.
        mRectF.left = mPadding;
        mRectF.top = (getHeight() - mSeekBarHeight) * 0.5f;
        mRectF.right = getWidth() - mPadding;
        mRectF.bottom = (getHeight() + mSeekBarHeight) * 0.5f;
    }

    /**
     * Draw the background seekbar of the seekbar view through the rectF.
     *
     * @param canvas the view draw canvas
     * @param rectF  the rectangle which needs to be painted
     */
    private void drawBackgroundSeekBar(Canvas canvas, RectF rectF) {
        mPaint.reset();
        mPaint.setColor(getResources().getColor(R.color.seekbar_progress_indicator_background, null));

        canvas.drawRoundRect(rectF, mSeekBarHeight / 2, mSeekBarHeight / 2, mPaint);
    }

    /**
     * Draw the secondary progress bar.
     * The progress bar that shows the progress of the file which is currently loading.
     *
     * @param canvas the view draw canvas
     * @param rectF  the rectangle which is painted by the progress bar color
     */
    private void drawSecondaryProgress(Canvas canvas, RectF rectF) {
        mPaint.reset();
        // Overwrites left and right of the shared rectangle, so the background must be drawn
        // before this.
        rectF.left = normalizedToScreen(valueToNormalized(mSecondaryProgressStartValue));
        rectF.right = normalizedToScreen(valueToNormalized(mSecondaryProgressEndValue));
        mPaint.setColor(getResources().getColor(R.color.progress_bar_buffered_background, null));

        canvas.drawRoundRect(rectF, mSeekBarHeight / 2, mSeekBarHeight / 2, mPaint);
    }

    /**
     * Draw the primary progress bar.
     * The progress bar that shows the progress of the seekbar moments between start and end value.
     *
     * @param canvas the view draw canvas
     * @param rectF  the rectangle which is painted by the progress bar color
     */
    private void drawPrimaryProgress(Canvas canvas, RectF rectF) {
        mPaint.reset();
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // The primary bar is not drawn when it starts before the secondary range.
        if (mPrimaryProgressEndValue < mSecondaryProgressStartValue) {
            return;
        }

        if (mPrimaryProgressStartValue < mSecondaryProgressStartValue) {
            return;
        }

        // Writes the stored progress during drawing: an end more than ten times the secondary end
        // resets to 0, otherwise it is clamped. Example: secondary 1000 turns 5000 into 1000 and
        // 20000 into 0.
        if (mPrimaryProgressEndValue > mSecondaryProgressEndValue) {
            if (mPrimaryProgressEndValue > mSecondaryProgressEndValue * 10) {
                mPrimaryProgressEndValue = 0;
            } else {
                mPrimaryProgressEndValue = mSecondaryProgressEndValue;
            }
        }

        rectF.left = normalizedToScreen(valueToNormalized(mPrimaryProgressStartValue));
        rectF.right = normalizedToScreen(valueToNormalized(mPrimaryProgressEndValue));

        mPaint.setColor(layoutConfig.getPrimaryColorStart());
        mPaint.setShader(new LinearGradient(0, 0, this.getWidth(), this.getHeight(), layoutConfig.getPrimaryColorStart(), layoutConfig.getPrimaryColorEnd(), Shader.TileMode.MIRROR));

        // To avoid that the primary progress fills up more of the background,
        // the primary progress bar's height needs to be smaller in case when its width is smaller than the mSeekBarHeight param.
        if (rectF.right - rectF.left < mSeekBarHeight) {
            float changedWidth = rectF.right - rectF.left;
            float heightMinusDecrease = (mSeekBarHeight - changedWidth) / 4.0f;

            rectF.top += heightMinusDecrease;
            rectF.bottom -= heightMinusDecrease;

            rectF.right = rectF.left + changedWidth;
        }

        canvas.drawRoundRect(rectF, mSeekBarHeight / 2, mSeekBarHeight / 2, mPaint);
    }

    /**
     * Make the primary progress bar visible on the seekbar.
     */
    public void showPrimaryProgressBar() {
        mShowPrimaryProgressBar = true;
    }

    /**
     * Draw the thumb (a circle shaped component).
     *
     * @param value  the current primary progress bar position
     * @param canvas the view draw canvas
     */
    private void drawThumb(float value, Canvas canvas) {
        canvas.drawBitmap(mThumbImage, value - mThumbHalfWidth,
                getHeight() * 0.5F - mThumbHalfHeight, mPaint);
    }

    private void drawPlayPause(Canvas canvas) {
        Drawable drawable;
        if (playbackDetailsManager.inPlaybackState(PlaybackState.Paused)) {
            drawable = getDrawableFromResources(R.drawable.ico_player_play);
        } else {
            drawable = getDrawableFromResources(R.drawable.ico_player_pause);
        }

        // mRectF here holds the bounds left by the last progress draw step, not the freshly
        // computed track.
        mRectF.round(playPauseRect);

        int playPauseBitmapWidth = getResources().getDimensionPixelSize(R.dimen.trick_play_icon_width) * 2;
        int playPauseBitmapHeight = getResources().getDimensionPixelSize(R.dimen.trick_play_icon_height);

        playPauseRect.left += getResources().getDimensionPixelSize(R.dimen.trick_play_icon_width) - getResources().getDimensionPixelSize(R.dimen.trick_play_play_pause_right_margin);
        playPauseRect.top += (-playPauseBitmapHeight + getResources().getDimensionPixelSize(R.dimen.trick_play_play_pause_top_margin));
        playPauseRect.right = playPauseRect.left + playPauseBitmapWidth;
        playPauseRect.bottom += (playPauseBitmapHeight - getResources().getDimensionPixelSize(R.dimen.trick_play_play_pause_bottom_margin));

        drawable.setBounds(playPauseRect);
        drawable.draw(canvas);
    }

    private Drawable getDrawableFromResources(int resources) {
        return ResourcesCompat.getDrawable(getResources(), resources, null);
    }

    protected void decreasePrimaryProgress() {
        Log.d(TAG, "decreasePrimaryProgress() called");
        // The first key event of a press stops auto updates so they do not move the bar under the
        // user.
        if (!mIsUserInteracting) {
            this.mIsUserInteracting = true;
            stopAutoUpdate();

            if (mSeekBarListener != null) {
                mSeekBarListener.onStartTrackingTouch(SeekDirection.REWIND);
            }
        } else if (mSeekBarListener != null) {
            mSeekBarListener.onTrackingTouch();
        }

        // The first event only starts the timer; movement begins on repeats after the long-press
        // timeout.
        if (mTimerForLongPress == 0) {
            mTimerForLongPress = System.currentTimeMillis();
        } else if (System.currentTimeMillis() > mTimerForLongPress + ViewConfiguration.getLongPressTimeout()) {
            // Each repeat moves the share of one second of long-press steps. Example: 180 steps at
            // 20 events per second moves 9 s per event.
            setPrimaryProgress(mPrimaryProgressStartValue, mPrimaryProgressEndValue - TimeUnit.SECONDS.toMillis((long) Math.ceil((float) mLongPressIncrementSteps / NUMBER_OF_EVENT_IN_1SEC)));
        }
    }

    protected void increasePrimaryProgress() {
        Log.d(TAG, "increasePrimaryProgress() called");
        if (!mIsUserInteracting) {
            this.mIsUserInteracting = true;
            stopAutoUpdate();

            if (mSeekBarListener != null) {
                mSeekBarListener.onStartTrackingTouch(SeekDirection.FORWARD);
            }
        } else if (mSeekBarListener != null) {
            mSeekBarListener.onTrackingTouch();
        }


        if (mTimerForLongPress == 0) {
            mTimerForLongPress = System.currentTimeMillis();
        } else if (System.currentTimeMillis() > mTimerForLongPress + ViewConfiguration.getLongPressTimeout()) {
            setPrimaryProgress(mPrimaryProgressStartValue, mPrimaryProgressEndValue + (int) TimeUnit.SECONDS.toMillis((long) Math.ceil((float) mLongPressIncrementSteps / NUMBER_OF_EVENT_IN_1SEC)));
        }
    }

    protected void finishSeeking(SeekDirection direction) {
        if (mIsUserInteracting) {
            // Released within the long-press timeout counts as a short press and applies the
            // single jump; a long press has already moved the bar.
            if (System.currentTimeMillis() <= mTimerForLongPress + ViewConfiguration.getLongPressTimeout()) {
                int offset = (int) (SeekDirection.REWIND.equals(direction) ? -TimeUnit.SECONDS.toMillis(mIncrementStepsForRewind) : TimeUnit.SECONDS.toMillis(mIncrementStepsForForward));
                Log.d(TAG, "finishSeeking() called with: direction = [" + direction + "] offset = [" + offset + "]");
                setPrimaryProgress(mPrimaryProgressStartValue, mPrimaryProgressEndValue + offset);
            } else {
                Log.d(TAG, "finishSeeking() called with: direction = [" + direction + "] no offset calculated, too long press " + mTimerForLongPress);
            }
            mIsUserInteracting = false;
            if (mSeekBarListener != null) {
                mSeekBarListener.onStopTrackingTouch();
            }
            stopAutoUpdate();
            // Delayed by one period so the next tick does not overwrite the seek target at once.
            postDelayed(mAutoUpdateRunnable, getAutoUpdatePeriod());
        }
        // Always cleared so the next key-down is treated as the start of a new press.
        mTimerForLongPress = 0;
    }

    /**
     * Enable or disable the automatic progress updates.
     */
    public void turnOnOffAutoUpdate(boolean shouldProceedUpdates) {
        this.shouldProceedUpdates = shouldProceedUpdates;
    }

    /**
     * Update the progress bar to the new values.
     * @param duration the new duration of the seekbar
     * @param canSeek  whether the seekbar can be focused for seeking
     */
    public void updateBar(long duration, boolean canSeek) {
        // While updates are off, both the duration and focusability are left unchanged.
        if (shouldProceedUpdates) {
            setDuration(duration);
            this.setFocusable(canSeek);
        }
    }

    /**
     * Finish directly the current seeking.
     */
    public void finishSeekingFromOutside() {
        // The direction only matters for the short-press jump, so a short press still in progress
        // finishes as a forward jump.
        finishSeeking(SeekDirection.FORWARD);
    }
}
