/*
 * Shows app cards in a collection whose column count comes from the app settings. A1 items are
 * chosen by class: AppInfo items get app cards and ModuleItem items get editorial cards. The
 * constructor reads a float alignment percentage from resources once. That value is applied to the
 * holder right after it is created, and again to the grid on every bind together with low-edge
 * window alignment. Binding also sets app card spacing and side and top padding, with zero bottom
 * padding.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.app;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.card.app.AppA1CardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialA2CardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;

public class AppACollectionModulePresenter extends CollectionModulePresenter {
    /**
     * Read with ResourcesCompat.getFloat, so the value is a plain float percentage and not a pixel
     * size. It is final and shared by holder creation and bind.
     */
    private final float singleStripeScrollAlignmentPercentageOffset;
    /**
     * Resolved from the component registry once per presenter instance.
     */
    private final AppSettings appSettings = Components.get(AppSettings.class);

    public AppACollectionModulePresenter(Context context, DataSourceLoader datasourceLoader) {
        super(context, datasourceLoader);
        variantCardPresenterMap.put(
                ModuleVariant.A1,
                new ClassPresenterSelector()
                        .addClassPresenter(AppInfo.class, new AppA1CardPresenter(context))
                        .addClassPresenter(ModuleItem.class, new EditorialA2CardPresenter(context)));
        // The resource is read after the selector map is filled and before any holder is created,
        // so the value is ready for onCreateViewHolder.
        singleStripeScrollAlignmentPercentageOffset = ResourcesCompat.getFloat(context.getResources(), R.dimen.app_single_stripe_alignment_percentage_offset);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool cardRecycledPool) {
        Presenter.ViewHolder holder = super.onCreateViewHolder(parent, cardRecycledPool);
        // Align the first element on the screen
        setAlignmentOffsetPercent(holder, singleStripeScrollAlignmentPercentageOffset);
        return holder;
    }

    @Override
    protected int getColumnCount() {
        // Unlike the other collection presenters, the value is not constant. It is read from the
        // settings on every call, so a changed setting is picked up the next time it is asked for.
        return appSettings.getAppsCollectionColumnsNumber();
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData data) {
        // The grid settings below come after the base binding, so they replace any spacing,
        // alignment or padding the base applied.
        super.onBindHolder(holder, data);

        holder.collectionView.gridView.setItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.app_a1_stripe_card_spacing));
        // Leanback's low-edge alignment keeps the first items flush with the start instead of
        // moving them to the offset when the grid is scrolled near its beginning.
        holder.collectionView.gridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE);
        holder.collectionView.gridView.setWindowAlignmentOffsetPercent(singleStripeScrollAlignmentPercentageOffset);

        int padding = context.getResources().getDimensionPixelOffset(R.dimen.stripe_start_end_margin);
        int topPadding = context.getResources().getDimensionPixelOffset(R.dimen.app_collection_grid_view_top_padding);
        // The sides share one start/end margin dimension, the top has its own dimension and the
        // bottom is zero.
        holder.collectionView.gridView.setPadding(padding, topPadding, padding, 0);
    }
}
