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

/**
 * Pinned landscape card that stays pulled out toward the screen edges by extendPadding while
 * unfocused, and animates back to its default margin when focused.
 */
class PinnedLandscapeCardPresenter(context: Context) : PinnedCardPresenter(context) {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {

        // Inflate the view.
        val view = LayoutInflater.from(context).inflate(R.layout.pin_landscape_item, parent, false)

        // Create a holder for the view.
        val holder = ViewHolder(view)
        // Extend the item to the screen margins.
        holder.view.applyNegativeMargin(extendPadding)
        return holder
    }

    /**
     * Cancels this card's running unfocus animation first, so it cannot keep moving the margin after the
     * centering starts.
     */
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

        // Stored so the next focus change can cancel it.
        animator = holder?.view?.animateToNegativeMargin(extraMargin = extendPadding)
        animatedHolder = holder
    }

    private var animatedHolder: ViewHolder? = null

    /**
     * Read from resources on each access, so creation and the default state use the same pixel
     * value.
     */
    val extendPadding
        get() = context
            .resources
            .getDimensionPixelOffset(R.dimen.pinned_landscape_horizontal_padding)
}
