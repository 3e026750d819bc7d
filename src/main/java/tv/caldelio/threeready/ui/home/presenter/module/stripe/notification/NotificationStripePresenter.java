/*
 * Sets up a stripe module presenter for the D1 variant, which renders NotificationItem entries
 * with NotificationD1CardPresenter and ModuleItem entries with EditorialA2CardPresenter. The
 * constructor passes its own DataSourceLoader to the notification card presenter, so a card's
 * dismiss button can ask that loader to refresh this module. onCreateViewHolder hides the stripe
 * title and sizes the row to one notification card.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialA2CardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.notification.NotificationD1CardPresenter;

public class NotificationStripePresenter extends StripeModulePresenter {

    public NotificationStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // Card presenters
        mVariantCardPresenterMap.put(ModuleVariant.D1,
                new ClassPresenterSelector()
                        .addClassPresenter(NotificationItem.class, new NotificationD1CardPresenter(context, dataSourceLoader))
                        .addClassPresenter(ModuleItem.class, new EditorialA2CardPresenter(context)));
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        ViewHolder viewHolder = (ViewHolder) super.onCreateViewHolder(parent, recycledViewPool);
        // GONE rather than INVISIBLE, so the hidden title takes no layout space.
        viewHolder.stripeView.title.setVisibility(View.GONE);
        // The row height equals the card height, so one row holds exactly one card's height.
        viewHolder.stripeView.gridView.setRowHeight(context.getResources().getDimensionPixelOffset(R.dimen.notification_d1_card_height));
        return viewHolder;
    }

    @Override
    protected int getStripeHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.notification_stripe_height);
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        // This returns null for any variant except D1, because no other key is put in the map.
        return mVariantCardPresenterMap.get(moduleConfig.getVariant());
    }
}
