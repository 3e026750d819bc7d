/*
 * Lets a content world card be picked up for reordering. A long click puts the card into order
 * mode. A later click, the back key or a return to the default state takes it out again. Order
 * mode is held in the card view's selected flag, which the holder sets and clears while swapping
 * the title for a hint, fading the drag icon and gradient in or out and, when configuration
 * allows, bouncing the card. The shared enableClick flag makes the first click after a long click
 * only re-arm clicking.
 */
package tv.caldelio.threeready.ui.world.presenter.card

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.smoothHideView
import tv.caldelio.threeready.ui.utils.smoothShowView
import tv.caldelio.threeready.ui.utils.startBounceAnimation

/**
 * Presenter instance for the content world order items.
 */
class ContentWorldOrderCardPresenter(
    context: Context,
    private val reorderItemsCallback: (() -> Unit)?
) : ContentWorldCardPresenter<ContentWorldOrderCardPresenter.ViewHolder>(context) {

    /**
     * False only between a long click and the next click; that click resets it to true without
     * leaving order mode.
     */
    private var enableClick = true

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val itemView = LayoutInflater
            .from(context)
            .inflate(R.layout.content_world_card_item, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * In order mode the click never reaches the base handler and returns false, while outside it
     * the base class decides. Example: after long click, click, click, the first click only resets
     * enableClick, and the second restores the title and calls reorderItemsCallback.
     */
    override fun onClicked(module: ModuleConfig?, holder: ViewHolder, item: ContentWorldItem): Boolean {
        return if (holder.view?.isSelected == true) {
            if (enableClick) {
                holder.deactivateOrderState(item)
                reorderItemsCallback?.invoke()
            }
            enableClick = true
            false
        } else {
            super.onClicked(module, holder, item)
        }
    }

    /**
     * Clearing enableClick before entering order mode keeps the very next click from ending order
     * mode at once.
     */
    override fun onLongClicked(module: ModuleConfig?, holder: ViewHolder, item: ContentWorldItem?): Boolean {
        enableClick = false
        holder.activateOrderState()
        return super.onLongClicked(module, holder, item)
    }

    override fun onKeyEvent(module: ModuleConfig?, holder: ViewHolder, item: ContentWorldItem?, event: KeyEvent?): Boolean {
        // Back leaves order mode and consumes the event, but unlike a click it does not call
        // reorderItemsCallback.
        if (holder.view.isSelected && event?.keyCode == KeyEvent.KEYCODE_BACK) {
            holder.deactivateOrderState(item)
            return true;
        }

        return super.onKeyEvent(module, holder, item, event)
    }

    /**
     * Returning to the default state also leaves order mode, so the hint title and drag icon do
     * not stay on a card in that state.
     */
    override fun onDefaultState(module: ModuleConfig?, holder: ViewHolder?, item: ContentWorldItem) {
        super.onDefaultState(module, holder, item)
        holder?.deactivateOrderState(item)
    }

    /**
     * Presenter holder implementation for Content world item view.
     */
    class ViewHolder(view: View) : ContentWorldCardPresenter.ViewHolder(view) {
        private val orderIcon: ImageView = view.findViewById(R.id.action_icon)
        private val iconGradient = view.findViewById<View>(R.id.gradient_corner)

        init {
            orderIcon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_drag))
        }

        /**
         * Animation is on unless the settings say false; missing settings or a null flag count as
         * enabled.
         */
        private fun isBounceAnimationEnable(): Boolean = appConfig.contentWorldSettings
            ?.enableReorderAnimation ?: true

        override fun onBind(item: ContentWorldItem) {
            super.onBind(item)

            loadItemImage(item.icon)
        }

        /**
         * Show that the item is in order mode.
         */
        fun activateOrderState() {
            startAnimation()
            setOrderHint();
            orderIcon.smoothShowView()
            iconGradient.smoothShowView()
        }

        /**
         * The isSelected guard makes repeated activation start the bounce only once.
         */
        private fun startAnimation() {
            with(view) {
                if (!isSelected) {
                    isSelected = true
                    if (isBounceAnimationEnable()) {
                        startBounceAnimation()
                    }
                }
            }
        }

        fun setOrderHint() {
            title.text = translator.get("CONTENT_WORLD_REORDER_HINT")
        }

        fun deactivateOrderState(item: ContentWorldItem?) {
            stopAnimation()

            // A null item leaves the title empty.
            setContentTitle(item?.title ?: "")

            orderIcon.smoothHideView()
            iconGradient.smoothHideView()
        }

        private fun setContentTitle(contentTitle: String) {
            title.text = contentTitle;
        }

        /**
         * clearAnimation runs only when the bounce setting is on, the same check used to start it,
         * while the selected flag is cleared either way.
         */
        private fun stopAnimation() {
            with(view) {
                if (isSelected) {
                    if (isBounceAnimationEnable()) {
                        clearAnimation()
                    }
                    isSelected = false
                }
            }
        }

    }
}
