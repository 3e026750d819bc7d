package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;

/**
 * Series card holder that binds the same icons container as the broadcast card.
 */
class FlavoredTvSeriesGalleryOverviewPresenter$ViewHolder extends SeriesGalleryOverviewPresenter.ViewHolder {
    @BindView(R2.id.icons_container)
    BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;
    protected FlavoredTvSeriesGalleryOverviewPresenter$ViewHolder() {
        super(null);
    }
}
