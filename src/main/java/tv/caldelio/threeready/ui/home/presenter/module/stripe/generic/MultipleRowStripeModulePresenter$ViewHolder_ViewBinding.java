/*
 * Connects a MultipleRowStripeModulePresenter.ViewHolder to its layout. The constructor looks up
 * the multiple_row_stripe view in the given root and stores it in the holder's stripeView field,
 * and unbind releases both references again.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.generic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.MultipleRowStripeView;

public class MultipleRowStripeModulePresenter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleRowStripeModulePresenter.ViewHolder target;

  public MultipleRowStripeModulePresenter$ViewHolder_ViewBinding(MultipleRowStripeModulePresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.stripeView = Utils.findRequiredViewAsType(source, R.id.multiple_row_stripe, "field 'stripeView'", MultipleRowStripeView.class);
  }

  @Override
  public void unbind() {
    MultipleRowStripeModulePresenter.ViewHolder target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stripeView = null;
  }
}
