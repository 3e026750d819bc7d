package tv.caldelio.threeready.ui.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import tv.caldelio.threeready.ui.R

/**
 * Smoothly shows a view by fading it in over a given duration.
 *
 * @param duration The duration of the fade-in animation in milliseconds. Default is 300ms.
 * @return A [ViewPropertyAnimator] to allow further customization of the animation.
 */
fun View.smoothShowView(duration: Long = 300): ViewPropertyAnimator {
    show()
    // Alpha is reset first so the fade always starts from fully transparent, even if the view was
    // partly visible.
    alpha = 0f
    // Clearing the listener drops any hide listener left on this view's shared animator by
    // smoothHideView. It is cleared before alpha, which cancels a running fade-out at once;
    // otherwise that listener would set the view GONE then, or when this fade-in ends.
    return animate()
        .setListener(null)
        .alpha(1f)
        .setDuration(duration)
}

/**
 * Smoothly hides a view by fading it out over a given duration.
 *
 * @param duration The duration of the fade-out animation in milliseconds. Default is 300ms.
 * @return A [ViewPropertyAnimator] to allow further customization of the animation.
 */
fun View.smoothHideView(duration: Long = 300): ViewPropertyAnimator {
    return animate()
        .alpha(0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The view becomes GONE only once the fade has finished, so it keeps its space
                // while fading.
                hide()
            }
        })
}

/**
 * Makes the view visible by setting its visibility to [View.VISIBLE].
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Hides the view by setting its visibility to [View.GONE].
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Animates the view's start margin to a negative value to slide the view off-screen.
 *
 * @param animationDuration The duration of the animation in milliseconds. Default is 300ms.
 * @param extraMargin Extra margin to be applied to the calculated negative margin. Default is 0.
 * @return The [ValueAnimator] controlling the animation.
 */
fun View.animateToNegativeMargin(
    animationDuration: Long = 300L,
    extraMargin: Int = 0
): ValueAnimator? {
    val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams ?: return null
    // Width must be an exact pixel size. For example, width 400 and extraMargin 20 give a margin
    // of -420. MATCH_PARENT or WRAP_CONTENT would yield a small positive margin.
    val targetMargin = -(layoutParams.width + extraMargin)

    // A null result means nothing was started, either because the view is already in place or has
    // no margin params.
    if (layoutParams.marginStart == targetMargin) return null

    return ValueAnimator.ofInt(layoutParams.marginStart, targetMargin).apply {
        addUpdateListener { animator ->
            val updatedMargin = animator.animatedValue as Int
            layoutParams.marginStart = updatedMargin
            // Mutating the params alone does not relayout; reassigning them requests a new layout.
            this@animateToNegativeMargin.layoutParams = layoutParams
        }
        duration = animationDuration
        interpolator = AccelerateDecelerateInterpolator()
        start()
    }
}

/**
 * Animates the view's start margin back to its default position (zero margin).
 *
 * @param animationDuration The duration of the animation in milliseconds. Default is 300ms.
 * @return The [ValueAnimator] controlling the animation.
 */
fun View.animateToDefaultMargin(animationDuration: Long = 300L): ValueAnimator? {
    if (layoutParams !is ViewGroup.MarginLayoutParams) {
        return null
    }
    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
    // The animation starts from the current margin, so it can pick up from a partly slid position.
    return ValueAnimator.ofInt(layoutParams.marginStart, 0).apply {
        addUpdateListener { animator ->
            val updatedMargin = animator.animatedValue as Int
            layoutParams.marginStart = updatedMargin
            this@animateToDefaultMargin.layoutParams = layoutParams
        }
        duration = animationDuration
        interpolator = AccelerateDecelerateInterpolator()
        start()
    }
}

/**
 * Applies a negative start margin to the view, effectively moving it off-screen initially.
 *
 * @param extraMargin Extra margin to be added to the view's width when calculating the negative margin.
 */
fun View.applyNegativeMargin(extraMargin: Int = 0) {
    val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val targetMargin = -(layoutParams.width + extraMargin)
    // Skipping an unchanged margin avoids an unneeded layout pass.
    if (layoutParams.marginStart == targetMargin) {
        return
    }
    layoutParams.marginStart = targetMargin
    this@applyNegativeMargin.layoutParams = layoutParams
}

/**
 * Starts a bounce animation on the view using a predefined animation resource.
 * The animation will repeat indefinitely.
 */
fun View.startBounceAnimation() {
    AnimationUtils.loadAnimation(context, R.anim.card_bounce_animation).apply {
        // This overrides any repeat count in the resource. The bounce runs until the view's
        // animation is cleared or replaced.
        repeatCount = Animation.INFINITE
        startAnimation(this)
    }
}
