/*
 * Binds the stripe holder's StripeModuleView from its inflated view and clears it on unbind.
 * unbind nulls its own target reference first, so each binding can be released only once.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.StripeModuleView;

public class SubscriptionContentStripePresenter$ViewHolder_ViewBinding implements Unbinder {
  private SubscriptionContentStripePresenter.ViewHolder target;

  public SubscriptionContentStripePresenter$ViewHolder_ViewBinding(
      SubscriptionContentStripePresenter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or isn't a StripeModuleView.
    target.stripeView = Utils.findRequiredViewAsType(source, R.id.stripe_presenter_view, "field 'stripeView'", StripeModuleView.class);
  }

  @Override
  public void unbind() {
    SubscriptionContentStripePresenter.ViewHolder target = this.target;
    // A repeated unbind throws rather than clearing a field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stripeView = null;
  }
}
