/*
 * Binds the person stripe holder's stripe view from the inflated layout and nulls it on unbind; a
 * second unbind throws because target is already null.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.StripeModuleView;

public class PersonStripePresenter$ViewHolder_ViewBinding implements Unbinder {
  private PersonStripePresenter.ViewHolder target;

  public PersonStripePresenter$ViewHolder_ViewBinding(PersonStripePresenter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails with an error if the id is absent or the view is not a StripeModuleView.
    target.stripeModuleView = Utils.findRequiredViewAsType(source, R.id.stripe_presenter_view, "field 'stripeModuleView'", StripeModuleView.class);
  }

  @Override
  public void unbind() {
    PersonStripePresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stripeModuleView = null;
  }
}
