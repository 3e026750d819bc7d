/*
 * Binds the broadcast gallery card holder's icons container to the view with id icons_container
 * and clears it again on unbind. The base binding handles the shared card views first, and unbind
 * clears this field before handing over to it.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;

public class FlavoredBroadcastGalleryOverviewPresenter$ViewHolder_ViewBinding extends BaseGalleryOverviewPresenter$ViewHolder_ViewBinding {
  private FlavoredBroadcastGalleryOverviewPresenter.ViewHolder target;

  public FlavoredBroadcastGalleryOverviewPresenter$ViewHolder_ViewBinding(
      FlavoredBroadcastGalleryOverviewPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout has no icons_container view or that view is not
    // a BroadcastOrderedIconsContainer.
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.icons_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    FlavoredBroadcastGalleryOverviewPresenter.ViewHolder target = this.target;
    // A second unbind on the same binding throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.broadcastOrderedIconsContainer = null;

    super.unbind();
  }
}
