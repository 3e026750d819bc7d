/*
 * Binds the two image views that the A1 landscape series card holder adds on top of the base
 * series card holder, and clears them on unbind. The base binding is built first and then these
 * two fields are filled. On unbind they are cleared first and the base unbind runs last. A second
 * unbind throws.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter$ViewHolder_ViewBinding;

/**
 * The subclass binding extends the base binding, so one object handles both the inherited and the
 * added fields.
 */
public class TvSeriesA1LandscapeCardPresenter$ViewHolder_ViewBinding extends BaseSeriesCardPresenter$ViewHolder_ViewBinding {
  private TvSeriesA1LandscapeCardPresenter.ViewHolder target;

  @UiThread
  public TvSeriesA1LandscapeCardPresenter$ViewHolder_ViewBinding(
      TvSeriesA1LandscapeCardPresenter.ViewHolder target, View source) {
    // The base fields are bound before this class's own, so the whole holder is filled when
    // construction finishes.
    super(target, source);

    // A separate typed reference is kept because the added fields belong to the subclass holder
    // type.
    this.target = target;

    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_provider_logo, "field 'providerLogoView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_logo_gradient, "field 'logoGradient'", ImageView.class);
  }

  @Override
  public void unbind() {
    TvSeriesA1LandscapeCardPresenter.ViewHolder target = this.target;
    // The guard fires on a second unbind, before the base binding is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogoView = null;
    target.logoGradient = null;

    // The base unbind is called after this class's fields are cleared, completing the teardown of
    // every bound field.
    super.unbind();
  }
}
