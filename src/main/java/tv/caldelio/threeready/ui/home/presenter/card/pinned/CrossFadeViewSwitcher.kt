/*
 * Cross-fades between two rounded image views by loading a URL, GIF or drawable into the hidden
 * child and switching to it. Each load method takes nextView, calls showNext so the fade runs,
 * then fills the view now shown. loadMultipleDrawable does this with a first drawable and posts a
 * runnable that repeats it with a second after a delay. The pending drawable stays in
 * nextDrawable, so it is still shown on reattach after detach cancels the runnable. Subclasses may
 * post switchAction, which is cancelled together with the image runnable.
 */
package tv.caldelio.threeready.ui.home.presenter.card.pinned

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ViewSwitcher

import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.loadDrawable
import tv.caldelio.threeready.ui.utils.loadUrl
import tv.caldelio.threeready.ui.utils.loadUrlAsGif

/**
 * Custom image switcher with cross fade transition
 * that can handle multiple image loading
 */
open class CrossFadeViewSwitcher(context: Context, attrs: AttributeSet) : ViewSwitcher(context, attrs) {
    private var nextDrawable: Drawable? = null
    private var multipleImageRunnable: Runnable? = null

    /**
     * Protected so subclasses can post it; this class only removes it, on a new multi-load and on
     * detach.
     */
    protected var switchAction: Runnable? = null

    init {
        setImageFactory()
        setTransition()
    }

    private fun setImageFactory() {

        setFactory {
            val imageView = createRoundImageView()
            imageView
        }
    }

    private fun createRoundImageView(): View {
        // Inflated with no root, so layout params are set here to make each child fill the
        // switcher.
        val roundedCardView = inflate(context, R.layout.rounded_card_image_view, null)
        roundedCardView.apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        return roundedCardView
    }

    private fun setTransition() {
        val fadeInAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        val fadeOutAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        inAnimation = fadeInAnim
        outAnimation = fadeOutAnim
    }

    fun loadUrl(url: String?, placeholderImage: Int) {
        // If the inflated root is not an ImageView, the method returns before switching, so
        // nothing fades.
        val nextImage = nextView as? ImageView
        nextImage ?: return
        showNext()
        nextImage.loadUrl(url, placeholderImage)
    }

    fun loadGif(url: String?, fallbackUrl: String?, placeholderImage: Int) {
        val nextImage = nextView as? ImageView
        nextImage ?: return
        showNext()
        nextImage.loadUrlAsGif(url, fallbackUrl, placeholderImage)
    }

    /**
     * The default delay is 1500 ms. Both pending actions are cancelled so an earlier pair's second
     * drawable cannot replace the new one.
     */
    fun loadMultipleDrawable(firstDrawable: Drawable?, secondDrawable: Drawable?, delay: Long = 6 * DateUtils.SECOND_IN_MILLIS / 4) {
        removeCallbacks(switchAction)
        removeCallbacks(multipleImageRunnable)
        
        loadDrawable(firstDrawable)
        loadDrawableWithDelay(secondDrawable, delay)
    }

    fun loadDrawable(drawable: Drawable?) {
        val nextImage = nextView as? ImageView
        nextImage ?: return
        showNext()
        nextImage.loadDrawable(drawable)
    }

    private fun loadDrawableWithDelay(secondDrawable: Drawable?, delay: Long) {
        nextDrawable = secondDrawable
        multipleImageRunnable = Runnable {
            // Goes through loadDrawable, so the second image also cross-fades in from the hidden
            // child.
            loadDrawable(secondDrawable)
            nextDrawable = null
        }
        postDelayed(multipleImageRunnable, delay)
    }

    /**
     * ViewSwitcher adds the factory-built children through here, so each gets its starting
     * visibility as it is added.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        setInitialViewVisibility(child)
    }

    /**
     * Set initial view visibility
     * Only the first child is visible, the others are invisible
     */

    private fun setInitialViewVisibility(child: View?) {
        // childCount already includes this child, so the first one added sees 1 and is shown; the
        // second is hidden until the first switch.
        child?.visibility = if (childCount == 1) View.VISIBLE else View.INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadNextDrawable()
    }

    /**
     * Load next drawable if view was attached with a second drawable in queue
     */

    private fun loadNextDrawable() {
        nextDrawable?.let {
            loadDrawable(it)
            nextDrawable = null
        }
    }

    override fun onDetachedFromWindow() {
        // Both runnables are removed before super so neither runs while detached; nextDrawable
        // keeps any pending image for reattach.
        removeCallbacks(switchAction)
        removeCallbacks(multipleImageRunnable)
        super.onDetachedFromWindow()
    }
}
