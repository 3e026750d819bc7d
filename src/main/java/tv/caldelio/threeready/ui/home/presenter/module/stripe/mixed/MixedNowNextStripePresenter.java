/*
 * Extends the mixed stripe so A1 modules can also show now/next cards: Pair items are added to the
 * A1 selector the parent already built, and the stripe grid gets its own top margin instead of the
 * parent's.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.mixed;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.tv.presenter.nownext.TvNowNextA1CardPresenter;

public class MixedNowNextStripePresenter extends MixedStripePresenter {

    public MixedNowNextStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        // The parent constructor has already put its own A1 selector; Pair is added to it below,
        // so the classes it already maps stay mapped.
        super(context, dataSourceLoader);

        // Variant A1
        ((InterfacePresenterSelector) mVariantCardPresenterMap.get(ModuleVariant.A1))
                .addClassPresenter(Pair.class, new TvNowNextA1CardPresenter(context));
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool viewPool) {
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewPool);

        // This runs after the parent has set its margin, so this value replaces the parent's;
        // setMargins also resets left, right and bottom to 0, while the alignment offset the
        // parent set is kept.
        int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.mixed_now_next_stripe_module_top_margin);
        ((ViewGroup.MarginLayoutParams) holder.stripeView.gridView.getLayoutParams()).setMargins(0, topMargin, 0, 0);

        return holder;
    }
}
