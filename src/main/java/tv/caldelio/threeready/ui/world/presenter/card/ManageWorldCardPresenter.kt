/*
 * Shows a manage card whose title is a fixed translated string, and opens the content world manage
 * page for the item's section when clicked. The rounded background is set once when the holder is
 * created. Focus changes then swap only the square foreground on the same focusContainer. Both
 * drawables are built from the LayoutConfig fetched through Components.
 */
package tv.caldelio.threeready.ui.world.presenter.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.worlds.OrderWorldItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Presenter implementation for the order world items.
 */
class ManageWorldCardPresenter(
    context: Context
) : BaseWorldCardPresenter<ManageWorldCardPresenter.ViewHolder, OrderWorldItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(context)
                .inflate(R.layout.manage_content_world_item, parent, false)
        ).apply {
            // LayoutConfig is looked up from Components on each call rather than kept in the
            // presenter.
            val layoutConf = Components.get(LayoutConfig::class.java)
            focusContainer.background = UiUtils.createRoundedBackground(context, layoutConf)
        }
    }

    /**
     * Navigates after the base handling and always reports the click as consumed.
     */
    override fun onClicked(module: ModuleConfig?, holder: ViewHolder?, item: OrderWorldItem): Boolean {
        super.onClicked(module, holder, item)

        navigator.showContentWorldManagePage(item.contentSectionId)

        return true
    }

    override fun onFocusedState(module: ModuleConfig?, holder: ViewHolder?, item: OrderWorldItem) {
        super.onFocusedState(module, holder, item)
        val layoutConf = Components.get(LayoutConfig::class.java)
        // A null holder skips the foreground change; the focused foreground is passed as a lambda
        // to applyFocusedState.
        holder?.focusContainer?.apply {
            applyFocusedState(this) {
                UiUtils.createSquareFocusForeground(this@ManageWorldCardPresenter.context, layoutConf)
            }
        }
    }


    override fun onDefaultState(module: ModuleConfig?, holder: ViewHolder?, item: OrderWorldItem) {
        super.onDefaultState(module, holder, item)
        val layoutConf = Components.get(LayoutConfig::class.java)

        holder?.focusContainer?.apply {
            applyUnfocusedState(this) {
                UiUtils.createSquareDefaultForeground(this@ManageWorldCardPresenter.context)
            }
        }
    }

    /**
     * Presenter holder implementation for the manage world item.
     */
    inner class ViewHolder(
        view: View
    ) : BaseWorldCardPresenter.ViewHolder<OrderWorldItem>(view) {

        /**
         * The item's own data is not read here, so every card shows the same translated title.
         */
        override fun onBind(item: OrderWorldItem) {
            title.text = translator.get("CONTENT_WORLD_ORDER_CARD_TITLE")
        }

    }
}
