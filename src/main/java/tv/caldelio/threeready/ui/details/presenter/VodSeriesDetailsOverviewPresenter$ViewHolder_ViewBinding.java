/*
 * Extends the flavored series overview binding with the two views this holder adds. The superclass
 * constructor binds the inherited fields first, then the provider logo and icon container are
 * looked up by id. unbind clears these two fields before delegating to the superclass, and a
 * repeated call throws because target is already null.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class VodSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding {
  private VodSeriesDetailsOverviewPresenter.ViewHolder target;

  public VodSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding(
      VodSeriesDetailsOverviewPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.providerLogo = Utils.findRequiredViewAsType(source, R.id.details_provider_logo, "field 'providerLogo'", ImageView.class);
    target.vodOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_icon_container, "field 'vodOrderedIconsContainer'", VodOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    VodSeriesDetailsOverviewPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogo = null;
    target.vodOrderedIconsContainer = null;

    super.unbind();
  }
}
