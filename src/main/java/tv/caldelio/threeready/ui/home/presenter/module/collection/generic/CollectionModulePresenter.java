/*
 * Base presenter for grid-style home modules. It inflates a collection view, binds one module's
 * items into a leanback grid, and asks the data source loader for more content as focus moves
 * toward the end. Subclasses put a card PresenterSelector per variant into variantCardPresenterMap
 * in their constructors and supply the column count; page size and threshold can also be
 * overridden. onBindHolder sets the title, listeners and adapter, then spacing and padding.
 * Subclasses call super and then overwrite those layout values.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.generic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.CollectionView;
import tv.caldelio.threeready.ui.home.presenter.module.BaseCollectionModulePresenter;

/**
 * Implementation of the Module Presenter that displays a collection of items.
 */
public abstract class CollectionModulePresenter extends BaseCollectionModulePresenter<CollectionModulePresenter.ViewHolder> {
    /**
     * Resolved once per presenter from the component registry; it translates the configured module
     * title.
     */
    protected final Translator translator = Components.get(Translator.class);
    /**
     * Filled by subclass constructors and read by getCardPresenterSelector using the module's
     * variant.
     */
    protected final Map<ModuleVariant, PresenterSelector> variantCardPresenterMap = new HashMap<>();

    public CollectionModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        // Inflated without attaching; the layout params it receives are resized to the parent
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.collection_presenter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // Set text color.
        viewHolder.collectionView.title.setTextColor(Components.get(LayoutConfig.class).getFontColor());

        // Match the size of the parent view.
        view.getLayoutParams().width = parent.getWidth();
        // Takes the parent's current size at creation time, so the holder is as large as the
        // parent.
        view.getLayoutParams().height = parent.getHeight();

        // Share the recycled view pool.
        viewHolder.collectionView.gridView.setRecycledViewPool(recycledViewPool);

        // Align the focused row at 25% of the window.
        viewHolder.collectionView.gridView.setWindowAlignmentOffsetPercent(25f);
        // Set at creation; TvChannelACollectionModulePresenter overrides this percentage on bind.
        viewHolder.collectionView.gridView.setHasFixedSize(false);

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, ModuleData data) {
        ModuleConfig moduleConfig = data.getModuleConfig();
        // The title is shown only for COLLECTION modules with a non-empty title that are not first
        // in the loader's config list. Index 0 and index -1 (config not found) both hide it.
        if (moduleConfig.getVariety() == ModuleVariety.COLLECTION
                && !TextUtils.isEmpty(moduleConfig.getTitle())
                && dataSourceLoader.getModuleConfigs().indexOf(moduleConfig) > 0) {

            String title = moduleConfig.getTitle();
            int totalCount = data.getDataSource().getTotalCount();
            viewHolder.collectionView.setTitleVisibility(true);
            // For example, "Movies" with a total count of 12 becomes the translated title plus "
            // (12)". A count of 0 adds no suffix.
            viewHolder.collectionView.setTitle(translator.get(title)
                    + (totalCount > 0 ? " (" + totalCount + ")" : ""));
        } else {
            viewHolder.collectionView.setTitleVisibility(false);
        }

        // The lambda captures this bind's moduleConfig, and each bind installs a new listener, so
        // a rebound holder requests pages for its new module.
        viewHolder.collectionView.gridView.setOnChildSelectedListener((index) -> {
            // After onUnbindHolder the adapter is null, so late selection callbacks do nothing.
            if (viewHolder.collectionView.gridView.getAdapter() == null) {
                return;
            }

            // If the new focused item is around the threshold, load the next content.
            int columnCount = getColumnCount();
            // The left side is the last index in the selected item's row. With 4 columns and index
            // 5 it is 4*2-1=7. It is compared with size minus threshold. With 32 items and a
            // threshold of 16, index 13 gives 15, not above 16, so nothing is requested; index 16
            // gives 19, so the next page is requested. With the default Integer.MAX_VALUE
            // threshold, the right side is negative, so every selection requests a page.
            if (columnCount * (index / columnCount + 1) - 1 >
                    ((ModularItemBridgeAdapter) viewHolder.collectionView.gridView.getAdapter()).getAdapter().size()
                    - getThreshold()) {
                // The limit comes from the base class's getLimit for this module config.
                Pair<Integer, Integer> limit = getLimit(moduleConfig);
                dataSourceLoader.requestPage(moduleConfig, limit);
            }
        });

        // Only key-down events are handed to the collection view together with the column count;
        // its result decides whether the event is consumed.
        viewHolder.collectionView.gridView.setOnKeyInterceptListener(keyEvent -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                return viewHolder.collectionView.handleOnKeyDown(keyEvent, getColumnCount());
            }
            return false;
        });

        // Must run before the spacing and padding below, which apply to the grid whatever adapter
        // it ends up with.
        updateAdapter(viewHolder, data);

        // Set grid horizontal/vertical column spacing.
        viewHolder.collectionView.gridView.setNumColumns(getColumnCount());

        viewHolder.collectionView.gridView.setHorizontalSpacing(
                context.getResources().getDimensionPixelOffset(R.dimen.collection_item_spacing));
        viewHolder.collectionView.gridView.setVerticalSpacing(
                context.getResources().getDimensionPixelOffset(R.dimen.collection_item_spacing));

        // Set horizontal/vertical padding.
        int horizontalPadding =
                context.getResources().getDimensionPixelOffset(R.dimen.collection_horizontal_padding);
        int verticalPadding =
                context.getResources().getDimensionPixelOffset(R.dimen.collection_vertical_padding);

        // The same value is used on both sides of each axis. Subclasses overwrite this after
        // calling super.
        viewHolder.collectionView.gridView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public void onUnbindHolder(ViewHolder viewHolder) {
        // Clearing the adapter makes the next bind build a fresh one and turns the selection
        // listener into a no-op.
        super.onUnbindHolder(viewHolder);
        // Reset adapter
        viewHolder.collectionView.gridView.setAdapter(null);
    }

    /**
     * @return The column number of the collection grid.
     */
    protected abstract int getColumnCount();

    /**
     * @return The number of items before the end of the list
     * at which the next page is requested.
     */
    protected int getThreshold() {
        // Defaults to one page, so the next page is requested once the focused row reaches the
        // last page-size items.
        return getPageSize();
    }

    /**
     * @return The number of items requested in one page.
     */
    @Override
    protected int getPageSize() {
        // Default page size; subclasses that page in fixed blocks override it.
        return Integer.MAX_VALUE;
    }

    /**
     * @return The total number of item in this module.
     */
    @Override
    protected int getItemCount(ModuleConfig moduleConfig) {
        // Read the count from the data source loader.
        ModuleData data = dataSourceLoader.getContentData(moduleConfig);
        // Counts the items already loaded in the list, not the data source's total count shown in
        // the title; it is 0 when the loader has no data for this config.
        return data == null ? 0 : data.getDataSource().getList().size();
    }

    /**
     * Update the items of the existing adapter or create a new adapter.
     */
    private void updateAdapter(ViewHolder viewHolder, ModuleData moduleData) {
        // An existing adapter is reused only if it was built for an equal module config; otherwise
        // it is replaced.
        if (viewHolder.collectionView.gridView.getAdapter() != null) {
            // Adapter exists. Update the items.
            ModularItemBridgeAdapter adapter =
                    (ModularItemBridgeAdapter) viewHolder.collectionView.gridView.getAdapter();
            if (Objects.equals(adapter.getModuleConfig(), moduleData.getModuleConfig())) {
                // A null diff callback replaces every item and notifies a full change.
                adapter.getAdapter().setItems(moduleData.getDataSource().getList(), null);
                return;
            }
        }

        // No matching adapter. Create and assign one to the grid view.
        ArrayObjectAdapter itemAdapter = new ArrayObjectAdapter();
        itemAdapter.setHasStableIds(true);
        itemAdapter.setItems(moduleData.getDataSource().getList(), null);

        // May be null if the subclass did not register this variant.
        PresenterSelector presenterSelector = getCardPresenterSelector(moduleData.getModuleConfig());

        ModularItemBridgeAdapter adapter = new ModularItemBridgeAdapter(moduleData.getModuleConfig(), itemAdapter, presenterSelector);
        viewHolder.collectionView.gridView.setAdapter(adapter);
    }

    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        // Unregistered variants return null from the HashMap lookup.
        return variantCardPresenterMap.get(moduleConfig.getVariant());
    }

    public static class ViewHolder extends Presenter.ViewHolder {

        /**
         * Assigned by ButterKnife.bind in the constructor through the generated binding class.
         */
        @BindView(R.id.custom_collection_presenter_view)
        public CollectionView collectionView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            ViewGroup group = (ViewGroup) v;
        }
    }
}
