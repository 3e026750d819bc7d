/*
 * Adds two full-size circle views behind its other children and pulses them by animating their
 * scale back and forth inside one AnimatorSet. Settings come from XML attributes with fallbacks.
 * Setters that change the animation rebuild the set and restart it if it was running. Start does
 * nothing unless the layout configuration enables play animation. A listener on the set tracks
 * whether it is running, and detaching cancels the set and drops it.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;

/**
 * Base pulsar layout view to be used to implement a pulsating view behavior.
 */
public class PulsatorLayoutView extends RelativeLayout {

    private static final int DEFAULT_COLOR = Color.rgb(0, 116, 193);

    private int mCount;
    private int mRepeat;
    private int mDuration;
    private int mColor;
    private int mInterpolator;
    private boolean mStartFromScratch;

    private Paint mPaint;
    private AnimatorSet mAnimatorSet;
    private final List<View> mViews = new ArrayList<>();

    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    /**
     * Set and cleared only by mAnimatorListener, so it follows the current set: true from its
     * start until it ends or is cancelled.
     */
    private boolean mIsStarted;

    private final Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            mIsStarted = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mIsStarted = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mIsStarted = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public PulsatorLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PulsatorLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values absent from XML take the fallbacks passed to each getter: count 4, duration 2000
        // ms, repeat 0 meaning endless, start from scratch, color DEFAULT_COLOR, and interpolator
        // 0 meaning linear.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PulsatorLayoutView, 0, 0);

        mCount = 4;
        mDuration = 2000;
        mRepeat = 0;
        mStartFromScratch = true;
        mColor = context.getResources().getColor(R.color.play_button_ripple_color);
        mInterpolator = 0;

        try {
            mCount = a.getInteger(R.styleable.PulsatorLayoutView_pulse_count, 4);
            mDuration = a.getInteger(R.styleable.PulsatorLayoutView_pulse_duration, 2000);
            mRepeat = a.getInteger(R.styleable.PulsatorLayoutView_pulse_repeat, 0);
            mStartFromScratch = a.getBoolean(R.styleable.PulsatorLayoutView_pulse_startFromScratch, true);
            mColor = a.getColor(R.styleable.PulsatorLayoutView_pulse_color, DEFAULT_COLOR);
            mInterpolator = a.getInteger(R.styleable.PulsatorLayoutView_pulse_interpolator, 0);
        } finally {
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);

        // Building here adds the circle views right away, so they are already in the layout before
        // the first start, scaled to zero and therefore not visible.
        build();
    }

    public synchronized void start() {
        // When animation is disabled, nothing is rebuilt or started, and any set that is already
        // running keeps running.
        if (!Components.get(LayoutConfig.class).isPlayAnimated()) {
            return;
        }

        // Every call rebuilds, so calling start on a running pulse restarts it from the beginning
        // rather than being ignored.
        build();

        if (mAnimatorSet == null || mIsStarted) {
            return;
        }

        mAnimatorSet.start();

        // When not starting from scratch, each animator drops its delay and jumps ahead by the
        // duration minus that delay. With duration 2000 and the zero delays set in build, each one
        // jumps to 2000 ms, the end of its first pass. The cast holds because build adds only
        // ObjectAnimators.
        if (!mStartFromScratch) {
            List<Animator> animators = mAnimatorSet.getChildAnimations();
            for (Animator animator : animators) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                long delay = objectAnimator.getStartDelay();
                objectAnimator.setStartDelay(0);
                objectAnimator.setCurrentPlayTime(mDuration - delay);
            }
        }
    }

    /**
     * True only while the current set is running; after detach the set is null, so this returns
     * false.
     */
    public synchronized boolean isStarted() {
        return (mAnimatorSet != null) && mIsStarted;
    }

    public int getCount() {
        return mCount;
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Negative counts throw and an unchanged count does nothing; otherwise the set is rebuilt,
     * restarted if it was running, and the view is redrawn.
     */
    public void setCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Count cannot be negative");
        }
        if (count != mCount) {
            mCount = count;
            reset();
            invalidate();
        }
    }

    /**
     * Only stores the value; it takes effect at the next build, which every start and every reset
     * performs.
     */
    public void setRepeat(int repeat){
        mRepeat = repeat;
    }

    public void setDuration(int duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Duration cannot be negative");
        }
        if (duration != mDuration) {
            mDuration = duration;
            reset();
            invalidate();
        }
    }

    public int getColor(){
        return mColor;
    }

    /**
     * Only the shared paint changes; the circles show the new color when they are next drawn.
     */
    public void setColor(int color){
        if(color != mColor){
            mColor = color;
            if(mPaint != null){
                mPaint.setColor(mColor);
            }
        }
    }

    public int getInterpolator() {
        return mInterpolator;
    }

    /**
     * Types 1 to 3 pick accelerate, decelerate and accelerate-decelerate; any other value gives
     * linear, as createInterpolator shows.
     */
    public void setInterpolator(int interpolator) {
        if (interpolator != mInterpolator) {
            mInterpolator = interpolator;
            reset();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Center and radius use the size left after padding: a 200 by 120 spec with 10 px of
        // padding on each side gives center (90, 50) and radius 50.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        mCenterX = width * 0.5f;
        mCenterY = height * 0.5f;
        mRadius = Math.min(width, height) * 0.5f;

        // The geometry is stored before the children are measured, and PulseView reads it when
        // drawing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces the circle views and the animator set with new ones built from the current repeat,
     * duration and interpolator settings.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void build() {
        // A running set is cancelled before it is replaced, so its endless animators stop and
        // mIsStarted is cleared for start to run the new set.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        // The circles of an earlier build are removed, so they do not pile up over the new ones.
        for (View view : mViews) {
            removeView(view);
        }
        mViews.clear();

        RelativeLayout.LayoutParams rippleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Repeat 0 means endless; any other n plays n + 1 passes that reverse direction each time,
        // so 3 gives forward, back, forward, back.
        int generatedRepeat = mRepeat != 0 ? mRepeat : ValueAnimator.INFINITE;

        List<Animator> animatorList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Create and configure the pulse circle
            View pulseView = new PulseView(getContext());
            // Scale starts at zero, so a circle stays hidden until the set begins.
            pulseView.setScaleX(0);
            pulseView.setScaleY(0);
            pulseView.setAlpha(1);
            // Indexes 0 and 1 place the circles before any children from XML, so they are drawn
            // underneath them, with the outer circle drawn first.
            addView(pulseView, i, rippleParams);
            mViews.add(pulseView);

            // Initial scale and custom animation scenario for the outer pulsating circle
            if (i == 0) {
                // The outer circle swings between 90% and 100% of full size, while the inner one
                // below swings between 85% and 75%.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(pulseView, "ScaleX", 0.90f, 1.0f);
                scaleXAnimator.setRepeatCount(generatedRepeat);
                scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                scaleXAnimator.setStartDelay(0);
                animatorList.add(scaleXAnimator);

                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(pulseView, "ScaleY", 0.90f, 1.0f);
                scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                scaleYAnimator.setRepeatCount(generatedRepeat);
                scaleYAnimator.setStartDelay(0);
                animatorList.add(scaleYAnimator);
            }
            // Initial scale and custom animation scenario for the inner pulsating circle
            else {
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(pulseView, "ScaleX", 0.85f, 0.75f);
                scaleXAnimator.setRepeatCount(generatedRepeat);
                scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                scaleXAnimator.setStartDelay(0);
                animatorList.add(scaleXAnimator);

                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(pulseView, "ScaleY", 0.85f, 0.75f);
                scaleYAnimator.setRepeatCount(generatedRepeat);
                scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                scaleYAnimator.setStartDelay(0);
                animatorList.add(scaleYAnimator);
            }
        }

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animatorList);
        mAnimatorSet.setInterpolator(createInterpolator(mInterpolator));
        // Duration and interpolator set on the AnimatorSet apply to every child animator,
        // replacing their own values.
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.addListener(mAnimatorListener);
    }

    private void reset() {
        boolean isStarted = isStarted();

        // The running state is read before build, because build's cancel clears it.
        build();
        if (isStarted) {
            start();
        }
    }

    private static Interpolator createInterpolator(int type) {
        switch (type) {
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new DecelerateInterpolator();
            case 3:
                return new AccelerateDecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }

    private class PulseView extends View {

        public PulseView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Both circles draw the same shape with the shared paint and geometry; only their
            // animated scale makes them differ.
            canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimatorSet != null) {
            // Dropping the set makes isStarted return false; a later start builds a new set.
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }
}
