/*
 * Presents home stripes of portrait movie cards. The constructor registers one
 * InterfacePresenterSelector under A1. It maps content items to MoviePresenterSelector, and maps
 * purchased titles, editorial items and pins to fixed large portrait presenters.
 * getCardPresenterSelector returns it for modules whose variant is A1. onCreateViewHolder and
 * getStripeHeight shape the grid the parent builds, using the movie stripe height and a window
 * alignment offset read from resources. Subclasses can replace the registered selectors after this
 * constructor runs.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.movie;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.data.vod.model.PurchasedTitle;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.presenter.EmptyPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialLargePortraitCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnedLargePortraitCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.BroadcastA2PortraitCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.PurchasedTitlePortraitCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA2PortraitCardPresenter;

/**
 * Presenter class for Stripe module which contains movie items.
 */
public class MovieStripePresenter extends StripeModulePresenter {

    public MovieStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // MoviePresenterSelector takes the VOD presenter first and the broadcast presenter second,
        // the reverse of the order in which it assigns its fields.
        PresenterSelector moviePresenterSelector = new MoviePresenterSelector(
                new VodA2PortraitCardPresenter(context), new BroadcastA2PortraitCardPresenter(context));

        mVariantCardPresenterMap.put(ModuleVariant.A1, new InterfacePresenterSelector()
                .addClassPresenterSelector(ContentItem.class, moviePresenterSelector)
                .addClassPresenter(PurchasedTitle.class, new PurchasedTitlePortraitCardPresenter(context))
                .addClassPresenter(ModuleItem.class, new EditorialLargePortraitCardPresenter(context))
                .addClassPresenter(PinItem.class, new PinnedLargePortraitCardPresenter(context)));
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool viewPool) {
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewPool);
        // Focused cards align at this percentage of the grid's visible extent, read from an
        // integer resource.
        holder.stripeView.gridView.setWindowAlignmentOffsetPercent(
                context.getResources().getInteger(R.integer.movie_stripe_window_alignment_offset));
        return holder;
    }

    @Override
    protected int getStripeHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.movie_stripe_height);
    }

    /**
     * Return the card presenter selectors
     * defined for each module variant.
     */
    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig module) {
        // Returns the selector registered for the module's variant; with only A1 registered here,
        // other variants find none unless a subclass adds one.
        return mVariantCardPresenterMap.get(module.getVariant());
    }

    /**
     * CardPresenterSelector which chooses the card presenter
     * for a given item in the stripe.
     */
    private static class MoviePresenterSelector extends PresenterSelector {
        private BaseCardPresenter broadcastPortraitCardPresenter;
        private BaseCardPresenter vodPortraitCardPresenter;

        MoviePresenterSelector(BaseCardPresenter vodPortraitCardPresenter, BaseCardPresenter broadcastPortraitCardPresenter) {
            this.broadcastPortraitCardPresenter = broadcastPortraitCardPresenter;
            this.vodPortraitCardPresenter = vodPortraitCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            return new Presenter[]{vodPortraitCardPresenter, broadcastPortraitCardPresenter};
        }

        @Override
        public Presenter getPresenter(Object item) {
            // Starts from a new EmptyPresenter, so any item that matches neither branch, including
            // null, gets an EmptyPresenter.
            BasePresenter presenter = new EmptyPresenter();
            // Only non-episode broadcasts get the broadcast card. For example, a Broadcast with
            // isEpisode() false gives broadcastPortraitCardPresenter, and one with isEpisode()
            // true falls through. Unless that episode is also a VodItem, it keeps the
            // EmptyPresenter. A VodItem gives vodPortraitCardPresenter.
            if (item instanceof Broadcast && !((Broadcast) item).isEpisode()) {
                presenter = broadcastPortraitCardPresenter;
            } else if (item instanceof VodItem) {
                presenter = vodPortraitCardPresenter;
            }

            return presenter;
        }
    }
}
