/*
 * Shared base for mixed collection modules that hold several kinds of content items in a
 * four-column grid. After the base bind it replaces the vertical spacing with a mixed-specific
 * dimension. The constructor is package-private, so only subclasses in this package can use it;
 * they supply the card selectors.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.mixed;

import android.content.Context;

import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;

/**
 * Base Module Presenter that displays broadcasts and vods in a collection layout.
 */
public abstract class BaseMixedCollectionModulePresenter extends CollectionModulePresenter {

    BaseMixedCollectionModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, ModuleData item) {
        // Must follow super, which sets the vertical spacing that this call then replaces.
        super.onBindHolder(viewHolder, item);
        viewHolder.collectionView.gridView.setVerticalSpacing(
                context.getResources().getDimensionPixelOffset(R.dimen.mixed_collection_item_vertical_spacing));
    }

    @Override
    protected int getColumnCount() {
        // Four columns; MixedA1CollectionModulePresenter multiplies this to get its page size.
        return 4;
    }
}
