package tv.caldelio.threeready.ui.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.generic.view.FadingEdgeVerticalGridView;
import tv.caldelio.threeready.ui.home.presenter.module.BaseModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.ModulePresenterSelector;

/**
 * Module supporter vertical grid view which calculates the module placement and margins.
 */
public class ModularPageView extends FadingEdgeVerticalGridView {
    static final String TAG = LogTag.makeTag(ModularPageView.class);

    private final ModulesDiffCallback diffCallback = new ModulesDiffCallback();

    private ModulePresenterSelector modulePresenterSelector;

    private final AppSettings appSettings = Components.get(AppSettings.class);
    private final AppConfig appConfig = Components.get(AppConfig.class);

    private boolean forceEdgeFade = false;
    private boolean isSubMenuDisplayed;
    private boolean isMainMenuDisplayed;

    private PageConfig pageConfig;
    private DataSourceLoader dataSourceLoader;
    private ArrayObjectAdapter adapter;
    private InterfacePresenterSelector classPresenterSelector;

    private PageLoadListener pageLoadListener;

    public ModularPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModularPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs, defStyleAttr);
    }

    public ArrayObjectAdapter getOwnAdapter() {
        return adapter;
    }

    public void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    public void clearPageLoadListener() {
        this.pageLoadListener = null;
    }

    public InterfacePresenterSelector getClassPresenterSelector() {
        return classPresenterSelector;
    }

    @SuppressLint("RestrictedApi")
    private void initialize(AttributeSet attrs, int defStyleAttr) {
        // Without attributes, forceEdgeFade keeps its default of false.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ModularPageView, defStyleAttr, 0);

            forceEdgeFade = typedArray.getBoolean(R.styleable.ModularPageView_enable_fading, false);
            typedArray.recycle();
        }

        addItemDecoration(new MarginItemDecoration());
        addOnChildViewHolderSelectedListener(prefetchListener);

        // Starts aligned to the low edge. It switches to both edges once the last module has
        // loaded.
        setWindowAlignment(WINDOW_ALIGN_LOW_EDGE);
        setFocusScrollStrategy(FOCUS_SCROLL_ALIGNED);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);

        initAdapter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Fading is off unless it is enabled by the layout attribute or the sub menu is shown.
        // Then it is on except at collection positions.
        if (!forceEdgeFade && !isSubMenuDisplayed()) {
            enableFadingEdge(false);
        } else {
            enableFadingEdge(!isCollectionPosition(getSelectedPosition()));
        }

        super.onScrolled(dx, dy);
    }

    /**
     * Always false in this class, so the fade check depends only on forceEdgeFade and the sub menu
     * flag.
     */
    public boolean isCollectionPosition(int position) {
        return false;
    }

    /**
     * Initialize and set the module adapters and presenter selectors for the current page.
     */
    private void initAdapter() {
        classPresenterSelector = new InterfacePresenterSelector();
        adapter = new ArrayObjectAdapter();
        setAdapter(new ItemBridgeAdapter(adapter, classPresenterSelector));
    }

    /**
     * Cancel all active module data source subscription.
     */
    public void unSubscribeObservers() {
        if (dataSourceLoader != null) {
            dataSourceLoader.unSubscribeAll();
        }
    }

    public boolean isSubMenuDisplayed() {
        return isSubMenuDisplayed;
    }

    public boolean isMainMenuDisplayed() {
        return isMainMenuDisplayed;
    }


    public void setSubMenuDisplayed(boolean displayed) {
        isSubMenuDisplayed = displayed;
    }

    public void setMainMenuDisplayed(boolean mainMenuDisplayed) {
        isMainMenuDisplayed = mainMenuDisplayed;
    }

    /**
     * Set the configured modules which to use to generate the ui.
     *
     * @param pageConfig The page configuration base on which to generate the page modules.
     */
    public void setPageConfig(PageConfig pageConfig) {
        // A null config is ignored, and the current loader and modules stay in place.
        if (pageConfig == null) {
            return;
        }

        // Remove all pending callbacks.
        unSubscribeObservers();

        this.pageConfig = pageConfig;

        // Initialize data source loader for the modules.
        dataSourceLoader = new DataSourceLoader(dataSourceCallback, pageConfig.getModules());
        modulePresenterSelector = new ModulePresenterSelector(getContext(), dataSourceLoader);

        // Both the unloaded config and the loaded data items are rendered by the same module
        // presenter selector.
        classPresenterSelector.addClassPresenterSelector(ModuleConfig.class, modulePresenterSelector);
        classPresenterSelector.addClassPresenterSelector(ModuleData.class, modulePresenterSelector);

        // Load visible modules.
        dataSourceLoader.loadVisibleModules(appConfig.getPageInitModuleCount());
    }

    /**
     * Set module configs in case those updated.
     *
     * @param pageConfig New fresh page configuration to update those modules in case there is any change.
     */
    public void updatePageConfig(PageConfig pageConfig) {
        if (pageConfig != null) {
            this.pageConfig = pageConfig;
            setModuleConfigs(pageConfig.getModules());
        }
    }

    /**
     * Set the configs which we want to use to create the modular page.
     *
     * @param moduleConfigs The list of module configs from which the view should display modules.
     */
    public void setModuleConfigs(List<ModuleConfig> moduleConfigs) {
        // Requires setPageConfig to have run first, because modulePresenterSelector and
        // dataSourceLoader are created there. Configs with no presenter are dropped before loading
        // and display.
        List<ModuleConfig> filteredModuleConfigs = new ArrayList<>(moduleConfigs.size());

        for (ModuleConfig moduleConfig : moduleConfigs) {
            Presenter presenter = modulePresenterSelector.getPresenter(moduleConfig);

            if (presenter != null) {
                filteredModuleConfigs.add(moduleConfig);
            } else {
                Log.w(TAG, "No presenter found for module " + moduleConfig);
            }
        }

        // Update module list to be use to load data.
        dataSourceLoader.setModuleConfigs(filteredModuleConfigs);
        // Load new list of visible modules.
        dataSourceLoader.loadVisibleModules();

        // Update the modular adapter to display the visible contents.
        List<ModuleData> items = new ArrayList<>(filteredModuleConfigs.size());
        for (ModuleConfig config : filteredModuleConfigs) {
            ModuleData data = dataSourceLoader.getContentData(config);
            // Only modules that already hold a non-empty list are shown; the others appear later
            // through onDataSourceLoaded.
            if (data != null && data.getDataSource().getList() != null && !data.getDataSource().getList().isEmpty()) {
                items.add(data);
            }
        }
        // The diff callback keeps views of modules whose config and data are unchanged instead of
        // rebinding the whole page.
        adapter.setItems(items, diffCallback);
    }

    /**
     * Find the expected position in the adapter for the given module config.
     *
     * @param config The module config for which to find the position.
     * @return The expect position or -1 if the page has no modules.
     */
    private int findModuleExpectedPositionInAdapter(ModuleConfig config) {
        // Uses the config stored by setPageConfig or updatePageConfig; it must not be null here.
        List<ModuleConfig> pageConfigs = pageConfig.getModules();
        if (CollectionUtils.isEmpty(pageConfigs)) {
            return -1;
        }

        // Find the expected position according to the page configs.
        int expectedPosition = pageConfigs.indexOf(config);

        for (int i = 0; i < adapter.size(); i++) {
            if (adapter.get(i) instanceof ModuleData) {
                ModuleData moduleData = (ModuleData) adapter.get(i);

                // Find the index to insert to keep the order of the page config.
                if (pageConfigs.indexOf(moduleData.getModuleConfig()) > expectedPosition) {
                    return i;
                }
            }
        }

        // Add it to the end of the adapter.
        return adapter.size();
    }

    /**
     * Find the position of the module data in the adapter based on the given module config.
     */
    private int findModuleAdapterPosition(ModuleConfig config) {
        for (int i = 0; i < adapter.size(); i++) {
            // Objects.equals makes a null module config match a module data that also has a null
            // config.
            if (adapter.get(i) instanceof ModuleData
                    && Objects.equals(((ModuleData) adapter.get(i)).getModuleConfig(), config)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Notify the page load listener that a module has been fully loaded.
     *
     * @param moduleConfig The module which has loaded.
     */
    private void notifyModuleLoaded(ModuleConfig moduleConfig) {
        if (pageLoadListener != null) {
            pageLoadListener.onModuleLoaded(moduleConfig);
        }
    }

    /**
     * Notify the page load listener that the page has loaded.
     */
    private void notifyPageLoaded() {
        if (pageLoadListener != null) {
            pageLoadListener.onPageLoaded();
        }
    }

    /**
     * Notify the page load listener that none of the module returned any data to show.
     */
    private void notifyPageEmpty() {
        if (pageLoadListener != null) {
            pageLoadListener.onPageEmpty(pageConfig);
        }
    }

    /**
     * Listener which informs the subscriber of loaded modules.
     */
    public interface PageLoadListener {

        /**
         * Notify that the module has been loaded.
         *
         * @param moduleConfig Source module config.
         */
        default void onModuleLoaded(ModuleConfig moduleConfig) {
        }

        /**
         * Notify that page does not contain any data to show.
         * @param pageConfig Page config which has not data.
         */
        default void onPageEmpty(PageConfig pageConfig) {
        }

        /**
         * Notify that the page is fully loaded.
         */
        default void onPageLoaded() {
        }
    }

    /**
     * Listener to preload modules when the selection is near the modules to load.
     */
    private final OnChildViewHolderSelectedListener prefetchListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition);

            // Prefetch follows focus movement only; selection changes while the grid is unfocused
            // load nothing more.
            if (!parent.hasFocus()) {
                return;
            }

            if (dataSourceLoader == null) {
                return;
            }

            // Find the last module from the given position.
            View lastChild = parent.getChildAt(parent.getChildCount() - 1);
            // getChildAt returns null when no child is attached yet, for example before the first
            // layout.
            if (lastChild == null) {
                return;
            }

            // This holds the adapter position of the last attached child, not the first. With that
            // child at 5 and a prefetch count of 3, modules up to position 8 are requested.
            int firstModulePosition = parent.getChildAdapterPosition(lastChild);
            int lastPrefetchPosition = firstModulePosition + appConfig.getPagePrefetchModuleCount();

            Log.d(TAG, "Selected position : " + position + ", prefetch until : " + lastPrefetchPosition);
            dataSourceLoader.loadVisibleModules(lastPrefetchPosition);
        }
    };

    /**
     * Callback to be notified on data source loading to update the ui.
     */
    private final DataSourceLoader.DataSourceCallback dataSourceCallback = new DataSourceLoader.DataSourceCallback() {

        private final Runnable finishScroll = () -> scrollToPosition(getSelectedPosition());

        @Override
        public void onDataSourceLoaded(ModuleData data) {
            ModuleConfig config = data.getModuleConfig();
            int adapterPosition = findModuleAdapterPosition(config);
            boolean visible = data.isVisible();

            if (adapterPosition == -1) {
                // The module is not part of the adapter yet, add it if it's visible.
                if (visible) {
                    // Keeps adapter order equal to page config order even when modules load out of
                    // order. With page modules A,B,C,D and adapter A,D, C has index 2 and D has
                    // index 3, so C goes in at position 1. A config missing from the page gives
                    // index -1, so it goes before the first module found.
                    int expectedPosition = findModuleExpectedPositionInAdapter(config);
                    adapter.add(expectedPosition, data);
                    notifyModuleLoaded(config);
                    // Removing before posting means several modules inserted within one frame
                    // cause a single scroll back to the selected position, not one per insert.
                    removeCallbacks(finishScroll);
                    postOnAnimation(finishScroll);
                }
            } else {
                // The module has already been loaded for this page, show or hide it depending on the
                // visibility of the new result.
                if (visible) {
                    adapter.replace(adapterPosition, data);
                } else {
                    adapter.removeItems(adapterPosition, 1);
                }
            }

            if (adapter.size() == 0) {
                // Prevent child view from taking focus because they are not laid out.
                setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            } else {
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }

            ModuleConfig lastModule = pageConfig.getLastModule();
            if (data.getModuleConfig().equals(lastModule)) {

                // notifyPageLoaded is tied to the switch away from the low edge alignment set in
                // initialize, so it fires only once: on the first result for the last configured
                // module.
                if (getWindowAlignment() != WINDOW_ALIGN_BOTH_EDGE) {
                    setWindowAlignment(WINDOW_ALIGN_BOTH_EDGE);
                    notifyPageLoaded();
                }

                // The empty check runs only when the last configured module reports. An earlier
                // module that comes back hidden does not trigger onPageEmpty on its own.
                if (adapter.size() == 0) {
                    notifyPageEmpty();
                }
            }
        }

        @Override
        public Pair<Integer, Integer> getDefaultLimit(ModuleConfig config) {
            BaseModulePresenter modulePresenter = modulePresenterSelector.getModulePresenter(config);
            if (modulePresenter != null) {
                return modulePresenter.getLimit(config);
            } else {
                Log.d(TAG, "could not find the module for " + config.toString() + ". We will return the default limit.");
                // Falls back to 0 and the stripe default limit from app settings when no module
                // presenter matches.
                return new Pair<>(0, appSettings.getStripeDefaultLimit());
            }
        }
    };


    /**
     * Diff call back to compare the new items and avoid refresh if it is not needed.
     */
    private static class ModulesDiffCallback extends DiffCallback<ModuleData> {
        @Override
        public boolean areItemsTheSame(ModuleData oldData, ModuleData newData) {
            // Identity is the module config, so a reload of the same module counts as an update
            // rather than a remove and insert.
            return oldData.getModuleConfig().equals(newData.getModuleConfig());
        }

        @Override
        public boolean areContentsTheSame(ModuleData oldData, ModuleData newData) {
            return oldData.equals(newData);
        }
    }

    /**
     * Item decorator which adds margins between modular items.
     */
    public class MarginItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemPosition = parent.getChildAdapterPosition(view);

            // Only a non-gallery first module gets the top offset. If both menu flags are set, the
            // sub menu offset wins. If neither is set, there is no top offset.
            if (itemPosition == 0 && !(view instanceof GalleryModuleView)) {
                // Padding is cleared on every offset pass, so padding set elsewhere on these views
                // does not survive layout.
                view.setPadding(0, 0, 0, 0);
                // Add margin to first module.
                if (isSubMenuDisplayed()) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.container_offset);
                } else if (isMainMenuDisplayed()) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.main_menu_modular_page_top);
                }
            } else {
                if (view instanceof GalleryModuleView) {
                    // Gallery modules get a bigger bottom margin to give space for the items below them.
                    outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.gallery_a1_module_bottom_margin);

                    // Respect child drawing order.
                    view.setTranslationZ(-1);
                } else {
                    view.setPadding(0, 0, 0, 0);
                }
            }
        }
    }
}
