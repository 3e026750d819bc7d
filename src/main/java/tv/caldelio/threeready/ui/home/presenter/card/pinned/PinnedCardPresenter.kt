/*
 * Drives a home card that pins or unpins a module: each bound holder watches the module's pin
 * state through WorldsHandler and sets a cross-fading icon and label to match, and clicks become
 * add or remove requests. A click goes from onClicked into a holder subject that lets at most one
 * click through per 2.5 seconds, and the stored isPinned flag picks add or remove. Later pin-state
 * emissions play a confirmation cross-fade. Focus and unfocus fade the card background, icon and
 * label in or out and apply the subclass's focus drawables. onBindHolder must run before clicks,
 * because it creates the click subscription, and onUnbindHolder disposes what the holder started.
 */
package tv.caldelio.threeready.ui.home.presenter.card.pinned

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewPropertyAnimator

import androidx.core.content.ContextCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.worlds.PinItem
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.worlds.WorldsHandler
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter
import tv.caldelio.threeready.ui.utils.smoothHideView
import tv.caldelio.threeready.ui.utils.smoothShowView

/**
 * Base presenter class for the pinned cards.
 *
 */
abstract class PinnedCardPresenter(
    context: Context?,
) : BaseModularCardPresenter<PinnedCardPresenter.ViewHolder, PinItem>(context) {

    /**
     * Resolved once per presenter and shared by every holder it creates, both for reading and for
     * changing pin state.
     */
    private val worldsHandler: WorldsHandler = Components.get(WorldsHandler::class.java);

    /**
     * The most recent unfocus margin animation of this presenter. Subclasses cancel it only for
     * the card it moves, so another card's animation can finish.
     */
    protected var animator: ValueAnimator? = null

    /**
     * Bind action bind data to view holder.
     */
    override fun onBindHolder(module: ModuleConfig?, holder: ViewHolder, item: PinItem) {
        super.onBindHolder(module, holder, item)

        holder.onBind(item)
        setAlignmentOffset(holder,0)
    }

    /**
     * Handle Home item click events.
     */
    override fun onClicked(module: ModuleConfig, holder: ViewHolder, item: PinItem): Boolean {
        super.onClicked(module, holder, item)

        // The click is only queued here; the throttled subscription from filterPinClickEvents
        // decides whether it becomes a request.
        holder.changePinnedItemState(item)
        // Returning true reports the click as handled even when the throttle later drops it.
        return true
    }

    /**
     * Handle Home item focus events.
     */
    override fun onFocusedState(module: ModuleConfig, holder: ViewHolder, item: PinItem) {
        super.onFocusedState(module, holder, item)

        holder.smoothShowView()
        applyFocusedState(holder.cardLayoutContainer)
    }

    /**
     * Handle Home item unfocus events.
     */
    override fun onDefaultState(module: ModuleConfig?, holder: ViewHolder?, item: PinItem?) {
        super.onDefaultState(module, holder, item)

        holder?.smoothHideView()
        holder?.let { applyUnfocusedState(it.cardLayoutContainer) }
    }

    /**
     * Handle view holder unbind events.
     */
    override fun onUnbindHolder(module: ModuleConfig?, holder: ViewHolder?) {
        super.onUnbindHolder(module, holder)
        holder?.unBind()
    }

    /**
     * Only one recycled view is kept for this card type.
     */
    override fun getMaxRecyclerViewCount(): Int {
        return 1
    }

    /**
     * Pinned item card view holder.
     */
    inner class ViewHolder(view: View) : BaseCardPresenter.ViewHolder(view) {

        private val pinnedIconSwitcher: CrossFadeViewSwitcher =
            view.findViewById(R.id.pin_icon)

        private val pinnedTextSwitcher: CrossFadeTextViewSwitcher =
            view.findViewById(R.id.pin_action)

        /**
         * Public alias so subclasses can change the label's layout margins without reaching the
         * private switcher.
         */
        val pinnedAction: CrossFadeTextViewSwitcher = pinnedTextSwitcher

        private val cardLayout: View = view.findViewById(R.id.card_layout)

        val cardLayoutContainer: View = cardLayout

        /**
         * Kept so a new show or hide can cancel the fade still running on the same view before
         * starting its own.
         */
        private var backgroundVisibilityAnimator: ViewPropertyAnimator? = null
        private var iconVisibilityAnimator: ViewPropertyAnimator? = null
        private var textVisibilityAnimator: ViewPropertyAnimator? = null

        private var pinStateDisposable: Disposable
        private var eventDisposable: Disposable
        /**
         * Carries clicks to the throttled subscription; it has no subscriber until onBind runs, so
         * earlier clicks are lost.
         */
        private val pinStatePublishSubject: PublishSubject<PinItem> = PublishSubject.create()
        private var pinRemoveDisposable: Disposable
        private var pinAddDisposables: Disposable

        /**
         * Last pin state reported by the pin-state subscription; the click handler reads it to
         * choose between add and remove.
         */
        private var isPinned = false
        /**
         * True until the first pin-state emission after a bind, so the first state is shown
         * directly and only later changes are animated.
         */
        private var isInitialSetup = true

        init {
            pinStateDisposable = Disposables.empty()
            eventDisposable = Disposables.empty()
            pinRemoveDisposable = Disposables.empty()
            pinAddDisposables = Disposables.empty()
        }

        fun onBind(item: PinItem) {
            // Reset on every bind because a recycled holder must not animate the state it shows
            // for a new item.
            isInitialSetup = true
            RxUtils.disposeSilently(pinStateDisposable)
            // Any subscription from a previous item is disposed first so a late result for that
            // item cannot change this card.
            pinStateDisposable = worldsHandler.isModulePinned(item.moduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pinned ->
                    isPinned = pinned
                    updatePinCardUi(isPinned)
                }
            filterPinClickEvents()
        }

        /**
         * Called on the main thread through observeOn. It clears isInitialSetup after the first
         * call, so only the next state change plays the confirmation.
         */
        private fun updatePinCardUi(isPinned: Boolean) {
            if (isPinned) {
                setPinnedUiState()
            } else {
                setUnpinnedUiState()
            }
            isInitialSetup = false
        }

        private fun setPinnedUiState() {
            if (isInitialSetup) {
                pinnedTextSwitcher.setText(translator.get("PIN_CARD_REMOVE_FROM_HOME"))
                pinnedIconSwitcher.loadDrawable(ContextCompat.getDrawable(context, R.drawable.ic_remove))
            } else {
                // Shows the check icon and then the remove icon, confirming that the module was
                // just pinned.
                pinnedIconSwitcher.loadMultipleDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_check),
                    ContextCompat.getDrawable(context, R.drawable.ic_remove)
                )
                pinnedTextSwitcher.setMultipleTextWithDelay(
                    translator.get("PIN_CARD_ADDED"),
                    translator.get("PIN_CARD_REMOVE_FROM_HOME")
                )
            }
        }

        /**
         * Mirrors setPinnedUiState with the add icon and the add and removed labels.
         */
        private fun setUnpinnedUiState() {
            if (isInitialSetup) {
                pinnedIconSwitcher.loadDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add))
                pinnedTextSwitcher.setText(translator.get("PIN_CARD_ADD_TO_HOME"))
            } else {
                pinnedIconSwitcher.loadMultipleDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_check),
                    ContextCompat.getDrawable(context, R.drawable.ic_add)
                )
                pinnedTextSwitcher.setMultipleTextWithDelay(
                    translator.get("PIN_CARD_REMOVED"),
                    translator.get("PIN_CARD_ADD_TO_HOME")
                )
            }
        }

        private fun filterPinClickEvents() {
            RxUtils.disposeSilently(eventDisposable)
            // throttleFirst passes the first click and drops the others for 2500 ms. For clicks at
            // 0, 1000, 2400 and 2600 ms, only those at 0 and 2600 ms are handled.
            eventDisposable = pinStatePublishSubject
                .throttleFirst(2500, TimeUnit.MILLISECONDS)
                .subscribe { pinItem ->
                    if (isPinned) {
                        // isPinned is read when the click passes the throttle, so it reflects the
                        // last emitted state and not any request still in flight.
                        removePinnedModule(pinItem.moduleId)
                    } else {
                        addPinnedModule(pinItem.moduleId)
                    }
                }
        }

        /**
         * Disposes earlier add or remove requests first so only the latest request's result is
         * logged.
         */
        private fun removePinnedModule(moduleId: String) {
            RxUtils.disposeSilently(pinAddDisposables)
            RxUtils.disposeSilently(pinRemoveDisposable)
            pinRemoveDisposable = worldsHandler.removePinnedModule(moduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d(TAG, "pinned module $moduleId was removed successfully")
                }, { e ->
                    Log.e(TAG, "error while trying to remove $moduleId", e)
                })
        }

        /**
         * Same order as removePinnedModule: earlier requests are disposed, then the add runs off
         * the main thread.
         */
        private fun addPinnedModule(moduleId: String) {
            RxUtils.disposeSilently(pinAddDisposables)
            RxUtils.disposeSilently(pinRemoveDisposable)
            pinRemoveDisposable = worldsHandler.addPinnedModule(moduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d(TAG, "pinned module $moduleId was added successfully")
                }, { e ->
                    Log.e(TAG, "error while trying to add $moduleId", e)
                })
        }

        fun changePinnedItemState(item: PinItem) {
            pinStatePublishSubject.onNext(item)
        }

        /**
         * Cancelling first stops an unfinished hide from overriding this show. The show runs only
         * if the card is gone or partly faded.
         */
        fun smoothShowView() {
            cancelVisibilityAnimation()
            if (cardLayout.visibility == View.GONE || cardLayout.alpha < 1) {
                backgroundVisibilityAnimator = cardLayout.smoothShowView()
                iconVisibilityAnimator = pinnedIconSwitcher.smoothShowView()
                textVisibilityAnimator = pinnedTextSwitcher.smoothShowView()
            }
        }

        /**
         * A hide starts only while the card is visible, so repeated unfocus events do not restart
         * the fade.
         */
        fun smoothHideView() {
            cancelVisibilityAnimation()
            if (cardLayout.visibility == View.VISIBLE) {
                backgroundVisibilityAnimator = cardLayout.smoothHideView()
                iconVisibilityAnimator = pinnedIconSwitcher.smoothHideView()
                textVisibilityAnimator = pinnedTextSwitcher.smoothHideView()
            }
        }

        private fun cancelVisibilityAnimation() {
            backgroundVisibilityAnimator?.cancel()
            iconVisibilityAnimator?.cancel()
            textVisibilityAnimator?.cancel()
        }

        /**
         * Stops the fades and disposes every subscription, so a recycled view gets no callbacks
         * from its previous item.
         */
        fun unBind() {
            cancelVisibilityAnimation()
            RxUtils.disposeSilently(pinStateDisposable)
            RxUtils.disposeSilently(pinAddDisposables)
            RxUtils.disposeSilently(pinRemoveDisposable)
            RxUtils.disposeSilently(eventDisposable)
        }

    }

    /**
     * One log tag shared by all holders and subclasses.
     */
    companion object {
        private val TAG = LogTag.makeTag(PinnedCardPresenter::class.java)
    }
}
