/*
 * Shows content world cards whose favourite state can be changed. A long click selects the card's
 * view, which puts it into an action state with an add or remove hint as its title. A later click
 * on a selected card asks WorldsHandler to add or remove the item for contentSectionId. The back
 * key or loss of focus leaves that state. The enableClick flag and the disposable field belong to
 * the presenter, so every card it binds shares them. Request results come back on the main thread,
 * where they update item.isFavorite and the card's icon.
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.worlds.WorldsHandler
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.hide
import tv.caldelio.threeready.ui.utils.show
import tv.caldelio.threeready.ui.utils.smoothShowView

/**
 * Implementation of a content world card presenter.
 */
class ContentWorldFavoriteCardPresenter(context: Context, private val contentSectionId: String) :
    ContentWorldCardPresenter<ContentWorldFavoriteCardPresenter.ViewHolder>(context) {

    private val worldsHandler = Components.get(WorldsHandler::class.java)

    /**
     * Holds the most recent add or remove subscription, shared by all bound cards. It starts
     * empty, so disposing it before any request does nothing.
     */
    private var disposable: Disposable = Disposables.empty()

    /**
     * A long click clears this flag. The next click on a selected card only sets it back, and the
     * click after that toggles the favourite.
     */
    private var enableClick = true

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.content_world_card_item,
            parent,
            false
        )

        return ViewHolder(view)
    }

    override fun onClicked(
        module: ModuleConfig?,
        holder: ViewHolder,
        item: ContentWorldItem
    ): Boolean {
        // Example: after a long click the view is selected and enableClick is false. The first
        // click only re-arms the flag and returns false. The second click, on a non-favourite,
        // starts an add and leaves the action state. Unselected cards fall through to the base
        // click, which opens the item.
        return if (holder.view?.isSelected == true) {
            if (enableClick) {
                if (item.isFavorite) {
                    removeContentWorldItem(item, holder)
                } else {
                    addContentWorldItem(item, holder)
                }
                // Runs before the request finishes, using the old isFavorite value. For an add,
                // the icon is hidden here and then shown again by setItemState when the add
                // succeeds.
                holder.deactivateActionState(item)
            }
            enableClick = true
            return false
        } else {
            super.onClicked(module, holder, item)
        }
    }

    /**
     * Add to favorite the content world item.
     */
    private fun addContentWorldItem(item: ContentWorldItem, holder: ViewHolder) {
        // On success, marks the item as a favourite and redraws its icon. On failure, it only
        // logs, so the item stays unchanged.
        disposable = worldsHandler.addContentWorldItem(item, contentSectionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(TAG, "Successfully add content world item: $item")
                item.isFavorite = true
                holder.setItemState(item)
            }, {
                Log.d(TAG, "Fail to add content world item: $item", it)
            })
    }

    /**
     * Remove to favorite the content world item.
     */
    private fun removeContentWorldItem(item: ContentWorldItem, holder: ViewHolder) {
        // On success, clears the favourite flag and swaps the icon's drawable. On failure, it only
        // logs.
        disposable = worldsHandler.removeContentWorldItem(item.id, contentSectionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(TAG, "Successfully remove content world item: $item")
                item.isFavorite = false
                holder.setItemState(item)
            }, {
                Log.d(TAG, "Fail to remove content world item: $item", it)
            })
    }


    override fun onUnbindHolder(module: ModuleConfig?, holder: ViewHolder?) {
        super.onUnbindHolder(module, holder)
        // Unbinding any holder disposes the latest request, so its callbacks no longer reach a
        // holder that may be rebound to another item.
        RxUtils.disposeSilently(disposable)
    }

    override fun onLongClicked(
        module: ModuleConfig?,
        holder: ViewHolder,
        item: ContentWorldItem
    ): Boolean {
        // Enters the action state and disarms the click, but still returns the base long-click
        // result.
        holder.activateActionState(item)
        enableClick = false

        return super.onLongClicked(module, holder, item)
    }


    override fun onKeyEvent(
        module: ModuleConfig?,
        holder: ViewHolder,
        item: ContentWorldItem,
        event: KeyEvent?
    ): Boolean {
        // Back on a selected card restores it, re-arms the click and consumes the key. Other keys,
        // or back on an unselected card, go to the base handling.
        if (holder.view.isSelected && event?.keyCode == KeyEvent.KEYCODE_BACK) {
            holder.deactivateActionState(item)
            enableClick = true

            return true
        }

        return super.onKeyEvent(module, holder, item, event)
    }

    /**
     * Losing focus also leaves the action state, so an unfocused card gets its title back in place
     * of the hint.
     */
    override fun onDefaultState(module: ModuleConfig?, holder: ViewHolder?, item: ContentWorldItem) {
        super.onDefaultState(module, holder, item)
        holder?.deactivateActionState(item)
    }

    class ViewHolder(view: View) : ContentWorldCardPresenter.ViewHolder(view) {

        private val favIcon = view.findViewById<ImageView>(R.id.action_icon)

        private val iconGradient = view.findViewById<View>(R.id.gradient_corner)

        /**
         * The base onBind already sets the title and loads the icon. Loading it again here also
         * removes any pending GIF callback before the favourite icon state is applied.
         */
        override fun onBind(item: ContentWorldItem) {
            super.onBind(item)

            loadItemImage(item.icon)
            setItemState(item)
        }

        /**
         * Favourites get the favourite drawable, and the icon and gradient are shown.
         * Non-favourites only get the other drawable, and their visibility is left to
         * activateActionState and deactivateActionState.
         */
        fun setItemState(item: ContentWorldItem) {
            if (item.isFavorite) {
                favIcon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ico_favor))
                favIcon.show()
                iconGradient.show()
            } else {
                favIcon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ico_favor_unfavor))
            }
        }

        /**
         * The icon and gradient fade in only when the icon is GONE, so a card whose icon is
         * already visible does not replay the animation.
         */
        fun activateActionState(item: ContentWorldItem) {
            view.isSelected = true

            setActionHint(item)

            if (favIcon.visibility == View.GONE) {
                favIcon.smoothShowView()
                iconGradient.smoothShowView()
            }
        }

        fun setActionHint(item: ContentWorldItem) {
            if (item.isFavorite) {
                title.text = translator["CONTENT_WORLD_REMOVE_HINT"]
            } else {
                title.text = translator["CONTENT_WORLD_ADD_HINT"]
            }
        }

        /**
         * A null title is shown as empty. Only non-favourites hide the icon and gradient.
         * Favourites keep them visible.
         */
        fun deactivateActionState(item: ContentWorldItem) {
            view.isSelected = false

            setContentTitle(item.title ?: "")

            if (!item.isFavorite) {
                favIcon.hide()
                iconGradient.hide()
            }
        }

        private fun setContentTitle(contentTitle: String) {
            title.text = contentTitle
        }
    }

    companion object {
        private val TAG = LogTag.makeTag(ContentWorldFavoriteCardPresenter::class.java)
    }
}
