/*
 * Connects a StripeModulePresenter.ViewHolder to its layout. The constructor finds
 * stripe_presenter_view in the root and stores it in stripeView, and unbind clears that field and
 * the held target.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.generic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.StripeModuleView;

public class StripeModulePresenter$ViewHolder_ViewBinding implements Unbinder {
  private StripeModulePresenter.ViewHolder target;

  public StripeModulePresenter$ViewHolder_ViewBinding(StripeModulePresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.stripeView = Utils.findRequiredViewAsType(source, R.id.stripe_presenter_view, "field 'stripeView'", StripeModuleView.class);
  }

  @Override
  public void unbind() {
    StripeModulePresenter.ViewHolder target = this.target;
    // Throws on a repeated unbind, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stripeView = null;
  }
}
