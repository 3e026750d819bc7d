/*
 * ButterKnife view binding for GradientImageView: the constructor looks up the overlay, image and
 * gradient views by id under the given source view and stores them in the target's fields, and
 * unbind sets those fields back to null. The binding keeps the target only until unbind, and a
 * second unbind throws.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class GradientImageView_ViewBinding implements Unbinder {
  private GradientImageView target;

  @UiThread
  public GradientImageView_ViewBinding(GradientImageView target, View source) {
    this.target = target;

    // findRequiredView throws if the id isn't in the inflated hierarchy; the AsType variant also
    // checks the view is an ImageView.
    target.backgroundOverlay = Utils.findRequiredView(source, R.id.background_overlay, "field 'backgroundOverlay'");
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImage'", ImageView.class);
    target.backgroundGradient = Utils.findRequiredView(source, R.id.background_gradient, "field 'backgroundGradient'");
  }

  @Override
  public void unbind() {
    GradientImageView target = this.target;
    // Clearing the target first makes any later unbind call fail here instead of touching the view
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundOverlay = null;
    target.backgroundImage = null;
    target.backgroundGradient = null;
  }
}
