/*
 * Binds the broadcast episode card holder's icons container to the card_icons_container view after
 * the base episode card bindings. It releases that field on unbind before the base bindings are
 * released.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;

public class FlavoredBroadcastEpisodeCardPresenter$ViewHolder_ViewBinding
        extends BaseEpisodeCardPresenter$ViewHolder_ViewBinding {
    private FlavoredBroadcastEpisodeCardPresenter.ViewHolder target;

    public FlavoredBroadcastEpisodeCardPresenter$ViewHolder_ViewBinding(FlavoredBroadcastEpisodeCardPresenter.ViewHolder target,
            View source) {
        super(target, source);

        this.target = target;

        target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.card_icons_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
    }

    @Override
    public void unbind() {
        FlavoredBroadcastEpisodeCardPresenter.ViewHolder target = this.target;
        // The target is cleared first, so a second unbind on the same binding throws instead of
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only this subclass's field is nulled here; super.unbind then clears the fields bound by
        // the base binding.
        target.broadcastOrderedIconsContainer = null;

        super.unbind();
    }
}
