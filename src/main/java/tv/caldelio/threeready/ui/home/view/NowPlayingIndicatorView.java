/*
 * Shows either a pause icon or three looping animated bars, depending on playback state.
 * onFinishInflate binds the child views and builds one AnimatorSet from three endless
 * vertical-scale animations whose keyframes come from array resources. setPlaybackState starts or
 * cancels that set and swaps which views are visible, and detaching from the window cancels it.
 * The animator and views are only set up in onFinishInflate, so setPlaybackState must not be
 * called before inflation has finished.
 */
package tv.caldelio.threeready.ui.home.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.ui.R;

/**
 * Animated view used for the now playing indicator.
 */
public class NowPlayingIndicatorView extends LinearLayout {

    /**
     * State of the now playing indicator view.
     */
    public enum PlaybackState {
        PLAYING,
        PAUSED
    }

    @BindView(R.id.now_playing_pause_icon)
    protected ImageView mPauseView;
    @BindView(R.id.now_playing_bar1)
    protected ImageView mBar1View;
    @BindView(R.id.now_playing_bar2)
    protected ImageView mBar2View;
    @BindView(R.id.now_playing_bar3)
    protected ImageView mBar3View;

    private AnimatorSet mPlayingAnimator;

    protected NowPlayingIndicatorView() {
        super(null);
    }

    public NowPlayingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the annotated fields to the children this view inflated, so the bars exist before
        // the animators below are built on them.
        ButterKnife.bind(this, this);

        mPlayingAnimator = new AnimatorSet();

        // The bar drawable's intrinsic height becomes each bar's pivot, so a bar as tall as its
        // drawable scales from its bottom edge and grows upward.
        int barHeight = getContext().getResources().getDrawable(R.drawable.now_playing_bar).getIntrinsicHeight();

        mBar1View.setPivotY(barHeight);
        mBar2View.setPivotY(barHeight);
        mBar3View.setPivotY(barHeight);

        // Each animator walks through its keyframe scale values over its own duration (2320, 2080
        // and 2000 ms) and repeats forever; the differing lengths make the three bars drift out of
        // step instead of moving together.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mBar1View, View.SCALE_Y,
                readBarValueArray(R.array.now_playing_indicator_first_bar));
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setDuration(2320);
        animator1.setInterpolator(new LinearInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mBar2View, View.SCALE_Y,
                readBarValueArray(R.array.now_playing_indicator_second_bar));
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setDuration(2080);
        animator2.setInterpolator(new LinearInterpolator());

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mBar3View, View.SCALE_Y,
                readBarValueArray(R.array.now_playing_indicator_third_bar));
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setDuration(2000);
        animator3.setInterpolator(new LinearInterpolator());

        // Because every animator repeats infinitely, the set never ends by itself; only cancel, in
        // the pause branch or on detach, stops it.
        mPlayingAnimator.playTogether(animator1, animator2, animator3);
    }

    /**
     * Read the value array for an object animator.
     *
     * @param resourceId The resource id of the typed array.
     * @return The read float array.
     */
    private float[] readBarValueArray(int resourceId) {
        // Each entry is read as a float, defaulting to 0 for an undefined entry; recycle hands the
        // TypedArray back to the resources, so it must not be read afterwards.
        TypedArray typedArray = getContext().getResources().obtainTypedArray(resourceId);
        float[] values = new float[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            values[i] = typedArray.getFloat(i, 0f);
        }
        typedArray.recycle();

        return values;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless bar animation once the view leaves the window.
        mPlayingAnimator.cancel();
    }

    /**
     * Update the state of the now playing indicator.
     *
     * @param state The new state of the now playing indicator.
     */
    public void setPlaybackState(PlaybackState state) {
        if (state == PlaybackState.PLAYING) { // Playing
            mPauseView.setVisibility(GONE);
            mBar1View.setVisibility(VISIBLE);
            mBar2View.setVisibility(VISIBLE);
            mBar3View.setVisibility(VISIBLE);
            mPlayingAnimator.start();
        } else { // Paused
            // Every state other than PLAYING, a null state included, takes this branch; the set is
            // cancelled before the bars are hidden.
            mPlayingAnimator.cancel();
            mPauseView.setVisibility(VISIBLE);
            mBar1View.setVisibility(GONE);
            mBar2View.setVisibility(GONE);
            mBar3View.setVisibility(GONE);
        }
    }
}
