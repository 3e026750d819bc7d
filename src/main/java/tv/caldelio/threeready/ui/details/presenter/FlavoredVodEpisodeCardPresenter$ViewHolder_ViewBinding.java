/*
 * Binds the VOD episode card holder's icons container to card_icons_container after the base
 * episode card bindings run, and nulls it on unbind before the base bindings are released.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class FlavoredVodEpisodeCardPresenter$ViewHolder_ViewBinding
        extends BaseEpisodeCardPresenter$ViewHolder_ViewBinding {
    private FlavoredVodEpisodeCardPresenter.ViewHolder target;

    public FlavoredVodEpisodeCardPresenter$ViewHolder_ViewBinding(FlavoredVodEpisodeCardPresenter.ViewHolder target,
            View source) {
        super(target, source);

        this.target = target;

        target.vodOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.card_icons_container, "field 'vodOrderedIconsContainer'", VodOrderedIconsContainer.class);
    }

    @Override
    public void unbind() {
        FlavoredVodEpisodeCardPresenter.ViewHolder target = this.target;
        // The target is cleared first, so unbinding twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vodOrderedIconsContainer = null;

        super.unbind();
    }
}
