/*
 * Binds two extra views of the TV series overview holder, the provider logo and the icon
 * container, on top of the bindings the parent class makes, and clears them on unbind. Each lookup
 * fails at construction if the layout lacks that ID or the view has another type.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;

public class TvSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding {
  private TvSeriesDetailsOverviewPresenter.ViewHolder target;

  public TvSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding(
      TvSeriesDetailsOverviewPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.providerLogo = Utils.findRequiredViewAsType(source, R.id.details_provider_logo, "field 'providerLogo'", ImageView.class);
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_icon_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    TvSeriesDetailsOverviewPresenter.ViewHolder target = this.target;
    // Because target is nulled below, any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogo = null;
    target.broadcastOrderedIconsContainer = null;

    super.unbind();
  }
}
