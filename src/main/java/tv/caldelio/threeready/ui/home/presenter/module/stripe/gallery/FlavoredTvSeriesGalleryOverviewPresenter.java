package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;

/**
 * Base of the gallery card for a TV series, whose episodes are broadcasts. Its holder adds the
 * broadcast icons container to the series holder.
 */
public abstract class FlavoredTvSeriesGalleryOverviewPresenter extends SeriesGalleryOverviewPresenter<FlavoredTvSeriesGalleryOverviewPresenter.ViewHolder, Broadcast> {

    public FlavoredTvSeriesGalleryOverviewPresenter(Context context, ModuleConfig moduleConfig, KeyHandler keyHandler) {
        super(context, moduleConfig, keyHandler);
    }

    /**
     * Series card holder that binds the same icons container as the broadcast card.
     */
    static class ViewHolder extends SeriesGalleryOverviewPresenter.ViewHolder {
        @BindView(R.id.icons_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        ViewHolder(View view) {
            super(view);
        }
    }
}
