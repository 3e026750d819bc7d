/*
 * Inflates a large portrait pinned card and drives its horizontal margin with focus: the view gets
 * a negative margin when created, animates to the default margin on focus and back to the negative
 * margin on unfocus. The animator and animatedHolder pair is one slot per presenter that remembers
 * only the last card sent to its default state, so cancellation applies to that card alone.
 */
package tv.caldelio.threeready.ui.home.presenter.card.pinned

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.worlds.PinItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.animateToDefaultMargin
import tv.caldelio.threeready.ui.utils.animateToNegativeMargin
import tv.caldelio.threeready.ui.utils.applyNegativeMargin

class PinnedLargePortraitCardPresenter(
    context: Context?
) : PinnedCardPresenter(context) {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Inflate the view.
        val view = LayoutInflater.from(context).inflate(R.layout.pinned_large_portrait_card_item, parent, false)

        // Create a holder for the view.
        val holder = ViewHolder(view)
        holder.view.applyNegativeMargin(extendPadding)
        return holder
    }

    override fun onFocusedState(module: ModuleConfig, holder: ViewHolder, item: PinItem) {
        super.onFocusedState(module, holder, item)

        // Stop this card's animation.
        if (animatedHolder === holder) animator?.cancel()

        // Center the item.
        holder.view.animateToDefaultMargin()
    }

    override fun onDefaultState(module: ModuleConfig?, holder: ViewHolder?, item: PinItem?) {
        super.onDefaultState(module, holder, item)

        // Cancel first so this card's previous margin animation stops before the new one starts.
        if (animatedHolder === holder) animator?.cancel()

        animator = holder?.view?.animateToNegativeMargin(extraMargin = extendPadding)
        // Focus checks this to decide whether the stored animator belongs to its card; a null
        // holder clears both fields.
        animatedHolder = holder
    }

    private var animatedHolder: ViewHolder? = null

    /**
     * Negated and then doubled, so an offset of 24 px yields -48; this value, not the raw
     * dimension, goes to both margin helpers.
     */
    private val extendPadding
        get() = -context
            .resources
            .getDimensionPixelOffset(R.dimen.pinned_small_portrait_horizontal_padding) * 2
}
