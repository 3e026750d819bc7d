/*
 * Renders the favorite content worlds as a titled grid of six columns whose height follows its
 * content. Each bind rebuilds the adapter chain: an ArrayObjectAdapter wrapped in
 * ModularItemBridgeAdapter, with a new ContentWorldFavoriteCardPresenter for the section id. It
 * then sets the column count and the top margins of the collection view and grid. Finally it sets
 * the wrapped height from the column count and card height. The title is made visible and
 * translated once, when the holder is created.
 */
package tv.caldelio.threeready.ui.world.presenter.collection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter
import tv.caldelio.threeready.ui.home.presenter.collection.CollectionPresenter
import tv.caldelio.threeready.ui.world.model.ContentWorldItems
import tv.caldelio.threeready.ui.world.presenter.card.ContentWorldFavoriteCardPresenter

/**
 * Collection view to manage the favorites world items.
 */

class ContentWorldFavoriteCollection(context: Context) : CollectionPresenter<ContentWorldFavoriteCollection.ViewHolder, ContentWorldItems>(context) {
    override fun onCreateViewHolder(
            parent: ViewGroup,
            pool: RecyclerView.RecycledViewPool
    ): Presenter.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate (
                R.layout.collection_presenter,
                parent,
                false
        ), pool, parent)
    }

    /**
     * The grid's column count and the height passed to updateHeightToWrapContent both come from
     * getColumnCount, so changing it changes both together.
     */
    override fun onBindHolder(holder: ViewHolder, item: ContentWorldItems) {
        updateAdapter(holder, item)

        holder.collectionView.gridView.setNumColumns(getColumnCount())

        // Apply top margin to the collection view.
        var topMargin = context.resources.getDimensionPixelOffset(
            R.dimen.content_world_favorite_collection_top_padding
        )
        // setMargins zeroes the left, right and bottom margins, so only the top dimension is kept.
        var marginLayoutParams = holder.collectionView.layoutParams as MarginLayoutParams
        marginLayoutParams.setMargins(0, topMargin, 0, 0)

        // Apply top margin to the grid view.
        topMargin = context.resources.getDimensionPixelOffset(
            R.dimen.content_world_favorite_grid_top_padding
        )
        marginLayoutParams = holder.collectionView.gridView.layoutParams as MarginLayoutParams
        marginLayoutParams.setMargins(0, topMargin, 0, 0)

        // Update the parent view to wrap the content.
        holder.updateHeightToWrapContent(getColumnCount(), getCardHeight(), 40)
    }

    private fun updateAdapter(holder: ViewHolder, contentWorldItems: ContentWorldItems) {
        // A new adapter on every bind replaces the previous grid contents; for example, 12 items
        // at 6 columns fill two rows.
        val itemAdapter = ArrayObjectAdapter()
        itemAdapter.setHasStableIds(true)
        itemAdapter.setItems(contentWorldItems.items, null)

        val bridgeAdapter = ModularItemBridgeAdapter(itemAdapter, getCardPresenter(contentWorldItems), false)
        holder.collectionView.gridView.adapter = bridgeAdapter
    }

    /**
     * Get the card presenter for the item views
     */
    fun getCardPresenter(contentWorldItems: ContentWorldItems): Presenter =
            ContentWorldFavoriteCardPresenter(context, contentWorldItems.contentSectionId)

    /**
     * Get the height for the content world item view.
     */
    fun getCardHeight(): Int {
        // Also used as the per-row height when the holder wraps its height to the grid.
        return context.resources.getDimensionPixelOffset(R.dimen.content_world_card_height)
    }

    /**
     * Get the number of columns where the item should be placed.
     */
    protected open fun getColumnCount(): Int {
        // Fixed at six for this collection.
        return 6
    }

    class ViewHolder(view: View, pool: RecyclerView.RecycledViewPool, parent: ViewGroup) : CollectionPresenter.ViewHolder(view, pool, parent) {

        /**
         * Title setup runs once per holder, not per bind, since its text does not depend on the
         * bound item.
         */
        init {
            setupTitle()
        }

        private fun setupTitle() {
            collectionView.setTitleVisibility(true)
            collectionView.title.text = translator["CONTENT_WORLD_ALL_WORLDS_TITLE"]
        }

    }
}
