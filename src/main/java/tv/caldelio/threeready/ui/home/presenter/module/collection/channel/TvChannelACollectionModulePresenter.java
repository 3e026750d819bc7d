/*
 * Shows TV channels as a six-column grid of A1 channel cards, built on the generic collection
 * presenter. The constructor registers the A1 card selector and reads an alignment offset from
 * resources. On bind it runs the base bind first, then replaces its alignment, spacing and padding
 * with channel-specific values.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.channel;

import android.content.Context;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.VerticalGridView;

import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;
import tv.caldelio.threeready.ui.tv.presenter.channel.TvChannelA1CardPresenter;

/**
 * Implementation of the Channel Collection Presenter that displays channel cards of A1 variant.
 */
public class TvChannelACollectionModulePresenter extends CollectionModulePresenter {

    /**
     * Resource-defined percentage that replaces the 25% window alignment offset set by the base
     * presenter when the holder was created.
     */
    private final float singleStripeScrollAlignmentPercentageOffset;

    public TvChannelACollectionModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // Only the A1 variant is registered, so a module configured with any other variant gets a
        // null selector from getCardPresenterSelector.
        variantCardPresenterMap.put(ModuleVariant.A1, new ClassPresenterSelector()
                .addClassPresenter(TvChannel.class, new TvChannelA1CardPresenter(context)));

        singleStripeScrollAlignmentPercentageOffset = ResourcesCompat.getFloat(context.getResources(),
                R.dimen.app_single_stripe_alignment_percentage_offset);
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, ModuleData item) {
        // Must run first: the base bind sets spacing and padding, and the lines below overwrite
        // them.
        super.onBindHolder(viewHolder, item);

        // Aligns the focused row against the low edge of the window, offset by the resource
        // percentage.
        viewHolder.collectionView.gridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_LOW_EDGE);
        viewHolder.collectionView.gridView.setWindowAlignmentOffsetPercent(singleStripeScrollAlignmentPercentageOffset);
        // Both spacing calls use the same channel dimension and replace the base
        // collection_item_spacing.
        viewHolder.collectionView.gridView.setItemSpacing(
                context.getResources().getDimensionPixelOffset(R.dimen.channel_collection_item_spacing));
        viewHolder.collectionView.gridView.setHorizontalSpacing(
                context.getResources().getDimensionPixelOffset(R.dimen.channel_collection_item_spacing));

        int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.channel_collection_horizontal_padding);
        int verticalPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_vertical_padding);
        // The top padding depends on whether the base bind just made the title visible. With a
        // title, the top uses channel_c_collection_grid_view_top_padding and the bottom keeps the
        // shared vertical padding.
        if (viewHolder.collectionView.title.getVisibility() == View.VISIBLE) {
            viewHolder.collectionView.gridView.setPadding(
                    horizontalPadding,
                    context.getResources().getDimensionPixelOffset(R.dimen.channel_c_collection_grid_view_top_padding),
                    horizontalPadding, verticalPadding);
        } else {
            // Without a title, all four sides use the shared horizontal and vertical paddings.
            viewHolder.collectionView.gridView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    @Override
    protected int getColumnCount() {
        // Drives setNumColumns, the paging check and key handling in the base class. The page size
        // stays Integer.MAX_VALUE here.
        return 6;
    }
}
