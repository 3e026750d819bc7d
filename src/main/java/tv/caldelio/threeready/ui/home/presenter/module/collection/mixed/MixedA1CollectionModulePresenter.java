/*
 * Mixed A1 collection that chooses a landscape card per item type. One selector, registered for
 * the A1 variant, sends content items, series, series recordings and module items to their own
 * presenters. Content items use a broadcast card when they are a Broadcast and a VOD card
 * otherwise; series are judged by their first episode. Pages hold four rows of columns, and since
 * the threshold defaults to the page size, a new page is requested when the focused row reaches
 * the last page.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.mixed;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialA2CardPresenter;
import tv.caldelio.threeready.ui.pvr.presenter.SeriesRecordingA1CardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.BroadcastA1LandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.TvSeriesA1LandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA1LandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodSeriesA1LandscapeCardPresenter;

/**
 * Mixed module presenter with A1 layout that contains
 * broadcast and vod cards in collection layout.
 */
public class MixedA1CollectionModulePresenter extends BaseMixedCollectionModulePresenter {

    public MixedA1CollectionModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
        InterfacePresenterSelector selector = new InterfacePresenterSelector();
        // Content items are split between broadcast and VOD landscape cards by the nested
        // selector.
        selector.addClassPresenterSelector(ContentItem.class, new CardPresenterSelector(
                new BroadcastA1LandscapeCardPresenter(this.context),
                new VodA1LandscapeCardPresenter(this.context)));
        // Series get their own pair of presenters, chosen through the series' first episode.
        selector.addClassPresenterSelector(Series.class, new SeriesCardPresenterSelector(
                new TvSeriesA1LandscapeCardPresenter(this.context),
                new VodSeriesA1LandscapeCardPresenter(this.context)));
        selector.addClassPresenter(SeriesRecording.class, new SeriesRecordingA1CardPresenter(this.context));
        selector.addClassPresenter(ModuleItem.class, new EditorialA2CardPresenter(context));
        variantCardPresenterMap.put(ModuleVariant.A1, selector);
    }

    @Override
    protected int getPageSize() {
        // Four rows of four columns gives 16 items per page, which is also the default paging
        // threshold.
        return getColumnCount() * 4;
    }

    /**
     * Card presenter selector for the vod grid.
     */
    private static class CardPresenterSelector extends PresenterSelector {
        /**
         * Both presenters are fixed at construction and shared by every item this selector
         * handles.
         */
        BaseCardPresenter tvLandscapeCardPresenter, vodLandscapeCardPresenter;

        CardPresenterSelector(BaseCardPresenter tvLandscapeCardPresenter,
                                     BaseCardPresenter vodLandscapeCardPresenter) {
            this.tvLandscapeCardPresenter = tvLandscapeCardPresenter;
            this.vodLandscapeCardPresenter = vodLandscapeCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            // Lists every presenter this selector can return, broadcast first.
            return new Presenter[] {
                    tvLandscapeCardPresenter,
                    vodLandscapeCardPresenter
            };
        }

        @Override
        public Presenter getPresenter(Object item) {
            // Any item that is not a Broadcast, including null, gets the VOD card. A non-null item
            // that is not a BaseContentItem fails the cast with ClassCastException.
            if ((BaseContentItem) item instanceof Broadcast) {
                return tvLandscapeCardPresenter;
            } else {
                return vodLandscapeCardPresenter;
            }
        }
    }

    /**
     * Card presenter selector for the series grid
     * that selects the presenter by the first episode.
     */
    private static class SeriesCardPresenterSelector extends CardPresenterSelector {
        SeriesCardPresenterSelector(BaseCardPresenter tvLandscapeCardPresenter,
                                        BaseCardPresenter vodLandscapeCardPresenter) {
            super(tvLandscapeCardPresenter, vodLandscapeCardPresenter);
        }

        @Override
        public Presenter getPresenter(Object item) {
            // The item must be a Series; a null first episode falls through to the VOD card in the
            // parent selector.
            return super.getPresenter(((Series) item).getFirstEpisode());
        }
    }
}
