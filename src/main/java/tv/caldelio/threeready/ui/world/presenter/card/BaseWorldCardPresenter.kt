/*
 * Provides the shared binding and focus behaviour for content world cards, on top of the modular
 * card presenter. Each presenter hook calls the base class first and then passes the work to the
 * typed ViewHolder. Binding gives the item to the holder's abstract onBind. Focus changes fade the
 * title in or out. Unbinding cancels any running title animation. The holder keeps the title view,
 * the focus container and the latest show animator between calls.
 */
package tv.caldelio.threeready.ui.world.presenter.card

import android.content.Context
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.utils.smoothHideView
import tv.caldelio.threeready.ui.utils.smoothShowView

/**
 * Base presenter implementation for modular content world cards.
 */
abstract class BaseWorldCardPresenter<THolder : BaseWorldCardPresenter.ViewHolder<TItem>, TItem>(
    context: Context
) : BaseModularCardPresenter<THolder, TItem>(context) {

    protected val navigator = Components.get(Navigator::class.java)

    /**
     * Runs the base binding first, then resets the alignment offset to 0, then passes the item to
     * the holder's onBind, which each subclass implements to fill the card.
     */
    public override fun onBindHolder(module: ModuleConfig?, holder: THolder, item: TItem) {
        super.onBindHolder(module, holder, item)

        setAlignmentOffset(holder, 0)
        holder.onBind(item)
    }

    public override fun onUnbindHolder(module: ModuleConfig?, holder: THolder?) {
        super.onUnbindHolder(module, holder)
        holder?.unBind()
    }

    /**
     * The focused state fades the title in, and onDefaultState fades it out again, so title
     * visibility follows focus.
     */
    public override fun onFocusedState(module: ModuleConfig?, holder: THolder?, item: TItem) {
        super.onFocusedState(module, holder, item)
        holder?.showTitle()
    }

    public override fun onDefaultState(module: ModuleConfig?, holder: THolder?, item: TItem) {
        super.onDefaultState(module, holder, item)
        holder?.hideTitle()
    }

    abstract class ViewHolder<TItem>(view: View) : BaseCardPresenter.ViewHolder(view) {

        protected val title: FontTextView = view.findViewById(R.id.content_world_item_title)

        private val contentWorldItemContainer: FrameLayout =
            view.findViewById(R.id.content_world_item_container)

        /**
         * Holds the animator from the latest showTitle call, so a later show, hide or unbind can
         * cancel it before it finishes.
         */
        private var titleVisibilityAnimator: ViewPropertyAnimator? = null

        private val layoutConfig = Components.get(LayoutConfig::class.java)

        /**
         * Container view used as reference point of focus decoration.
         */
        val focusContainer: FrameLayout = contentWorldItemContainer

        /**
         * Runs once per holder, so the configured font colour and regular font stay on the title
         * for every item later bound to this view.
         */
        init {
            title.setTextColor(layoutConfig.fontColor)
            title.setFontType(FontType.REGULAR)
        }

        abstract fun onBind(item: TItem)

        fun showTitle() {
            // Cancelling first keeps an unfinished show animation from running at the same time as
            // the new one when focus changes quickly.
            titleVisibilityAnimator?.cancel()
            titleVisibilityAnimator = title.smoothShowView()
        }

        fun hideTitle() {
            titleVisibilityAnimator?.cancel()
            title.smoothHideView()
        }

        open fun unBind() {
            titleVisibilityAnimator?.cancel()
        }
    }
}
