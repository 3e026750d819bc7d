/*
 * Sets up a stripe module presenter whose A1 variant shows RecTile items and ModuleItem items
 * through different card presenters, and fixes its row size and padding from dimension resources.
 * The constructor fills the inherited variant-to-selector map, getCardPresenterSelector reads that
 * map back by the module's variant, and onCreateViewHolder resizes the row that the parent class
 * has already built.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.netflix;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.netflix.model.RecTile;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialA2CardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.netflix.NetflixA1CardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter;

public class NetflixStripePresenter extends StripeModulePresenter {

    public NetflixStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // Card presenters
        mVariantCardPresenterMap.put(ModuleVariant.A1,
                new ClassPresenterSelector()
                        .addClassPresenter(RecTile.class, new NetflixA1CardPresenter(context))
                        .addClassPresenter(ModuleItem.class, new EditorialA2CardPresenter(context)));
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        // The cast assumes the parent class returns its own ViewHolder type.
        StripeModulePresenter.ViewHolder viewHolder = (StripeModulePresenter.ViewHolder) super.onCreateViewHolder(parent, recycledViewPool);
        viewHolder.stripeView.gridView.setRowHeight(context.getResources().getDimensionPixelOffset(R.dimen.netflix_a_stripe_row_height));
        // The grid's layout height is set to the same dimension as its row height, so the grid is
        // exactly one row tall.
        viewHolder.stripeView.gridView.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.netflix_a_stripe_row_height);
        viewHolder.stripeView.gridView.setItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.netflix_a_stripe_card_spacing));
        int start = context.getResources().getDimensionPixelSize(R.dimen.stripe_title_left_margin);
        int top = context.getResources().getDimensionPixelSize(R.dimen.stripe_module_top_padding);
        // The left-margin value is used for both the start and end padding, and the bottom padding
        // is zero.
        viewHolder.stripeView.gridView.setPadding(start, top, start, 0);

        return viewHolder;
    }

    @Override
    protected int getStripeHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.netflix_stripe_height);
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        // Any variant other than A1 is not in the map, so this returns null for it.
        return mVariantCardPresenterMap.get(moduleConfig.getVariant());
    }

    @Override
    public Pair<Integer, Integer> getLimit(ModuleConfig moduleConfig) {
        // The second value is Integer.MAX_VALUE, so this stripe gives no finite upper bound and
        // replaces the parent's implementation of the limit.
        return Pair.create(0, Integer.MAX_VALUE);
    }
}
