/*
 * Inflates a small portrait pinned card whose margin and visibility follow focus: focus calls
 * smoothShowView and animates to the default margin, unfocus calls smoothHideView and animates to
 * the negative margin, using the helpers' default arguments as the initial margin also does.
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

class PinnedSmallPortraitCardPresenter(
    context: Context?
) : PinnedCardPresenter(context) {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {

        // Inflate the view.
        val view = LayoutInflater.from(context).inflate(R.layout.pinned_small_portait_item, parent, false)

        // Create a holder for the view.
        val holder = ViewHolder(view)
        holder.view.applyNegativeMargin()
        return holder
    }

    override fun onFocusedState(module: ModuleConfig, holder: ViewHolder, item: PinItem) {
        super.onFocusedState(module, holder, item)

        holder.smoothShowView()
        // Only the animator started for this same holder is cancelled; the focus animation is not
        // stored, so animatedHolder keeps pointing at this card.
        if (animatedHolder === holder) animator?.cancel()

        holder.view.animateToDefaultMargin()
    }

    override fun onDefaultState(module: ModuleConfig?, holder: ViewHolder?, item: PinItem?) {
        super.onDefaultState(module, holder, item)
        holder?.smoothHideView()
        if (animatedHolder === holder) animator?.cancel()

        // A null holder makes this null, which clears both tracking fields.
        animator = holder?.view?.animateToNegativeMargin()
        animatedHolder = holder
    }

    private var animatedHolder: ViewHolder? = null
}
