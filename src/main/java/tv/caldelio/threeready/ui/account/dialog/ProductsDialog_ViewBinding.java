/*
 * Attaches and detaches the four view fields of ProductsDialog. The constructor finds each view by
 * id in the inflated layout and assigns it, and the lookup fails if a view is missing or has
 * another type. unbind clears the dialog reference first and then nulls every field.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ProductsDialog_ViewBinding implements Unbinder {
  private ProductsDialog target;

  public ProductsDialog_ViewBinding(ProductsDialog target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleTextView'", FontTextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle, "field 'subtitleTextView'", FontTextView.class);
    target.productServicesStripeView = Utils.findRequiredViewAsType(source, R.id.products_stripe_view, "field 'productServicesStripeView'", HorizontalGridView.class);
    target.vodTitle = Utils.findRequiredViewAsType(source, R.id.vod_title, "field 'vodTitle'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsDialog target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.subtitleTextView = null;
    target.productServicesStripeView = null;
    target.vodTitle = null;
  }
}
