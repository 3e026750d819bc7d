/*
 * Circle-shaped variant of the pinned card: it inflates the circle layout, draws a circular focus
 * foreground and, beyond the base fades, animates the card between a default and a negative margin
 * and moves the pin label down on focus. Each card's unfocus margin animation is stored as a
 * cancel action keyed by its view, so that card's next focus or unfocus stops it first while other
 * cards' animations keep running.
 */
package tv.caldelio.threeready.ui.home.presenter.card.pinned

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

import androidx.constraintlayout.widget.ConstraintLayout

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.worlds.PinItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.UiUtils
import tv.caldelio.threeready.ui.utils.animateToDefaultMargin
import tv.caldelio.threeready.ui.utils.animateToNegativeMargin
import tv.caldelio.threeready.ui.utils.applyNegativeMargin

/**
 * Presenter class for the pinned home cards with Circle shaped card.
 *
 */
class PinnedCircleCardPresenter(context: Context?) : PinnedCardPresenter(context) {

    /**
     * Weak keys let entries for discarded card views be dropped without an explicit cleanup step.
     */
    private val marginAnimationCancels = WeakHashMap<View, () -> Unit>()

    /**
     * Initialize an update the view holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.pinned_circle_portait_item, parent, false)
        val holder = ViewHolder(view)
        // New cards start at the negative margin, the same state onDefaultState animates to.
        holder.view.applyNegativeMargin()
        return holder
    }

    override fun onFocusedState(module: ModuleConfig, holder: ViewHolder, item: PinItem) {
        super.onFocusedState(module, holder, item)
        holder.smoothShowView()

        // Card margin animation
        marginAnimationCancels.remove(holder.view)?.invoke()
        // The stored unfocus animation for this view is cancelled just before this line so it
        // cannot pull the margin back after the focus animation starts.
        holder.view.animateToDefaultMargin()

        // Pin action top margin
        val offset = context.resources.getDimensionPixelOffset(R.dimen.card_margin) * 2
        // Focused label margin is twice card_margin. With a card_margin of 8 px, the label sits 16
        // px below its anchor, and unfocus puts it back to 8 px.
        updatePinActionMargin(holder.pinnedAction, offset)
    }

    override fun onDefaultState(module: ModuleConfig?, holder: ViewHolder?, item: PinItem?) {
        super.onDefaultState(module, holder, item)
        holder?.smoothHideView()

        // Card margin animation
        holder?.view?.let { marginAnimationCancels.remove(it)?.invoke() }
        // Kept per card so that card's next focus change can cancel it. This stays null when holder is null.
        animator = holder?.view?.run { animateToNegativeMargin() }
        // The animator is copied to a local so the stored cancel action keeps this card's animator
        // even after another card overwrites the shared field.
        val started = animator
        holder?.view?.let { marginAnimationCancels[it] = { started?.cancel() } }

        // Pin action top margin
        if (holder != null) {
            val offset = context.resources.getDimensionPixelOffset(R.dimen.card_margin)
            updatePinActionMargin(holder.pinnedAction, offset)
        }
    }

    /**
     * Replaces all four margins: only the top takes the given value and the others become 0.
     */
    private fun updatePinActionMargin(pinAction: CrossFadeTextViewSwitcher, topMargin: Int) {
        val layoutParams = pinAction.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, topMargin, 0, 0)
        pinAction.layoutParams = layoutParams
    }

    /**
     * LayoutConfig is read on each focus so the circular foreground is built from the current
     * config.
     */
    override fun applyFocusedState(view: View) {
        val layoutConfig: LayoutConfig = Components.get(LayoutConfig::class.java)
        applyFocusedState(view) {
            UiUtils.createCircleFocusForeground(context, layoutConfig)
        }
    }

    override fun applyUnfocusedState(view: View) {
        // ColorDrawable with no color is transparent, so unfocus clears the circular foreground.
        applyUnfocusedState(view) { ColorDrawable() }
    }
}
