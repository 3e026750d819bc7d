/*
 * Connects MultipleRowStripeView's bound fields to the views with matching ids inside the given
 * source view, so ButterKnife.bind in onFinishInflate can fill them. Each lookup fails at once if
 * a view is missing or has a different type; unbind clears every field.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;
import android.widget.ImageView;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnableHintView;

public class MultipleRowStripeView_ViewBinding implements Unbinder {
  private MultipleRowStripeView target;

  public MultipleRowStripeView_ViewBinding(MultipleRowStripeView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.stripe_module_title, "field 'titleView'", FontTextView.class);
    target.firstRowView = Utils.findRequiredViewAsType(source, R.id.stripe_module_first_row, "field 'firstRowView'", HorizontalGridView.class);
    target.secondRowView = Utils.findRequiredViewAsType(source, R.id.stripe_module_second_row, "field 'secondRowView'", HorizontalGridView.class);
    target.hintView = Utils.findRequiredViewAsType(source, R.id.stripe_module_hint_gradient, "field 'hintView'", PinnableHintView.class);
    target.pinImage = Utils.findRequiredViewAsType(source, R.id.stripe_module_pin_image, "field 'pinImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultipleRowStripeView target = this.target;
    // A second call to unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.firstRowView = null;
    target.secondRowView = null;
    target.hintView = null;
    target.pinImage = null;
  }
}
