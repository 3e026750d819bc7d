/*
 * Presents a module as a multi-row stripe in a Leanback list. onCreateViewHolder inflates the
 * module layout, wraps it in a ViewHolder whose stripeView is bound by id, and hands the stripe
 * view the recycled view pool from the caller. onBindHolder then pushes the module config and the
 * subclass's card presenter selector into that view and fills its adapter wrapper with the data
 * source list. Subclasses only decide which card presenters a module config uses.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.generic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.module.BaseStripeModulePresenter;
import tv.caldelio.threeready.ui.home.view.MultipleRowStripeView;

public abstract class MultipleRowStripeModulePresenter extends BaseStripeModulePresenter<MultipleRowStripeModulePresenter.ViewHolder> {

    public MultipleRowStripeModulePresenter(Context context, DataSourceLoader loader) {
        super(context, loader);
        AccountHandler accountHandler = Components.get(AccountHandler.class);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, RecyclerView.RecycledViewPool recycledViewPool) {
        View moduleView = LayoutInflater.from(context).inflate(R.layout.multiple_row_stripe_module, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(moduleView);
        // Passing in the caller's pool lets card views come from, and return to, a pool that other
        // stripes can also use, instead of each stripe keeping its own.
        viewHolder.stripeView.setRecyclerViewPool(recycledViewPool);

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, ModuleData data) {
        ModuleConfig moduleConfig = data.getModuleConfig();

        viewHolder.stripeView.setModuleConfig(moduleConfig);
        viewHolder.stripeView.setPresenterSelector(getCardPresenterSelector(moduleConfig));

        updateAdapter(viewHolder, data);
    }

    /**
     * If the stripe view already holds a wrapper, only its items are swapped, so a rebound holder
     * keeps its adapter. A new wrapper is built and attached only when the view has none yet.
     */
    private void updateAdapter(ViewHolder viewHolder, ModuleData data) {
        // Update the rows items if an adapter already exists.
        if (viewHolder.stripeView.getAdapterWrapper() != null) {
            viewHolder.stripeView.getAdapterWrapper().setItems(data.getDataSource().getList());
        } else {
            viewHolder.stripeView.setPresenterSelector(getCardPresenterSelector(data.getModuleConfig()));
            MultipleRowStripeView.MultiRowAdapterWrapper adapter = new MultipleRowStripeView.MultiRowAdapterWrapper();
            adapter.setItems(data.getDataSource().getList());
            viewHolder.stripeView.setAdapterWrapper(adapter);
        }
    }

    /**
     * Called with the module's config on every bind. The returned selector picks the card
     * presenter for each item.
     */
    protected abstract PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig);

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.multiple_row_stripe)
        public MultipleRowStripeView stripeView;

        public ViewHolder(View view) {
            super(view);

            // Inject views.
            ButterKnife.bind(this, (ViewGroup) view);
        }
    }
}
