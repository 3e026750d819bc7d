/*
 * Shows a horizontal stripe of person cards, either cast members or pinned items, inside a stripe
 * module view. Holders are created with a shared recycled view pool and fixed item spacing. Each
 * bind reapplies z order, title, margins and row height, then either swaps the items of the
 * existing adapter or builds a new one. Unbinding removes the adapter, so the next bind always
 * builds a new adapter; when the first item is a pin item the stripe becomes pinnable with a
 * module id.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.CastCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnedCircleCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.BaseStripeModulePresenter;
import tv.caldelio.threeready.ui.home.view.StripeModuleView;

/**
 * A {@link BaseStripeModulePresenter} extension to display cast and pinned person cards.
 */
public class PersonStripePresenter extends BaseStripeModulePresenter<PersonStripePresenter.ViewHolder> {

    public PersonStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        View view = LayoutInflater.from(context).inflate(R.layout.cast_stripe, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Sharing the pool passed in lets card views be reused across stripes that use the same
        // pool.
        viewHolder.stripeModuleView.setRecyclerViewPool(recycledViewPool);

        int spacing = (int) context.getResources().getDimension(R.dimen.person_stripe_item_spacing);
        viewHolder.stripeModuleView.gridView.setItemSpacing(spacing);
        // An offset percent of 0 anchors the focused-item alignment at the start edge of the grid.
        viewHolder.stripeModuleView.gridView.setWindowAlignmentOffsetPercent(0);

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData data) {
        // Z value and title are set on every bind because a holder can be rebound to another
        // module.
        holder.view.setZ(getZIndex());
        holder.stripeModuleView.title.setText(translator.get(data.getModuleConfig().getTitle()));

        // The margins are written into the existing layout params in place; the casts require
        // margin layout params on both views.
        ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) holder.stripeModuleView.getLayoutParams();
        rootParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.cast_stripe_bottom_margin);
        rootParams.leftMargin = (int) context.getResources().getDimension(R.dimen.cast_stripe_left_margin);

        int rowHeight = (int) context.getResources().getDimension(R.dimen.cast_grid_row_height);
        holder.stripeModuleView.gridView.setRowHeight(rowHeight);
        ViewGroup.MarginLayoutParams gridParams = (ViewGroup.MarginLayoutParams) holder.stripeModuleView.gridView.getLayoutParams();
        gridParams.topMargin = (int) context.getResources().getDimension(R.dimen.cast_grid_top_margin);

        updateAdapter(holder, data);
    }

    @Override
    public void onUnbindHolder(PersonStripePresenter.ViewHolder holder) {
        super.onUnbindHolder(holder);
        // With the adapter cleared, updateAdapter finds no adapter to reuse and builds a new one
        // on the next bind.
        holder.stripeModuleView.gridView.setAdapter(null);
    }

    /**
     * Recreate the presenter adapter if we need to
     * otherwise just update the items
     *
     * @param holder The holder for which to update the data.
     * @param data   The new data to display.
     */
    private void updateAdapter(PersonStripePresenter.ViewHolder holder, ModuleData data) {
        // If modular adapter already exist
        // and it belongs to the same module config
        if (holder.stripeModuleView.gridView.getAdapter() != null) {
            // The cast relies on this grid only ever receiving a ModularItemBridgeAdapter, the one
            // adapter type updateAdapter sets.
            ModularItemBridgeAdapter modularItemBridgeAdapter = (ModularItemBridgeAdapter) holder.stripeModuleView.gridView.getAdapter();
            // Objects.equals also treats two null configs as equal. The reuse path returns before
            // the pin setup, so the pinnable state and module id from the earlier bind stay.
            if (Objects.equals(modularItemBridgeAdapter.getModuleConfig(), data.getModuleConfig())) {
                // With a null diff callback the adapter replaces its whole list and reports a full
                // change.
                modularItemBridgeAdapter.getAdapter().setItems(data.getDataSource().getList(), null);
                return;
            }
        }

        // Create card adapter with contents
        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter();
        // Stable ids are enabled before any items are added.
        objectAdapter.setHasStableIds(true);
        objectAdapter.setItems(data.getDataSource().getList(), null);

        // Create the card presenters for the items inside
        InterfacePresenterSelector presenterSelector = new InterfacePresenterSelector();
        // Presenters are picked by item class: Cast gets cast cards and PinItem gets pinned circle
        // cards.
        presenterSelector.addClassPresenter(Cast.class, new CastCardPresenter(context));
        presenterSelector.addClassPresenter(PinItem.class, new PinnedCircleCardPresenter(context));

        // Create the modular adapter to work with drag to pin functionality
        ModularItemBridgeAdapter modularItemBridgeAdapter = new ModularItemBridgeAdapter(data.getModuleConfig(), objectAdapter, presenterSelector);
        holder.stripeModuleView.gridView.setAdapter(modularItemBridgeAdapter);

        // Set up the stripe view
        if (data.getDataSource().getList() != null && !data.getDataSource().getList().isEmpty()
                && data.getDataSource().getList().get(0) instanceof PinItem) {
            // Only the first item is checked, so a list that starts with a PinItem is treated as a
            // pin stripe; a null or empty list skips this setup.
            holder.stripeModuleView.setPinnable(true);
            // The config's module id is preferred; when it is null the first pin item's own module
            // id is used.
            if (data.getModuleConfig().getModuleId() == null) {
                String moduleId = ((PinItem) data.getDataSource().getList().get(0)).getModuleId();
                holder.stripeModuleView.setModuleId(moduleId);
            } else {
                holder.stripeModuleView.setModuleId(data.getModuleConfig().getModuleId());
            }
            // The stripe is scrolled back to the start once pinning is set up.
            holder.stripeModuleView.scrollToStartPosition();
        }
    }

    public static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.stripe_presenter_view)
        StripeModuleView stripeModuleView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
