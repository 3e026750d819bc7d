/*
 * Shows films as portrait cards in six columns, in pages of 36 items. For variant A1 it registers
 * an interface-based selector with two entries. Any ContentItem goes through a nested selector,
 * and any PurchasedTitle always gets the VOD portrait card. The nested selector returns the
 * broadcast card for a broadcast that is not an episode and the VOD card for a VodItem. Every
 * other item gets an EmptyPresenter.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.portrait;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.data.vod.model.PurchasedTitle;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.presenter.EmptyPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.BroadcastA2PortraitCollectionCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA2PortraitCollectionCardPresenter;

/**
 * Collection module presenter variant to display portrait cards.
 *
 */
public class MoviePortraitCollectionModulePresenter extends CollectionModulePresenter {
    public MoviePortraitCollectionModulePresenter(Context context, DataSourceLoader datasourceLoader) {
        super(context, datasourceLoader);
        // The nested selector takes the VOD presenter first and the broadcast presenter second.
        // Swapping the arguments would swap which card each item type gets.
        variantCardPresenterMap.put(
                ModuleVariant.A1,
                new InterfacePresenterSelector()
                        .addClassPresenterSelector(ContentItem.class, new MoviePresenterSelector(
                                new VodA2PortraitCollectionCardPresenter(context),
                                new BroadcastA2PortraitCollectionCardPresenter(context)))
                        // Purchased items should be presented also as a vod item card.
                        .addClassPresenter(PurchasedTitle.class, new VodA2PortraitCollectionCardPresenter(context))
        );
    }

    @Override
    protected int getPageSize() {
        // Six rows of the column count: 6 × 6 = 36 items per page. Changing getColumnCount
        // therefore also changes the page size.
        return getColumnCount() * 6;
    }

    @Override
    protected int getColumnCount() {
        // Six columns, read both by the base class and by getPageSize above.
        return 6;
    }

    // Only pass data if non-episode broadcast or vod item.
    private static class MoviePresenterSelector extends PresenterSelector {
        private BaseCardPresenter broadcastPortraitCardPresenter;
        private BaseCardPresenter vodPortraitCardPresenter;

        /**
         * The fields are assigned in the opposite order to the parameters, but each field still
         * gets the argument that matches its name.
         */
        MoviePresenterSelector(BaseCardPresenter vodPortraitCardPresenter,
                               BaseCardPresenter broadcastPortraitCardPresenter) {
            this.broadcastPortraitCardPresenter = broadcastPortraitCardPresenter;
            this.vodPortraitCardPresenter = vodPortraitCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            // Declares the two card presenters this selector hands out for real content, VOD first
            // and broadcast second.
            return new Presenter[]{vodPortraitCardPresenter, broadcastPortraitCardPresenter};
        }

        @Override
        public Presenter getPresenter(Object item) {
            // A new EmptyPresenter is the default on every call. It is returned for null
            // (instanceof is false), for other types, and for episodes. For example, a Broadcast
            // whose isEpisode() is true fails the first test and then falls to the VodItem check.
            BasePresenter presenter = new EmptyPresenter();
            if (item instanceof Broadcast && !((Broadcast) item).isEpisode()) {
                presenter = broadcastPortraitCardPresenter;
            } else if (item instanceof VodItem) {
                presenter = vodPortraitCardPresenter;
            }
            return presenter;
        }
    }
}
