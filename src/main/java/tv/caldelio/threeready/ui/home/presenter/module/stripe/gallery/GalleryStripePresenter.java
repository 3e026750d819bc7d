/*
 * Base presenter for a gallery stripe module that fills two grids inside a gallery module view.
 * The overview grid gets an adapter from subclasses through getOverviewAdapter. The card grid gets
 * a fresh adapter whose card presenters are chosen by the module's variant. Binding applies the
 * style background, installs both adapters and intercepts key events on the overview grid so that
 * key-down events go through onKeyDown together with the data source's list size. Unbinding
 * detaches both adapters from their grids.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleStyle;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.module.BaseModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.BaseStripeModulePresenter;
import tv.caldelio.threeready.ui.home.view.GalleryModuleView;
import tv.caldelio.threeready.ui.tv.presenter.gallery.GalleryA1CardPresenter;

/**
 * Stripes presenter for Gallery
 * */

public abstract class GalleryStripePresenter extends BaseStripeModulePresenter<GalleryStripePresenter.ViewHolder> {

    /**
     * Holds the gallery module view, bound by id when the holder is constructed, and the card grid
     * adapter, which onBindHolder replaces on each bind.
     */
    static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R2.id.gallery_stripe_presenter_view)
        GalleryModuleView mGalleryStripeView;
        ItemBridgeAdapter mAdapter;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Maps a module variant to its card presenter selector; the constructor registers only A1, and
     * the map is private, so every other variant yields null.
     */
    private Map<ModuleVariant, PresenterSelector> mVariantCardPresenterMap = new HashMap<>();

    public GalleryStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // In the card grid, ContentItem instances are rendered by the A1 gallery card presenter.
        InterfacePresenterSelector cardPresenters = new InterfacePresenterSelector();
        cardPresenters.addClassPresenter(ContentItem.class, new GalleryA1CardPresenter(context));
        mVariantCardPresenterMap.put(ModuleVariant.A1, cardPresenters);
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData moduleData) {
        super.onBindHolder(holder, moduleData, null);

        ModuleConfig moduleConfig = moduleData.getModuleConfig();

        Log.d(BaseModulePresenter.TAG, "onBindHolder() called with: holder = [" + holder + "], moduleConfig = [" + moduleConfig + "]");

        ModuleStyle moduleStyle = moduleConfig.getModuleStyle();
        // Style is optional; without one the view keeps whatever background it already had.
        if (moduleStyle != null) {
            holder.mGalleryStripeView.setBackgroundColor(moduleStyle.getBackgroundColor());
        }

        holder.mGalleryStripeView.mOverviewGrid.setAdapter(getOverviewAdapter(moduleData));

        PresenterSelector cardPresenters = getCardPresenterSelector(moduleConfig);
        // A new adapter backed by an empty object adapter is created on every bind, and it shares
        // the gallery view's recycled view pool for card views.
        holder.mAdapter = new ModularItemBridgeAdapter(moduleConfig,
                new ArrayObjectAdapter(),
                cardPresenters,
                holder.mGalleryStripeView.getRecyclerViewPool());
        holder.mGalleryStripeView.mGridView.setAdapter(holder.mAdapter);
        // Only ACTION_DOWN events reach onKeyDown; other actions return false and are not consumed
        // here. The list size is read each time a key arrives, not once at bind time.
        holder.mGalleryStripeView.mOverviewGrid.setOnKeyInterceptListener(event -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return onKeyDown(event, holder, moduleData.getDataSource().getList().size());
            }
            return false;
        });
    }

    /**
     * D-pad up returns true at once and never reaches the base handler. D-pad left with exactly
     * one item also expands the side menu, but still falls through, and the base handler's result
     * is returned.
     */
    protected boolean onKeyDown(KeyEvent event, @NonNull ViewHolder holder, int listSize) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && listSize == 1) {
            Components.get(Navigator.class).expandSideMenu();
        }
        return super.onKeyDown(event, holder, listSize);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Clearing both adapters detaches the per-bind adapters, so a recycled holder holds none
        // of the previous module's items.
        holder.mGalleryStripeView.mOverviewGrid.setAdapter(null);
        holder.mGalleryStripeView.mGridView.setAdapter(null);
    }

    /**
     * For any variant other than A1 this returns null, and onBindHolder passes that null on to
     * ModularItemBridgeAdapter.
     */
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        return mVariantCardPresenterMap.get(moduleConfig.getVariant());
    }

    protected abstract ItemBridgeAdapter getOverviewAdapter(ModuleData moduleData);

    @Override
    public int getZIndex() {
        return 0;
    }
}
