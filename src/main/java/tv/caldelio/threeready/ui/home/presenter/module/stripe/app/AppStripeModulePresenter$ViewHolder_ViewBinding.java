/*
 * Butter Knife binding that connects the app stripe ViewHolder's stripeView to its layout view and
 * clears it again on unbind. The constructor looks up the required view by id and type. unbind may
 * run only once per binding, because it nulls the target first.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.LabeledStripeView;

public class AppStripeModulePresenter$ViewHolder_ViewBinding implements Unbinder {
  private AppStripeModulePresenter.ViewHolder target;

  @UiThread
  public AppStripeModulePresenter$ViewHolder_ViewBinding(AppStripeModulePresenter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view is not a
    // LabeledStripeView. The quoted field name appears in that error message.
    target.stripeView = Utils.findRequiredViewAsType(source, R.id.app_stripe_module_grid, "field 'stripeView'", LabeledStripeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppStripeModulePresenter.ViewHolder target = this.target;
    // Because the target is cleared before the field, a second unbind finds null and throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stripeView = null;
  }
}
