/*
 * Draws a horizontal hint of two gradient views and an arrow, inflated into this LinearLayout.
 * resizeGradient sizes the gradients from a child's screen position and width. showGradient and
 * hideGradient fade all three parts over 800 ms, and the arrow's bottom margin can be set on its
 * own.
 */
package tv.caldelio.threeready.ui.home.presenter.card.pinned

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.show
import tv.caldelio.threeready.ui.utils.smoothHideView
import tv.caldelio.threeready.ui.utils.smoothShowView

/**
 * Custom view to show a gradient hint and an arrow icon.
 */
class PinnableHintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val firstGradient: View
    private val secondGradient: View
    private val hintArrow: View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pinnable_hint_view, this, true)
        orientation = HORIZONTAL

        firstGradient = view.findViewById(R.id.first_gradient)
        secondGradient = view.findViewById(R.id.second_gradient)
        hintArrow = view.findViewById(R.id.hint_icon)
    }

    fun resizeGradient(child: View?) {
        if (child != null) {
            val childLocation = IntArray(2)
            child.getLocationOnScreen(childLocation)
            // The first gradient ends just left of the child: a child at screen x = 300 gives a
            // width of 297 px. The second gradient matches the child's width.
            resizeGradientWidth(firstGradient, childLocation[0] - 3)
            resizeGradientWidth(secondGradient, child.width)
        }
    }

    private fun resizeGradientWidth(gradient: View, width: Int) {
        // A zero width, as from a child not yet measured, leaves the gradient unchanged, as does
        // an equal width.
        if (gradient.width != width && width != 0) {
            gradient.layoutParams.width = width
        }
    }

    fun showGradient() {
        // This view is made visible first so the children's fades can be seen; hideGradient fades
        // only the children and leaves this view itself visible.
        show()
        firstGradient.smoothShowView(800)
        secondGradient.smoothShowView(800)
        hintArrow.smoothShowView(800)
    }

    fun hideGradient() {
        firstGradient.smoothHideView(800)
        secondGradient.smoothHideView(800)
        hintArrow.smoothHideView(800)
    }

    fun changeArrowIconBottomMargin(bottomMargin: Int) {
        val layoutParams = hintArrow.layoutParams as MarginLayoutParams
        layoutParams.bottomMargin = bottomMargin
        // The params are assigned back so the view picks up the new margin.
        hintArrow.layoutParams = layoutParams
    }
}
