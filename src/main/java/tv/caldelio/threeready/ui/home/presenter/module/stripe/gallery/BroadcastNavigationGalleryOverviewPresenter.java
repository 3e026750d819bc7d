/*
 * Adapts the broadcast gallery card for navigation use. The cover image has no foreground and
 * loads nothing, and each action-button update also installs the key and selection listeners that
 * slide the card out on a handled left press.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import java.util.List;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;

class BroadcastNavigationGalleryOverviewPresenter extends FlavoredBroadcastGalleryOverviewPresenter {

    public BroadcastNavigationGalleryOverviewPresenter(Context context, ModuleConfig moduleConfig, BaseGalleryOverviewPresenter.KeyHandler keyHandler) {
        super(context, moduleConfig, keyHandler);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The foreground is cleared once per created holder. The type check guards against a
        // superclass holder of another type.
        Presenter.ViewHolder holder = super.onCreateViewHolder(parent);

        // Remove the foreground of the cover image.
        if (holder instanceof BaseGalleryOverviewPresenter.ViewHolder) {
            ((BaseGalleryOverviewPresenter.ViewHolder) holder).coverImage.setForeground(null);
        }

        return holder;
    }

    @Override
    protected void updateActionButtons(FlavoredBroadcastGalleryOverviewPresenter.ViewHolder holder, Broadcast broadcast, List<ActionModel> actions) {
        // The listeners are added after the superclass has set up or hidden the grid, including
        // when the action list is empty.
        super.updateActionButtons(holder, broadcast, actions);

        // Add navigation animations
        addNavigationAnimations(holder);
    }

    /**
     * The empty body also keeps parental rating changes from replacing the cover, since
     * onParentalRatingChanged calls this method.
     */
    @Override
    protected void updateImage(FlavoredBroadcastGalleryOverviewPresenter.ViewHolder viewHolder, Broadcast broadcast, ModuleConfig moduleConfig) {
        // No cover image is loaded here.
    }
}
