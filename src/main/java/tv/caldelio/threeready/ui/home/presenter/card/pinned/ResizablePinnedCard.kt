/*
 * Inflates a pinned card whose size comes from the bound item: each bind converts the item's width
 * and height, adds focus padding on both sides, writes them into the view's layout params, then
 * applies the negative margin before the base bind runs. Focus and unfocus animate the margin as
 * the landscape card does, using the same horizontal padding dimension and the same single
 * animator slot.
 */
package tv.caldelio.threeready.ui.home.presenter.card.pinned

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.worlds.PinItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.UiUtils
import tv.caldelio.threeready.ui.utils.animateToDefaultMargin
import tv.caldelio.threeready.ui.utils.animateToNegativeMargin
import tv.caldelio.threeready.ui.utils.applyNegativeMargin

class ResizablePinnedCard(
    context: Context

) : PinnedCardPresenter(context) {
    /**
     * Scratch values written in onBindHolder and read straight away by resizeItem; zero means
     * leave that dimension unchanged.
     */
    private var itemWidth: Int = 0
    private var itemHeight: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Inflate the view.
        val view =
            LayoutInflater.from(context).inflate(R.layout.resizable_pinnable_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindHolder(module: ModuleConfig?, holder: ViewHolder, item: PinItem) {
        val cardPadding = context.resources.getDimensionPixelSize(R.dimen.card_focus_padding)
        // For example, a converted width of 240 px with a 12 px padding becomes 240 + 24 = 264; a
        // width whose toInt() is 0 stays 0.
        itemWidth = if (item.width.toInt() == 0) 0 else UiUtils.convertDpToPxFromValue(item.width.toInt()) + cardPadding * 2
        itemHeight = if (item.height.toInt() == 0) 0 else UiUtils.convertDpToPxFromValue(item.height.toInt()) + cardPadding * 2
        resizeItem(holder)
        // The margin is applied on every bind, after resizing, rather than once at creation.
        holder.view.applyNegativeMargin(extendPadding)
        super.onBindHolder(module, holder, item)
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

        if (animatedHolder === holder) animator?.cancel()

        animator = holder?.view?.animateToNegativeMargin(extraMargin = extendPadding)
        animatedHolder = holder
    }

    private var animatedHolder: ViewHolder? = null

    private fun resizeItem(holder: ViewHolder) {
        // A zero dimension leaves the layout params as they are, including a size set by an
        // earlier bind of the same recycled view.
        if (itemWidth != 0) {
            holder.view.layoutParams.width = itemWidth
        }

        if (itemHeight != 0) {
            holder.view.layoutParams.height = itemHeight
        }
    }

    val extendPadding
        get() = context
            .resources
            .getDimensionPixelOffset(R.dimen.pinned_landscape_horizontal_padding)
}
