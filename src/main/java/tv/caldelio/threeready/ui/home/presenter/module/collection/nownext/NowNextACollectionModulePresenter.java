/*
 * Lays out now/next program cards in a grid of four columns. The constructor registers one
 * selector for variant A1, which renders Pair items with the now/next A1 card presenter. On each
 * bind the base class binds first, and then item spacing and padding are applied. The top padding
 * takes a now/next-specific dimension only when the title view is visible.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.nownext;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.leanback.widget.ClassPresenterSelector;

import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;
import tv.caldelio.threeready.ui.tv.presenter.nownext.TvNowNextA1CardPresenter;

/**
 * Collection presenter variant to display 'now/next' program data.
 *
 */
public class NowNextACollectionModulePresenter extends CollectionModulePresenter {
    public NowNextACollectionModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // ClassPresenterSelector matches on the item's runtime class, so only Pair items get a
        // card presenter from this selector.
        variantCardPresenterMap.put(ModuleVariant.A1, new ClassPresenterSelector()
                .addClassPresenter(Pair.class, new TvNowNextA1CardPresenter(context))
        );
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData data) {
        super.onBindHolder(holder, data);

        // This runs on every bind after the base binding, so any spacing or padding the base sets
        // on the grid is replaced by these values.
        holder.collectionView.gridView.setItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.collection_item_spacing));
        int horizontalGridPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_horizontal_padding);
        int verticalGridPadding = context.getResources().getDimensionPixelOffset(R.dimen.collection_vertical_padding);
        // Only the top padding depends on whether the title is shown. The sides always use the
        // horizontal padding and the bottom always uses the vertical padding.
        if (holder.collectionView.title.getVisibility() == View.VISIBLE) {
            holder.collectionView.gridView.setPadding(
                    horizontalGridPadding,
                    context.getResources().getDimensionPixelOffset(R.dimen.now_next_collection_grid_view_top_padding),
                    horizontalGridPadding,
                    verticalGridPadding);
        } else {
            holder.collectionView.gridView.setPadding(
                    horizontalGridPadding,
                    verticalGridPadding,
                    horizontalGridPadding,
                    verticalGridPadding);
        }
    }

    @Override
    protected int getColumnCount() {
        // Constant at four columns for every module this presenter shows, whatever the module
        // config holds.
        return 4;
    }
}
