/*
 * Series overview presenter that the navigation gallery stripe registers for Series items; it
 * passes its arguments unchanged to its flavored parent.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;

public class VodSeriesGalleryOverviewPresenter extends FlavoredVodSeriesGalleryOverviewPresenter {
    public VodSeriesGalleryOverviewPresenter(Context context, ModuleConfig moduleConfig, KeyHandler keyHandler) {
        super(context, moduleConfig, keyHandler);
    }
}
