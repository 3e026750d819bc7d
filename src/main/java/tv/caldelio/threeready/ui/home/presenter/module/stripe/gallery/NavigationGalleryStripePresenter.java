/*
 * Concrete gallery stripe that inflates the navigation gallery layout and builds an overview
 * adapter in which broadcasts, VOD items and series each get their own overview presenter. After
 * binding, it sets the stripe height, tells a navigation gallery view the list size, and scrolls
 * the overview grid to a position near the middle of its adapter that is a multiple of the list
 * size. It is also the key handler handed to those overview presenters, and forwards handleKey and
 * willKeyBeHandled to the view of the most recently bound holder.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.view.NavigationGalleryModuleView;

public class NavigationGalleryStripePresenter extends GalleryStripePresenter implements BaseGalleryOverviewPresenter.KeyHandler {

    /**
     * Set on each bind; while it is still null, both key methods return false instead of
     * forwarding.
     */
    GalleryStripePresenter.ViewHolder currentHolder = null;

    public NavigationGalleryStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        View view = LayoutInflater.from(context).inflate(R.layout.navigation_gallery_presenter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData moduleData) {
        super.onBindHolder(holder, moduleData);
        currentHolder = holder;

        // The stripe height comes from the A1 navigation gallery module height dimension, in
        // pixels.
        holder.mGalleryStripeView.setStripeHeight(context.getResources().getDimensionPixelOffset(R.dimen.navigation_gallery_a1_module_height));

        if (holder.mGalleryStripeView instanceof NavigationGalleryModuleView) {
            ((NavigationGalleryModuleView) holder.mGalleryStripeView).setSize(moduleData.getDataSource().getList().size());
        }

        // An empty list would make the modulo below divide by zero, so scrolling is skipped in
        // that case.
        if (!moduleData.getDataSource().getList().isEmpty()) {
            // With an adapter count of 11 and a list of 3, middle is 5 and position is 5 - (5 % 3)
            // = 3, a multiple of the list size at or just below the middle.
            int middle = holder.mGalleryStripeView.mOverviewGrid.getAdapter().getItemCount() / 2;
            int position = middle - (middle % moduleData.getDataSource().getList().size());
            holder.mGalleryStripeView.mOverviewGrid.scrollToPosition(position);
        }
    }

    @Override
    protected ItemBridgeAdapter getOverviewAdapter(ModuleData moduleData) {
        ModuleConfig moduleConfig = moduleData.getModuleConfig();
        ArrayObjectAdapter dataAdapter = new ArrayObjectAdapter();
        // Stable ids are turned on before the items are set, and the bridge adapter below relies
        // on them.
        dataAdapter.setHasStableIds(true);
        dataAdapter.setItems(moduleData.getDataSource().getList(), null);

        InterfacePresenterSelector presenterSelector = new InterfacePresenterSelector();
        // Each overview presenter receives this stripe as its KeyHandler, so key callbacks from
        // the overview items come back to handleKey and willKeyBeHandled.
        presenterSelector.addClassPresenter(Broadcast.class, new BroadcastNavigationGalleryOverviewPresenter(context, moduleConfig, this));
        presenterSelector.addClassPresenter(VodItem.class, new VodNavigationGalleryOverviewPresenter(context, moduleConfig, this));
        presenterSelector.addClassPresenter(Series.class, new VodSeriesGalleryOverviewPresenter(context, moduleConfig, this));

        return new ItemBridgeAdapter(dataAdapter, presenterSelector, true); //NOSONAR dataAdapter has stable ids
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        if (currentHolder == null) {
            return false;
        }

        // The result is whatever the bound view's own handleKey returns for this event.
        return ((NavigationGalleryModuleView) currentHolder.mGalleryStripeView).handleKey(event);
    }

    @Override
    public boolean willKeyBeHandled(KeyEvent event) {
        if (currentHolder == null) {
            return false;
        }

        return ((NavigationGalleryModuleView) currentHolder.mGalleryStripeView).willKeyBeHandled(event);
    }
}
