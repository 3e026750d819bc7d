/*
 * Attaches the landscape card's provider logo, logo gradient and content provider views to the
 * matching holder fields, after the base binding has filled the inherited ones. Unbind clears
 * these three fields first and then hands over to the base. A second unbind finds target already
 * null and throws, so a binding can be cleared only once.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter$ViewHolder_ViewBinding;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;

public class VodSeriesA1LandscapeCardPresenter$ViewHolder_ViewBinding extends BaseSeriesCardPresenter$ViewHolder_ViewBinding {
  private VodSeriesA1LandscapeCardPresenter.ViewHolder target;

  public VodSeriesA1LandscapeCardPresenter$ViewHolder_ViewBinding(VodSeriesA1LandscapeCardPresenter.ViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view has another type, rather than
    // leaving the field null.
    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_provider_logo, "field 'providerLogoView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_logo_gradient, "field 'logoGradient'", ImageView.class);
    target.contentProviderView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_content_provider, "field 'contentProviderView'", ContentProviderView.class);
  }

  @Override
  public void unbind() {
    VodSeriesA1LandscapeCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogoView = null;
    target.logoGradient = null;
    target.contentProviderView = null;

    // Runs last, so the base clears its own fields only after this class has released its three.
    super.unbind();
  }
}
