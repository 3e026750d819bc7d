/*
 * Looks up the grid, hint and pin image of a LabeledStripeView by id inside a source view and
 * stores them in the view's fields, then sets those fields back to null on unbind. Unbind works
 * once per binding.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnableHintView;

public class LabeledStripeView_ViewBinding implements Unbinder {
  private LabeledStripeView target;

  @UiThread
  public LabeledStripeView_ViewBinding(LabeledStripeView target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the id is missing or the view has a
    // different type.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.labeled_stripe_grid, "field 'gridView'", HorizontalGridView.class);
    target.hintView = Utils.findRequiredViewAsType(source, R.id.stripe_module_hint_gradient, "field 'hintView'", PinnableHintView.class);
    target.pinImage = Utils.findRequiredViewAsType(source, R.id.stripe_module_pin_image, "field 'pinImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabeledStripeView target = this.target;
    // A second unbind reaches this throw, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.hintView = null;
    target.pinImage = null;
  }
}
