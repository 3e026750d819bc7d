package tv.caldelio.threeready.ui.generic.utils;

import android.animation.Animator;

/**
 * Animator listener that also tells when an animation ran to its end without being cancelled.
 */
public class AnimatorListenerAdapter extends android.animation.AnimatorListenerAdapter {

    private boolean mCancelled;

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        mCancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        mCancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!mCancelled) {
            onAnimationFinished(animation);
        }
    }

    /**
     * Called when the animation ended without being cancelled.
     */
    public void onAnimationFinished(Animator animation) {
    }
}
