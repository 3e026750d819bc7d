/*
 * Shows content world items in a grid where the user can reorder them with the D-pad and have the
 * new order saved. On each bind, onBindHolder fills or refreshes the grid's ArrayObjectAdapter,
 * sets columns and top margin, installs a key intercept listener and sizes the holder. When the
 * focused card is selected, arrow keys move its item inside the adapter. The lambda handed to the
 * card presenter reads the adapter back into a list and sends it to the worlds handler on an IO
 * thread. lastInteractionTime belongs to the presenter, so every holder it binds shares the same
 * move throttle.
 */
package tv.caldelio.threeready.ui.world.presenter.collection

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.worlds.WorldsHandler
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter
import tv.caldelio.threeready.ui.home.presenter.collection.CollectionPresenter
import tv.caldelio.threeready.ui.utils.hide
import tv.caldelio.threeready.ui.utils.show
import tv.caldelio.threeready.ui.world.model.ContentWorldOrderItems
import tv.caldelio.threeready.ui.world.presenter.card.ContentWorldOrderCardPresenter

/**
 * Presenter class for the ContentWorldOrderCollection.
 * Draws the ordered items in the content world.
 */
class ContentWorldOrderCollection(
    context: Context
) : CollectionPresenter<ContentWorldOrderCollection.ViewHolder, ContentWorldOrderItems>(context) {
    /**
     * Time in milliseconds of the last item move, used to throttle moves. It starts at 0, so the
     * first move is never throttled, and only a completed move updates it.
     */
    private var lastInteractionTime: Long = 0

    /**
     * Resolved once, when the presenter is constructed.
     */
    private val worldsHandler: WorldsHandler = Components.get(WorldsHandler::class.java)

    init {
        Disposables.empty()
    }

    /**
     * The layout is inflated without attaching it to the parent. The title and favorite icon are
     * set up in the ViewHolder's init, so they happen once per holder, not once per bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, pool: RecyclerView.RecycledViewPool): Presenter.ViewHolder =
        LayoutInflater.from(context).inflate(R.layout.collection_presenter, parent, false)
            .let { ViewHolder(it, pool, parent) }

    /**
     * The adapter is filled before the column count and height are applied. The height uses the
     * same columnCount as the grid and the D-pad row step.
     */
    override fun onBindHolder(holder: ViewHolder, item: ContentWorldOrderItems) {
        updateAdapter(holder, item.items, item.contentSectionId)
        holder.collectionView.gridView.setNumColumns(columnCount)

        // Customize the top margin of the grid view of the content world items.
        val paddingTop = context.resources.getDimensionPixelOffset(R.dimen.content_world_order_grid_top_padding)
        (holder.collectionView.gridView.layoutParams as MarginLayoutParams).setMargins(
            0,
            paddingTop,
            0,
            0
        )

        // The listener is installed again on every bind. The setter replaces any earlier listener,
        // so the lambda always works on this holder.
        listenForReorderKeyEvents(holder)

        holder.updateHeightToWrapContent(columnCount, cardHeight, GRID_BOTTOM_PADDING, false)
    }

    /**
     * An empty list still reaches the adapter step below, so the grid ends up empty instead of
     * keeping stale items.
     */
    private fun updateAdapter(holder: ViewHolder, contentWorldItems: List<ContentWorldItem>, contentSectionId: String){
        if (contentWorldItems.isEmpty()) {
            holder.showNoItemsError()
        } else {
            holder.collectionView.gridView.show()
            holder.collectionView.errorMessage.hide()
        }

        // A holder that already has an adapter only gets its items replaced. The card presenter,
        // with the contentSectionId it captured when first created, stays in place.
        if (holder.collectionView.gridView.adapter != null) {
            // the case when it's just the reorder of the content world items.
            (holder.collectionView.gridView.adapter as ModularItemBridgeAdapter?)?.adapter?.setItems(
                contentWorldItems,
                null
            )
        } else {
            // the case when the worlds menu item is changed.
            val adapter = ArrayObjectAdapter().apply {
                // Set before the bridge adapter is created and attached to the grid.
                setHasStableIds(true)
                setItems(contentWorldItems, null)
            }

            // Later binds and the key listener reach the array adapter again by casting
            // gridView.adapter back to ModularItemBridgeAdapter.
            holder.collectionView.gridView.adapter =
                ModularItemBridgeAdapter(adapter, getPresenter(adapter, contentSectionId), false)
        }
    }

    /**
     * Return the presenter for the worlds list.
     */
    private fun getPresenter(contentWorldItemsArrayAdapter: ArrayObjectAdapter, contentSectionId: String)
            : ContentWorldOrderCardPresenter{
        // The lambda captures this adapter and section id. Each call saves whatever order the
        // adapter holds at that moment.
        return ContentWorldOrderCardPresenter(context) {
            reorderContentWorldItems(contentWorldItemsArrayAdapter, contentSectionId)
        }
    }

    /**
     * Saves the new order of the content world items through the worlds handler.
     */
    private fun reorderContentWorldItems(
        contentWorldItemsArrayAdapter: ArrayObjectAdapter,
        contentSectionId: String
    ){
        // The snapshot is taken when the call is made, so every move done so far is included.
        val contentWorldItems = getContentWorldItemsFromAdapter(contentWorldItemsArrayAdapter)
        // The update is subscribed on the IO scheduler and its result is observed on the main
        // thread. Success and failure are only logged; the on-screen order is not reverted on
        // error.
        worldsHandler.updateContentWorldItems(contentWorldItems, contentSectionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(TAG, "content world items was successfully reordered for $contentSectionId")
            },
                { error ->
                    Log.d(
                        TAG,
                        "error while trying to reorder content world items for $contentSectionId",
                        error
                    )
                })
    }

    /**
     * Returns a list of the content world items from the array adapter in the view.
     */
    private fun getContentWorldItemsFromAdapter(contentWorldItemsArrayAdapter: ArrayObjectAdapter)
            : ArrayList<ContentWorldItem> {

        // Entries that are not ContentWorldItem are skipped, so the list can be shorter than the
        // adapter. Adapter order is kept.
        val items = ArrayList<ContentWorldItem>()
        for (i in 0 until contentWorldItemsArrayAdapter.size()) {
            val item = contentWorldItemsArrayAdapter[i]
            if (item is ContentWorldItem){
                items.add(item)
            }
        }
        return items
    }

    /**
     * Initialize grid view to listen for the reorder key events.
     * So the user could navigate the items in the grid
     * and move the selected item with the arrows in the key pad.
     */
    private fun listenForReorderKeyEvents(holder: ViewHolder){
        // Returning true consumes the event. Returning false lets the grid handle it normally.
        holder.collectionView.gridView.setOnKeyInterceptListener { keyEvent ->
            if (keyEvent.action != KeyEvent.ACTION_DOWN){
                // ACTION_UP and other actions return false, so the grid handles them without any
                // reordering logic.
                return@setOnKeyInterceptListener false // ignore the event type
            }

            // With no focused child, the listener goes straight to the default handling at the
            // end.
            holder.collectionView.gridView.focusedChild?.let { gridFocusedChild ->
                // The focused item should be selected in order to move its position around.
                if (gridFocusedChild.isSelected) {
                    // Example with 6 columns and the item at 8: LEFT gives 7, RIGHT 9, UP 2, DOWN
                    // 14. LEFT from 6 gives 5, so the item wraps to the end of the previous row.
                    val currentPosition = holder.collectionView.gridView.selectedPosition
                    val nextPosition: Int
                    when (keyEvent.keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            nextPosition = currentPosition - 1
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            nextPosition = currentPosition + 1
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            nextPosition = currentPosition - columnCount
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            nextPosition = currentPosition + columnCount
                        }
                        else -> {
                            // other key codes keep the current position
                            nextPosition = currentPosition
                        }
                    }

                    // Within 200 ms of the last move, an arrow key is swallowed (true), so neither
                    // a move nor a focus change happens. Other keys return false. Example: a
                    // second RIGHT 150 ms after a move is dropped.
                    if (System.currentTimeMillis() - lastInteractionTime < INTERACTION_THRESHOLD_MILLISECOND) {
                        // Ignore key events arriving too soon after the last move.
                        return@setOnKeyInterceptListener nextPosition != currentPosition
                    }

                    (holder.collectionView.gridView.adapter as ModularItemBridgeAdapter?)?.adapter?.let { arrayAdapter ->
                        when (nextPosition) {
                            // Example: UP from position 3 gives -3. The key is consumed, so focus
                            // does not leave the grid. With size 0 the range 0..-1 is empty, so
                            // every position counts as invalid.
                            !in 0..arrayAdapter.size() - 1 -> {
                                Log.d(
                                    TAG,
                                    "Invalid next position: $nextPosition items count: ${arrayAdapter.size()}"
                                )
                                return@setOnKeyInterceptListener true
                            }
                            // Nothing is returned here, so control falls through to the default
                            // key handling.
                            currentPosition -> {
                                // The item keeps its position, fall back to the default key handling.
                            }
                            else -> {
                                // The item is removed and then inserted, so items between the two
                                // positions shift by one. Example: [A,B,C,D] moving 2→3 removes C
                                // to give [A,B,D], then inserts it at 3 to give [A,B,D,C].
                                arrayAdapter.get(currentPosition).also { focusedItem ->
                                    arrayAdapter.removeItems(currentPosition, 1)
                                    arrayAdapter.add(nextPosition, focusedItem)
                                }
                                // Keeps the selection on the moved item so focus follows it.
                                holder.collectionView.gridView.selectedPosition = nextPosition
                                // Starts the throttle window only after a real move.
                                lastInteractionTime = System.currentTimeMillis()
                                Log.d(
                                    TAG,
                                    "Switch item position, from: $currentPosition to: $nextPosition"
                                )
                                return@setOnKeyInterceptListener true
                            }
                        }
                    }
                }
            }

            // Default handling of the key events.
            return@setOnKeyInterceptListener holder.collectionView.handleOnKeyDown(
                keyEvent,
                columnCount
            )
        }
    }

    /**
     * Six columns. This value sets the grid columns, the UP/DOWN step and the height calculation.
     */
    protected open val columnCount: Int
        get() = CONTENT_WORLD_COLUMN_COUNT

    /**
     * Read from resources on every access.
     */
    val cardHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.content_world_card_height)

    inner class ViewHolder(
        view: View,
        pool: RecyclerView.RecycledViewPool,
        gridParent: ViewGroup,
    ) : CollectionPresenter.ViewHolder(view, pool, gridParent) {

        init {
            setupTitle()
            setupFavoriteIcon()
        }

        /**
         * Setup the title for the grid view.
         */
        private fun setupTitle() {
            collectionView.setTitleVisibility(true)
            collectionView.setTitle(translator.get("CONTENT_WORLD_FAVORITE_WORLDS_TITLE"))
        }

        /**
         * Setup the 'Favorite' icon beside the title.
         */
        private fun setupFavoriteIcon(){
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first. With
            // top equal to icon_margin_top and bottom equal to icon_height, the drawn height is
            // icon_height minus icon_margin_top.
            ContextCompat.getDrawable(view.context, R.drawable.ico_favor)?.let { favorIcon ->
                favorIcon.setBounds(
                    0, view.context.resources.getDimension(R.dimen.content_world_icon_margin_top)
                        .toInt(),
                    view.context.resources.getDimension(R.dimen.content_world_icon_width).toInt(),
                    view.context.resources.getDimension(R.dimen.content_world_icon_height).toInt()
                )
                collectionView.title.compoundDrawablePadding = view.resources.getDimension(
                    R.dimen.content_world_icon_margin_right
                ).toInt()
                collectionView.title.setCompoundDrawables(favorIcon, null, null, null)
            } ?: run {
                // If the drawable cannot be loaded, no icon is shown and the padding is cleared.
                collectionView.title.compoundDrawablePadding = 0
            }
        }

        // Called by updateAdapter for an empty list. updateAdapter reverses it by showing the grid
        // and hiding the message once items arrive.
        fun showNoItemsError(){
            collectionView.gridView.hide()
            collectionView.errorMessage.show()
            collectionView.errorMessage.text = translator["CONTENT_WORLD_EMPTY_MESSAGE"]
        }
    }

    companion object {
        private val TAG = LogTag.makeTag(ContentWorldOrderCollection::class.java)

        /**
         * Passed as the bottom padding to the holder's height calculation.
         */
        private const val GRID_BOTTOM_PADDING = 80
        /**
         * Minimum gap between two item moves.
         */
        private const val INTERACTION_THRESHOLD_MILLISECOND = 200L
        private const val CONTENT_WORLD_COLUMN_COUNT = 6
    }
}
