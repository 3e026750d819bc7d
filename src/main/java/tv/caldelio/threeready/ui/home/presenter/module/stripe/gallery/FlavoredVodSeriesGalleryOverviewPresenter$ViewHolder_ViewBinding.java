/*
 * Binds the icons container of the flavored VOD series gallery holder on top of the views its
 * parent binding handles; unbind clears it, then lets the parent clear its own views.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class FlavoredVodSeriesGalleryOverviewPresenter$ViewHolder_ViewBinding extends BaseGalleryOverviewPresenter$ViewHolder_ViewBinding {
  private FlavoredVodSeriesGalleryOverviewPresenter.ViewHolder target;

  public FlavoredVodSeriesGalleryOverviewPresenter$ViewHolder_ViewBinding(FlavoredVodSeriesGalleryOverviewPresenter.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.vodOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.icons_container, "field 'vodOrderedIconsContainer'", VodOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    FlavoredVodSeriesGalleryOverviewPresenter.ViewHolder target = this.target;
    // A second unbind throws here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vodOrderedIconsContainer = null;

    super.unbind();
  }
}
