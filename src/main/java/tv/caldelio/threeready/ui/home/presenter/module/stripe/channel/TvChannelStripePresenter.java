/*
 * Configures the multi-row TV channel stripe. Its cards come from a per-variant map of class-based
 * presenter selectors, and only variant A1 is registered, in the constructor. onCreateViewHolder
 * takes the holder built by the superclass and applies card spacing, row padding, window alignment
 * and a wrap-content row height, all taken from resources.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.channel;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialMultipleRowPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnedMultiRowCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.MultipleRowStripeModulePresenter;
import tv.caldelio.threeready.ui.tv.presenter.channel.TvChannelA1CardPresenter;

/**
 * Presenter for the multiple row TV channel stripe module.
 */
public class TvChannelStripePresenter extends MultipleRowStripeModulePresenter {
    /**
     * Filled once in the constructor; getCardPresenterSelector returns null for any variant not
     * put here.
     */
    private final Map<ModuleVariant, PresenterSelector> mVariantCardPresenterMap = new HashMap<>();

    public TvChannelStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        mVariantCardPresenterMap.put(ModuleVariant.A1, getA1CardPresenter(context));
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        // The cast assumes the superclass builds this presenter family's ViewHolder type.
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, recycledViewPool);

        // Spacing between cards reuses the app A1 stripe spacing dimension, in whole pixels.
        holder.stripeView.setItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.app_a1_stripe_card_spacing));
        int topBottomPadding = context.getResources().getDimensionPixelSize(R.dimen.stripe_start_end_margin);
        int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.multiple_channel_stripe_bottom_margin);
        // Passes the stripe_start_end_margin value as the first and third padding values, 0 as the
        // second, and multiple_channel_stripe_bottom_margin last.
        holder.stripeView.setRowPadding(topBottomPadding, 0, topBottomPadding, bottomMargin);

        // The alignment offset is read as a plain integer resource and applied as a percent value.
        holder.stripeView.setWindowAlignmentOffsetPercent(
                context.getResources().getInteger(R.integer.tv_channel_stripe_window_alignment_percent));

        // Wrap content row height
        holder.stripeView.setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        return holder;
    }

    /**
     * @return The card presenter selector for variant A1.
     */
    private PresenterSelector getA1CardPresenter(Context context) {
        // Channels, editorial module items and pinned items in one row each map by class to a
        // multi-row card presenter.
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(TvChannel.class, new TvChannelA1CardPresenter(context));
        presenterSelector.addClassPresenter(ModuleItem.class, new EditorialMultipleRowPresenter(context));
        presenterSelector.addClassPresenter(PinItem.class, new PinnedMultiRowCardPresenter(context));
        return presenterSelector;
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        return mVariantCardPresenterMap.get(moduleConfig.getVariant());
    }

}
