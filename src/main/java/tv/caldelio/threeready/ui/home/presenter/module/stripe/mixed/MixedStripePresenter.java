/*
 * Chooses card presenters for mixed home stripes that can hold broadcasts, VOD titles, series,
 * series recordings, editorial items, subscriptions and pins. The constructor registers one
 * InterfacePresenterSelector under the variant from getModuleVariant. That selector maps each item
 * class either to a fixed presenter or to one of the two nested selectors.
 * getCardPresenterSelector later looks it up by the module's configured variant, and the nested
 * selectors then pick a presenter per item. onCreateViewHolder adjusts the grid the parent
 * creates, and subclasses add to this setup after it has run.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.mixed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.EmptyPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialPortraitCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.app.SubscriptionCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnedSmallPortraitCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter;
import tv.caldelio.threeready.ui.pvr.presenter.SeriesRecordingA1CardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.BroadcastA1LandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.BroadcastA1PortraitCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.TvSeriesA1LandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA1LandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA1PortraitCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodSeriesA1LandscapeCardPresenter;

public class MixedStripePresenter extends StripeModulePresenter {

    public MixedStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // getModuleVariant and getVodPortraitCardPresenter are called during construction, so a
        // subclass override decides the map key and the VOD portrait presenter before that
        // subclass's own constructor body runs. The four presenters passed to
        // AlignmentPresenterSelector must stay in this order: broadcast landscape, broadcast
        // portrait, VOD landscape, VOD portrait.
        mVariantCardPresenterMap.put(getModuleVariant(), new InterfacePresenterSelector()
                .addClassPresenterSelector(ContentItem.class, new AlignmentPresenterSelector(
                        new BroadcastA1LandscapeCardPresenter(this.context),
                        new BroadcastA1PortraitCardPresenter(this.context), new VodA1LandscapeCardPresenter(this.context),
                        getVodPortraitCardPresenter()))
                .addClassPresenterSelector(Series.class, new SeriesCardPresenterSelector(
                        new TvSeriesA1LandscapeCardPresenter(this.context), new VodSeriesA1LandscapeCardPresenter(this.context)))
                .addClassPresenter(SeriesRecording.class, new SeriesRecordingA1CardPresenter(this.context))
                .addClassPresenter(ModuleItem.class, new EditorialPortraitCardPresenter(context))
                .addClassPresenter(ProductService.class, new SubscriptionCardPresenter(context, null))
                .addClassPresenter(PinItem.class, new PinnedSmallPortraitCardPresenter(context)));
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool viewPool) {
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewPool);

        // Sets a top margin on the grid and zeroes its other margins; the alignment offset below
        // reads the same resource the movie stripe uses.
        int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.mixed_stripe_module_top_margin);
        ((ViewGroup.MarginLayoutParams) holder.stripeView.gridView.getLayoutParams()).setMargins(0, topMargin, 0, 0);

        holder.stripeView.gridView.setWindowAlignmentOffsetPercent(
                context.getResources().getInteger(R.integer.movie_stripe_window_alignment_offset));
        return holder;
    }

    @Override
    protected int getStripeHeight() {
        // Height comes from the default stripe dimension, not the movie stripe height.
        return context.getResources().getDimensionPixelOffset(R.dimen.default_stripe_height);
    }

    /**
     * Key under which the constructor stores its selector; this is A1 unless a subclass overrides
     * it.
     */
    protected ModuleVariant getModuleVariant() {
        return ModuleVariant.A1;
    }

    /**
     * Returns a new presenter on each call; the constructor calls it once, for the VOD portrait
     * slot of AlignmentPresenterSelector.
     */
    protected BaseCardPresenter getVodPortraitCardPresenter() {
        return  new VodA1PortraitCardPresenter(context);
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig module) {
        // Only a module whose variant matches a key in the map (A1 here) gets a selector built in
        // this class.
        return mVariantCardPresenterMap.get(module.getVariant());
    }

    /**
     * Picks the landscape card for a Series from the type of its first episode. A Broadcast
     * episode gives the TV card; anything else, including a null first episode, gives the VOD
     * card.
     */
    protected static class SeriesCardPresenterSelector extends PresenterSelector {
        private BaseCardPresenter tvLandscapeCardPresenter;
        private BaseCardPresenter vodLandscapeCardPresenter;

        public SeriesCardPresenterSelector(BaseCardPresenter tvLandscapeCardPresenter,
                                           BaseCardPresenter vodLandscapeCardPresenter) {
            this.tvLandscapeCardPresenter = tvLandscapeCardPresenter;
            this.vodLandscapeCardPresenter = vodLandscapeCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            return new Presenter[]{tvLandscapeCardPresenter, vodLandscapeCardPresenter };
        }

        @Override
        public Presenter getPresenter(Object item) {
            // The cast assumes only Series items reach this selector; any other item throws
            // ClassCastException.
            Series series = (Series) item;
            if (series.getFirstEpisode() instanceof Broadcast) {
                return tvLandscapeCardPresenter;
            }

            return vodLandscapeCardPresenter;
        }
    }

    /**
     * Holds broadcast and VOD presenters in both orientations, but getPresenter only returns the
     * landscape ones or an EmptyPresenter. The portrait ones are reported only through
     * getPresenters.
     */
    protected static class AlignmentPresenterSelector extends PresenterSelector {
        private BaseCardPresenter broadcastLandscapeCardPresenter;
        private BaseCardPresenter broadcastPortraitCardPresenter;
        private BaseCardPresenter vodLandscapeCardPresenter;
        private BaseCardPresenter vodPortraitCardPresenter;

        public AlignmentPresenterSelector(BaseCardPresenter broadcastLandscapeCardPresenter,
                                          BaseCardPresenter broadcastPortraitCardPresenter,
                                          BaseCardPresenter vodLandscapeCardPresenter,
                                          BaseCardPresenter vodPortraitCardPresenter) {
            this.broadcastLandscapeCardPresenter = broadcastLandscapeCardPresenter;
            this.broadcastPortraitCardPresenter = broadcastPortraitCardPresenter;
            this.vodLandscapeCardPresenter = vodLandscapeCardPresenter;
            this.vodPortraitCardPresenter = vodPortraitCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            return new Presenter[]{broadcastLandscapeCardPresenter, broadcastPortraitCardPresenter,
                    vodLandscapeCardPresenter, vodPortraitCardPresenter};
        }

        @Override
        public Presenter getPresenter(Object item) {
            if (item instanceof ContentItem) {
                return getLandscapePresenter(item);
            }
            // Items that are not a ContentItem get a new EmptyPresenter on each call.
            return new EmptyPresenter();
        }

        private Presenter getLandscapePresenter(Object item) {
            // Broadcasts and Series both go to the broadcast landscape card; every other
            // ContentItem falls through to the VOD landscape card.
            if (item instanceof Broadcast) {
                return broadcastLandscapeCardPresenter;
            }
            if (item instanceof Series) {
                return broadcastLandscapeCardPresenter;
            }
            return vodLandscapeCardPresenter;
        }
    }
}
