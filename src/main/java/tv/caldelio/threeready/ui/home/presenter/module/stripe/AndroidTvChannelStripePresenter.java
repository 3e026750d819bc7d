/*
 * Shows a stripe of Android TV channel content. Its A1 items are matched by class: preview
 * programs get channel program cards, module items get editorial portrait cards and pin items get
 * small pinned portrait cards. The card selector is looked up by the variant in the module config,
 * and this class registers only A1. The holder created by the base gets a channel-specific top
 * margin on its grid, and the stripe uses the default stripe height. getLimit returns a range from
 * zero to Integer.MAX_VALUE whatever the config says.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe;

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
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.generic.model.PreviewProgramItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.card.ChannelProgramCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialPortraitCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnedSmallPortraitCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter;

public class AndroidTvChannelStripePresenter extends StripeModulePresenter {

    public AndroidTvChannelStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // Each item class maps to its own card presenter. An item whose class matches none of the
        // three gets no presenter from this selector.
        mVariantCardPresenterMap.put(ModuleVariant.A1, new ClassPresenterSelector()
                .addClassPresenter(PreviewProgramItem.class, new ChannelProgramCardPresenter(context))
                .addClassPresenter(ModuleItem.class, new EditorialPortraitCardPresenter(context))
                .addClassPresenter(PinItem.class, new PinnedSmallPortraitCardPresenter(context))
        );
    }


    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool cardRecycledPool) {
        StripeModulePresenter.ViewHolder holder = (StripeModulePresenter.ViewHolder) super.onCreateViewHolder(parent, cardRecycledPool);

        // The grid's layout params are cast to MarginLayoutParams, so its parent must supply
        // margin-capable params. setMargins also resets the left, right and bottom margins to
        // zero.
        int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.channels_api_stripe_module_top_margin);
        ((ViewGroup.MarginLayoutParams) holder.stripeView.gridView.getLayoutParams()).setMargins(0, topMargin, 0, 0);

        return holder;
    }

    @Override
    protected int getStripeHeight() {
        // Uses the shared default stripe height dimension, read again on every call.
        return context.getResources().getDimensionPixelOffset(R.dimen.default_stripe_height);
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        // Returns the selector registered for the config's variant, which this constructor
        // provides only for A1.
        return mVariantCardPresenterMap.get(moduleConfig.getVariant());
    }

    /**
     * TV app has to have access to all available channels.
     *
     * @param moduleConfig which limit has to be applied.
     * @return Limit for the TV module.
     */
    @Override
    public Pair<Integer, Integer> getLimit(ModuleConfig moduleConfig) {
        // moduleConfig is never read, so every channel module gets the same range of zero to
        // Integer.MAX_VALUE.
        return Pair.create(0, Integer.MAX_VALUE);
    }
}
