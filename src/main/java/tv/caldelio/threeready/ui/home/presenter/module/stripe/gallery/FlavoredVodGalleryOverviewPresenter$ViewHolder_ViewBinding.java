/*
 * Binds the icons container of the flavored VOD gallery holder on top of the views its parent
 * binding handles; unbind clears it, then lets the parent clear its own views.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class FlavoredVodGalleryOverviewPresenter$ViewHolder_ViewBinding extends BaseGalleryOverviewPresenter$ViewHolder_ViewBinding {
  private FlavoredVodGalleryOverviewPresenter.ViewHolder target;

  public FlavoredVodGalleryOverviewPresenter$ViewHolder_ViewBinding(FlavoredVodGalleryOverviewPresenter.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.vodOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.icons_container, "field 'vodOrderedIconsContainer'", VodOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    FlavoredVodGalleryOverviewPresenter.ViewHolder target = this.target;
    // A second unbind throws here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vodOrderedIconsContainer = null;

    super.unbind();
  }
}
