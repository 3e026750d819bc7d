/*
 * VOD overview presenter for the navigation gallery, built on the flavored VOD overview presenter.
 * It removes the cover image foreground from each newly created holder, skips image updates on
 * bind, and adds navigation animations once the base class has updated the action buttons.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import java.util.List;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;

class VodNavigationGalleryOverviewPresenter extends FlavoredVodGalleryOverviewPresenter {

    public VodNavigationGalleryOverviewPresenter(Context context, ModuleConfig moduleConfig, KeyHandler keyHandler) {
        super(context, moduleConfig, keyHandler);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Presenter.ViewHolder viewHolder = super.onCreateViewHolder(parent);

        // Only holders of the base gallery overview type have a cover image to clear; any other
        // holder is returned unchanged.
        if (viewHolder instanceof BaseGalleryOverviewPresenter.ViewHolder) {
            ((BaseGalleryOverviewPresenter.ViewHolder) viewHolder).coverImage.setForeground(null);
        }

        return viewHolder;
    }

    @Override
    protected void updateImage(FlavoredVodGalleryOverviewPresenter.ViewHolder holder, VodItem vodItem, ModuleConfig moduleConfig) {
//      intentionally empty
    }

    @Override
    protected void updateActionButtons(FlavoredVodGalleryOverviewPresenter.ViewHolder holder, VodItem item, List<ActionModel> actions) {
        super.updateActionButtons(holder, item, actions);
        addNavigationAnimations(holder);
    }
}
