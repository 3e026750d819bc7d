/*
 * Abstract base for app-screen stripes. Subclasses supply the card presenter selector for a module
 * config and an optional label provider for item decorations. onCreateViewHolder inflates the
 * stripe layout, gives it the card view pool and sets spacing, height, margins and padding.
 * Binding fills the stripe's adapter, reusing the existing one when the module config is unchanged
 * so that only the item list is replaced. A stripe whose first item is a PinItem becomes pinnable
 * and carries the module id; any other stripe has both cleared. Unbinding detaches the adapter.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeLabel;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSeparatorProvider;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.presenter.module.BaseStripeModulePresenter;
import tv.caldelio.threeready.ui.home.view.LabeledStripeView;

/**
 * Abstract presenter which is used to present a stripe on the app screen.
 *
 */
public abstract class AppStripeModulePresenter extends BaseStripeModulePresenter<AppStripeModulePresenter.ViewHolder> {

    /**
     * Resolved once per presenter from the component registry and reachable from subclasses.
     */
    protected final Translator mTranslator = Components.get(Translator.class);

    public AppStripeModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
        AccountHandler accountHandler = Components.get(AccountHandler.class);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool cardRecycledPool) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.app_stripe_module, parent, false);

        ViewHolder holder = new ViewHolder(rootView);
        // Card views come from the pool the caller passes in, not from a pool of the stripe's own.
        holder.stripeView.setRecyclerViewPool(cardRecycledPool);

        // Alignment offset of 40 percent, set once per holder at creation.
        setAlignmentOffsetPercent(holder, 40.0F);

        holder.stripeView.setItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.app_a1_stripe_card_spacing));
        // getStripeHeight is read here only, so a subclass override affects holders created
        // afterwards and not ones that already exist.
        holder.stripeView.setStripeHeight(getStripeHeight());

        ((ViewGroup.MarginLayoutParams) holder.stripeView.getLayoutParams())
                .setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.app_stripe_module_bottom_margin));

        // The grid's top margin is the sum of two dimensions. For example, a 20px title-to-grid
        // padding plus a 12px app stripe top padding gives a 32px margin.
        int topPadding = context.getResources().getDimensionPixelOffset(R.dimen.stripe_module_title_grid_padding)
                + context.getResources().getDimensionPixelOffset(R.dimen.app_a_stripe_top_padding);

        ((ViewGroup.MarginLayoutParams) holder.stripeView.getGridView().getLayoutParams())
                .setMargins(0, topPadding, 0, 0);

        int paddings = context.getResources().getDimensionPixelSize(R.dimen.stripe_start_end_margin);
        int bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.app_a1_stripe_card_bottom_padding);
        // The top grid padding is zero because the space above the grid comes from the margin set
        // just before. The sides share the start/end margin dimension.
        holder.stripeView.setGridPadding(paddings, 0, paddings, bottomPadding);

        holder.stripeView.changeArrowIconBottomMargin(0);

        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData priceData, List paylloads) {
        // Binds through the superclass first and then refreshes the adapter. This method does not
        // read the payload list itself.
        super.onBindHolder(holder, priceData, paylloads);
        updateAdapter(holder, priceData);
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData data) {
        // The adapter is refreshed before the pin check, so the stripe already holds the new items
        // when it scrolls to the start.
        updateAdapter(holder, data);

        // getList() is called up to three times and must return the same list each time. A null
        // list, an empty list or a first item of another type leaves the stripe unpinnable. Only
        // the first item is checked, so a mixed list is judged by its head.
        if (data.getDataSource().getList() != null
                && !data.getDataSource().getList().isEmpty()
                && data.getDataSource().getList().get(0) instanceof PinItem) {
            holder.stripeView.setPinnable(true);
            holder.stripeView.setModuleId(data.getModuleConfig().getModuleId());
            // A pinnable stripe is scrolled back to its first item on every bind.
            holder.stripeView.scrollToStartPosition();
        } else {
            holder.stripeView.setPinnable(false);
            // The module id is cleared so that a recycled holder does not keep the id of a pinned
            // module it showed before.
            holder.stripeView.setModuleId(null);
        }
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Passing null for both the adapter and the label provider leaves the stripe without an
        // adapter. The next bind then finds getAdapter() null and builds a new one.
        holder.stripeView.setAdapter(null, null);
    }

    /**
     * The cast is sound only while every adapter put on the stripe is a ModularItemBridgeAdapter,
     * as the adapter built below is. Objects.equals treats two null configs as equal.
     */
    private void updateAdapter(ViewHolder holder, ModuleData data) {
        // Reuse previous adapter in case the module config has not changed.
        boolean keepAdapter = (holder.stripeView.getAdapter() != null
                && Objects.equals(((ModularItemBridgeAdapter)holder.stripeView.getAdapter()).getModuleConfig(), data.getModuleConfig()));

        if (keepAdapter) {
            ModularItemBridgeAdapter adapter = (ModularItemBridgeAdapter)holder.stripeView.getAdapter();
            // Only the items change. The selector and label provider built for this config stay in
            // place. With a null diff callback, ArrayObjectAdapter replaces the whole list without
            // computing a diff.
            adapter.getAdapter().setItems(data.getDataSource().getList(), null);
        } else {
            ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter();
            // Set on the new adapter before it is wrapped and attached to any view.
            objectAdapter.setHasStableIds(true);
            objectAdapter.setItems(data.getDataSource().getList(), null);
            // The subclass picks the selector for this config, and it is asked only when the
            // config differs from the one the current adapter holds.
            PresenterSelector cardPresenterSelector = getCardPresenterSelector(data.getModuleConfig());
            ModularItemBridgeAdapter modularItemBridgeAdapter = new ModularItemBridgeAdapter(data.getModuleConfig(), objectAdapter, cardPresenterSelector);
            // The label provider gets the new bridge adapter so that its decorations can refer to
            // the items it holds.
            holder.stripeView.setAdapter(modularItemBridgeAdapter, getLabelProvider(data, modularItemBridgeAdapter));
        }
    }

    /**
     * @return The providers to use an item decoration for the stripe.
     */
    @Nullable
    protected abstract StripeSeparatorProvider<StripeLabel> getLabelProvider(ModuleData data, ModularItemBridgeAdapter modularAdapter);

    /**
     * Provide the height for the stripe.
     * @return The pixel height of the stripe.
     */
    protected int getStripeHeight() {
        // Default height, read once per holder in onCreateViewHolder. Subclasses may override it.
        return context.getResources().getDimensionPixelSize(R.dimen.app_stripe_height);
    }

    protected abstract PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig);

    /**
     * ButterKnife.bind in the constructor fills stripeView from the layout and fails if the grid
     * id is missing or has the wrong view type.
     */
    static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.app_stripe_module_grid)
        LabeledStripeView stripeView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ViewGroup group = (ViewGroup) view;
        }
    }

}
