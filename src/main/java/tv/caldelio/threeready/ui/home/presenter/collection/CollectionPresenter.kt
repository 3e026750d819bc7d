/*
 * Supplies an abstract base presenter whose nested view holder sets up a CollectionView once, when
 * the holder is created. Setup colours the title and error text from the layout config, shares the
 * caller's recycled view pool, and sets item alignment, spacing and padding. It also sets the
 * view's width to the parent's width and keeps the parent's height as a ceiling. Later, after the
 * content is known, callers pass column count and row height to updateHeightToWrapContent, which
 * forwards that ceiling to the CollectionView.
 */
package tv.caldelio.threeready.ui.home.presenter.collection

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.generic.view.CollectionView

/**
 * A presenter which renders a collection item in a CollectionView.
 */
abstract class CollectionPresenter<THolder : CollectionPresenter.ViewHolder, TItem>(context: Context) : BasePresenter<THolder, TItem>(context) {

    /**
     * Generic presenter view holder which holds a collection view.
     */
    open class ViewHolder(
        view: View,
        pool: RecyclerView.RecycledViewPool,
        parent: ViewGroup
    ) : Presenter.ViewHolder(view) {

        /**
         * Parent height read in setFixedSize and used as the upper bound for wrap-content sizing;
         * it is 0 if the parent had not been laid out when the holder was built.
         */
        private var maxHeight = 0

        val collectionView: CollectionView =
            view.findViewById(R.id.custom_collection_presenter_view)

        protected val translator: Translator = Components.get(Translator::class.java)

        init {
            collectionView.title.setTextColor(Components.get(LayoutConfig::class.java).fontColor)
            collectionView.errorMessage.setTextColor(Components.get(LayoutConfig::class.java).fontColor)
            collectionView.gridView.setRecycledViewPool(pool)
            // Aligns each item at a point 25 percent into its own extent, rather than at its edge.
            collectionView.gridView.itemAlignmentOffsetPercent = 25f
            // The height is recomputed from the content by updateHeightToWrapContent, so the grid
            // must not be treated as fixed size.
            collectionView.gridView.setHasFixedSize(false)
            // Reads the parent's current width and height, so it must run before any call to
            // updateHeightToWrapContent, which depends on maxHeight.
            setFixedSize(view, parent)
            setItemSpacing()
        }

        // Use the parent's width as the view width and its height as the maximum height.
        private fun setFixedSize(view: View, parent: ViewGroup) {
            view.layoutParams.width = parent.width
            maxHeight = parent.height
        }

        /**
         * Initialize vertical and horizontal item spacing and padding.
         */
        private fun setItemSpacing() {
            collectionView.gridView.horizontalSpacing =
                this.view.resources.getDimensionPixelOffset(R.dimen.collection_item_spacing)

            collectionView.gridView.verticalSpacing = this.view.resources.getDimensionPixelOffset(R.dimen.content_world_grid_vertical_item_padding)

            val horizontalPadding = this.view.resources
                .getDimensionPixelOffset(R.dimen.collection_horizontal_padding)
            val paddingTopBottom = this.view.resources
                .getDimensionPixelOffset(R.dimen.content_world_grid_top_padding)
            val paddingBottom = this.view.resources
                .getDimensionPixelOffset(R.dimen.content_world_grid_bottom_padding)
            // Left and right share one horizontal padding, while top and bottom come from two
            // separate dimensions.
            collectionView.gridView.setPadding(
                horizontalPadding,
                paddingTopBottom,
                horizontalPadding,
                paddingBottom
            )
        }

        /**
         * Update fixed height to a wrap content size using the content grid parameters.
         */
        fun updateHeightToWrapContent(columnCount: Int, rowHeight: Int, additionalHeight: Int = 0, useHorizontalSpacing: Boolean = true) {
            // Delegates the row and height arithmetic to CollectionView and adds the parent height
            // captured at construction as the limit.
            collectionView.updateHeightToWrapContent(columnCount, rowHeight, maxHeight, additionalHeight, useHorizontalSpacing)
        }
    }
}
