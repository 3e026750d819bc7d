package tv.caldelio.threeready.ui.home.presenter.card.pinned

import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.BaseGridView
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.worlds.WorldsHandler
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter
import tv.caldelio.threeready.ui.utils.hide
import tv.caldelio.threeready.ui.utils.show

/**
 * Helper class used for pinnable stripe logic
 *
 */
open class PinnableStripeDelegate {
    private val accountHandler: AccountHandler = Components.get(AccountHandler::class.java)
    private val worldsHandler: WorldsHandler = Components.get(WorldsHandler::class.java)
    private var pinDisposable: Disposable = Disposables.empty()
    private val hintHandler = Handler()

    private lateinit var gridView: BaseGridView
    private var secondaryGridView: BaseGridView? = null
    private lateinit var hintView: PinnableHintView
    private lateinit var pinImage: ImageView

    open var isPinnable = false
    open var moduleId: String? = null
        set(value) {
            field = value
            // Setting the module id reloads the pin state, which uses pinImage, so
            // initPinComponents must run before moduleId is assigned.
            setPinStateForStripe()
        }

    private val hintRunnable = Runnable {
        // Selection can move during the delay, so this checks again that the first content cell
        // (position 1, after the pin card at 0) is still selected.
        if (isPinnable && gridView.selectedPosition == 1) {
            getFirstFocusChild()?.let {
                hintView.resizeGradient(it)
                hintView.showGradient()
                getPinCardViewHolder()?.smoothShowView()
            }
        }
    }

    private fun getFirstFocusChild(): View? = when {
        gridView.focusedChild != null -> gridView.getChildAt(gridView.selectedPosition)
        // The secondary grid is indexed with the primary grid's selected position, so both grids
        // are expected to scroll together.
        secondaryGridView?.focusedChild != null -> secondaryGridView?.getChildAt(gridView.selectedPosition)
        else -> null
    }

    /**
     * Initializes pin image,hint view and recyclerViews
     * Clears and hides the pin image
     *
     * @param pinImage           View representing pin image
     * @param hintView           View with gradient
     * @param gridViews          Collection containing at least one recycler view
     */
    open fun initPinComponents(pinImage: ImageView, hintView: PinnableHintView, vararg gridViews: BaseGridView) {

        // At least one grid is required because the first one drives selection, scrolling and the
        // pin card lookup.
        if(gridViews.isEmpty()) {
            throw Exception("grid view list can not be empty")
        }

        this.gridView = gridViews.first()
        this.hintView = hintView
        this.pinImage = pinImage

        if (gridViews.size > 1) {
            secondaryGridView = gridViews[1]
        }
        Glide.with(pinImage.context).clear(pinImage)
        pinImage.hide()
    }

    /**
     * Sets initial pin state for stripe
     */
    private fun setPinStateForStripe() {
        // Cancels any earlier Glide load, so a late result cannot overwrite the icon chosen here.
        Glide.with(pinImage.context).clear(pinImage)
        RxUtils.disposeSilently(pinDisposable)

        if (isPinnable && !moduleId.isNullOrEmpty() && !accountHandler.isGuest) {
            pinImage.show()
            // moduleId is an open var, so it cannot be smart-cast and is copied to a local.
            val id = moduleId ?: return
            pinDisposable = worldsHandler.isModulePinned(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setPinIcon)
            return
        }
        pinImage.hide()
    }

    /**
     * Set pin image for stripe.
     *
     * @param save True if should be shown saved icon in other case returns the unsaved icon
     */
    private fun setPinIcon(save: Boolean) {
        val imageDrawable = if (save) R.drawable.ic_pin_full else R.drawable.ic_pin_empty
        Glide.with(pinImage.context)
            .load(ContextCompat.getDrawable(pinImage.context, imageDrawable)) // load the new image
            .into(pinImage)
    }

    /**
     * Shows pin hint view on first cell if needed.
     */
    open fun changeHintVisibility() {
        if (isPinnable) {
            // Only one delayed hint is ever pending; each focus change restarts the 2200 ms wait.
            hintHandler.removeCallbacks(hintRunnable)
            if (gridView.selectedPosition == 1) {
                if (hintView.visibility == View.VISIBLE) {
                    getPinCardViewHolder()?.smoothHideView()
                    hintView.hide()
                }
                // Show the hint after a delay in milliseconds
                hintHandler.postDelayed(hintRunnable, 2200L)
            } else {
                hintView.visibility = View.GONE
                // Position 0 is the pin card itself, so its view is only hidden when focus moves
                // further right.
                if (gridView.selectedPosition != 0) {
                    getPinCardViewHolder()?.smoothHideView()
                }
            }
        }
    }

    /**
     * Hide hint gradient and fade out pin icon.
     */
    open fun hideHintGradient() {
        hintHandler.removeCallbacks(hintRunnable)
        // The alpha check also catches a gradient that is still fading out.
        if (hintView.visibility == View.VISIBLE || hintView.alpha > 0f) {
            hintView.hideGradient()
        }
        getPinCardViewHolder()?.smoothHideView()
    }

    /**
     * Returns the pinned card view holder of the first cell.
     */
    private fun getPinCardViewHolder(): PinnedCardPresenter.ViewHolder? {
        // Child 0 is the first laid-out view, which is the pin card only while the stripe is
        // scrolled to its start.
        val pinItem = gridView.getChildAt(0) ?: return null
        val presenterViewHolder = gridView.getChildViewHolder(pinItem) as? ItemBridgeAdapter.PresenterViewHolder
        return presenterViewHolder?.viewHolder as? PinnedCardPresenter.ViewHolder
    }

    /**
     * Scrolls to the second item.
     */
    open fun resetScrollPosition() {
        gridView.getChildAt(0)?.let {
            val presenterViewHolder = gridView.getChildViewHolder(it) as? ItemBridgeAdapter.PresenterViewHolder
            if (presenterViewHolder?.presenter is PinnedCardPresenter) {
                gridView.smoothScrollToPosition(1)
                secondaryGridView?.smoothScrollToPosition(1)
            }
        }
    }

    /**
     * Scrolls to the second position if the stripe is pinnable, otherwise to the first one.
     */
    open fun scrollToStartPosition() {
        if (isPinnable) {
            gridView.scrollToPosition(1)
            secondaryGridView?.scrollToPosition(1)
        } else {
            gridView.scrollToPosition(0)
            secondaryGridView?.scrollToPosition(0)
        }
    }

    /**
     * Clears focus state from pinStripe
     */
    open fun resetState() {
        if (isPinnable) {
            if (gridView.selectedPosition == 0) {
                resetScrollPosition()
            }
            hideHintGradient()
        }
    }

    /**
     * Set pin listener for stripe
     */
    open fun enablePinnableStateListener() {
        // This subscribes again only after disablePinStateListener disposed the previous
        // subscription, so repeated calls do not stack subscriptions.
        if (pinDisposable.isDisposed) {
            setPinStateForStripe()
        }
    }

    /**
     * Remove pin listener for stripe
     */
    open fun disablePinStateListener() {
        RxUtils.disposeSilently(pinDisposable)
        // This stops a pending hint from showing after the listener is disabled.
        hintHandler.removeCallbacks(hintRunnable)
    }
}
