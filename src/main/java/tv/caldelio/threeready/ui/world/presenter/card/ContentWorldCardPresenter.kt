package tv.caldelio.threeready.ui.world.presenter.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import java.util.Objects
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.AppConfig
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.home.presenter.card.app.CardActionFactory
import tv.caldelio.threeready.ui.home.presenter.card.pinned.CrossFadeViewSwitcher

/**
 * Implementation of a content world card presenter.
 */
open class ContentWorldCardPresenter<THolder : ContentWorldCardPresenter.ViewHolder>(context: Context) :
    BaseWorldCardPresenter<THolder, ContentWorldItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.content_world_card_item,
            parent,
            false
        )

        return ViewHolder(view)
    }

    override fun onClicked(module: ModuleConfig?, holder: THolder, item: ContentWorldItem): Boolean {
        // A click handled by the base presenter stops here. Otherwise the item's navigation action
        // runs, and the method still returns false.
        if (super.onClicked(module, holder, item)) {
            return true
        }

        // Open the related item
        CardActionFactory.createModularItemActionNavigator(
            item, navigator, playbackDetailsManager
        )?.doAction()
        return false
    }

    override fun getStableId(item: ContentWorldItem?): Long {
        // The stable id depends only on the item id. Items with equal ids share an id, and a null
        // item or null id both give Objects.hash(null) = 31.
        return Objects.hash(item?.id).toLong()
    }

    /**
     * Called when a content world card is in focused state.
     * Starts playing the GIF content on the card.
     */
    override fun onFocusedState(module: ModuleConfig?, holder: THolder?, item: ContentWorldItem) {
        super.onFocusedState(module, holder, item)
        // The GIF is scheduled rather than loaded at once, so moving focus quickly across cards
        // does not start a GIF on each one.
        holder?.loadItemGif(item)
        holder?.focusContainer?.let { applyFocusedState(it) }
    }

    /**
     * Called when a content world card is in unfocused state.
     * Clears the GIF content from the card.
     */
    override fun onDefaultState(module: ModuleConfig?, holder: THolder?, item: ContentWorldItem) {
        super.onDefaultState(module, holder, item)
        // Going back to the static icon also removes any GIF load that is still waiting.
        holder?.loadItemImage(item.icon)
        holder?.focusContainer?.let { applyUnfocusedState(it) }
    }

    open class ViewHolder(view: View) : BaseWorldCardPresenter.ViewHolder<ContentWorldItem>(view) {

        private val cover: CrossFadeViewSwitcher = view.findViewById(R.id.content_word_item_cover)

        private var loadGifRunnable: Runnable? = null

        protected val translator = Components.get(Translator::class.java)

        protected val appConfig = Components.get(AppConfig::class.java)

        override fun onBind(item: ContentWorldItem) {
            title.text = item.title
            loadItemImage(item.icon)
        }

        /**
         * Called when the card is focused.
         * Loads the GIF from url If available.
         */
        fun loadItemGif(item: ContentWorldItem) {
            // Without a GIF url nothing is scheduled and the static cover stays.
            if (!item.gifUrl.isNullOrEmpty()) {
                loadGifRunnable = Runnable {
                    cover.loadGif(item.gifUrl, item.icon, placeHolderLandscapeDrawable)
                }
                // The delay comes from the content world settings, or 200 ms when those give none.
                view.postDelayed(loadGifRunnable, getGifDelay())
            }
        }

        private fun getGifDelay(): Long {
            return appConfig.getContentWorldSettings()?.gifLoadingDelay ?: 200L
        }

        /**
         * Called when the card is unfocused.
         * Clears the GIF and loads the image if available.
         */
        fun loadItemImage(imageUrl: String?) {
            // The waiting GIF load is removed first; otherwise it could replace this image after
            // focus has moved away.
            view.removeCallbacks(loadGifRunnable)
            cover.loadUrl(imageUrl, placeHolderLandscapeDrawable)
        }

        override fun unBind() {
            super.unBind()
            // Dropping the waiting GIF load keeps it from firing on a recycled view.
            view.removeCallbacks(loadGifRunnable)
        }
    }
}
