/*
 * Shows provider cards in a grid of five columns and registers no variant card presenters of its
 * own. After the base class creates the holder, the grid's window alignment offset is set to 20
 * percent. After each base bind, item spacing and padding are applied, and the top padding comes
 * from separate dimensions for the titled and untitled cases.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;

/**
 * Collection module presenter variant to display provider cards.
 *
 */
public class ProviderA1CollectionModulePresenter extends CollectionModulePresenter {

    public ProviderA1CollectionModulePresenter(Context context, DataSourceLoader datasourceLoader) {
        super(context, datasourceLoader);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool cardRecycledPool) {
        // The holder from the base is cast to the collection ViewHolder to reach its grid view.
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, cardRecycledPool);
        // Set once at creation because it does not depend on the bound data. It places the focused
        // item's alignment point 20 percent into the grid.
        holder.collectionView.gridView.setWindowAlignmentOffsetPercent(20.0F);
        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData data) {
        super.onBindHolder(holder, data);
        holder.collectionView.gridView.setItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.collection_item_spacing));
        // The side padding uses the channel collection dimension instead of the generic collection
        // horizontal padding.
        int horizontalGridPadding = context.getResources().getDimensionPixelOffset(R.dimen.channel_collection_horizontal_padding);
        int verticalGridPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_vertical_padding);
        // Both branches keep the same side and bottom padding. Only the top dimension changes with
        // the title's visibility.
        if (holder.collectionView.title.getVisibility() == View.VISIBLE) {
            holder.collectionView.gridView.setPadding(
                    horizontalGridPadding,
                    context.getResources().getDimensionPixelOffset(R.dimen.provider_a_collection_top_padding),
                    horizontalGridPadding,
                    verticalGridPadding);
        } else {
            holder.collectionView.gridView.setPadding(
                    horizontalGridPadding,
                    context.getResources().getDimensionPixelOffset(R.dimen.provider_collection_top_padding),
                    horizontalGridPadding,
                    verticalGridPadding);
        }
    }

    @Override
    protected int getColumnCount() {
        // Five columns for every provider module.
        return 5;
    }

}
