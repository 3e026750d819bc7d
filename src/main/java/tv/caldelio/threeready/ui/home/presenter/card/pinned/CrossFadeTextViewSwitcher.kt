/*
 * Shows bold, centred text that cross-fades between two TextViews, and can show a first text and
 * then swap in a second after a delay. setMultipleTextWithDelay shows the first text at once,
 * keeps the second in nextText and posts a runnable that shows it. Detaching cancels that
 * runnable, and reattaching shows any second text still pending, so it is not lost.
 */
package tv.caldelio.threeready.ui.home.presenter.card.pinned

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Custom text switcher with cross fade transition
 * that can handle multiple text loading
 */
class CrossFadeTextViewSwitcher(context: Context, attrs: AttributeSet) : TextSwitcher(context, attrs) {
    /**
     * Read once at construction; its fontColor colours every TextView the factory creates.
     */
    private val layoutConfig = Components.get(LayoutConfig::class.java)

    /**
     * Second text still waiting to be shown; it is non-null only from setMultipleTextWithDelay
     * until the runnable runs or the view is reattached.
     */
    private var nextText: String? = null
    private var multipleTextRunnable: Runnable? = null

    /**
     * The factory must be set before any setText, because TextSwitcher writes into the next child,
     * which the factory builds.
     */
    init {
        setTextFactory()
        setTransition()
    }

    private fun setTextFactory() {

        // ViewSwitcher calls this once for each of its two children, which then take turns as the
        // shown view.
        setFactory {
            val textView = TextView(context).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                typeface = UiUtils.createTypefaceForActualFontFamily(FontType.BOLD, context)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_12sp))
                setTextColor(layoutConfig.fontColor)
            }
            textView
        }
    }

    private fun setTransition() {
        val fadeInAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        val fadeOutAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        inAnimation = fadeInAnim
        outAnimation = fadeOutAnim
    }

    /**
     * The default delay is 6 * 1000 / 4 = 1500 ms. Cancelling first stops an earlier pair's second
     * text from overwriting this pair.
     */
    fun setMultipleTextWithDelay(firstText: String, secondText: String, delay: Long = 6 * DateUtils.SECOND_IN_MILLIS / 4) {
        removeCallbacks(multipleTextRunnable)

        setText(firstText)
        nextText = secondText
        multipleTextRunnable = Runnable {
            setText(secondText)
            nextText = null
        }
        postDelayed(multipleTextRunnable, delay)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadNextText()
    }

    /**
     * Load next text if view was attached with a second text in queue
     */

    private fun loadNextText() {
        nextText?.let {
            setText(it)
            nextText = null
        }
    }

    override fun onDetachedFromWindow() {
        // The callback is removed before super, so it cannot fire while the view is detached;
        // nextText keeps its value for loadNextText on reattach.
        removeCallbacks(multipleTextRunnable)
        super.onDetachedFromWindow()
    }
}
