/*
 * Copies the pin dialog's title, body, reset button, digits container, spinner and hidden input
 * views from an inflated root onto its fields, and clears them again. Each lookup casts the view
 * to the field's type and names the field in the failure message if the view is missing or
 * mistyped. unbind drops the target before nulling the fields, so calling it twice throws
 * IllegalStateException.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.EditTextView;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class BasePinDialog_ViewBinding implements Unbinder {
  private BasePinDialog target;

  public BasePinDialog_ViewBinding(BasePinDialog target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.pin_title, "field 'titleView'", FontTextView.class);
    target.bodyView = Utils.findRequiredViewAsType(source, R.id.pin_body, "field 'bodyView'", FontTextView.class);
    target.resetBtn = Utils.findRequiredViewAsType(source, R.id.pin_reset_btn, "field 'resetBtn'", FontTextView.class);
    target.digitsContainer = Utils.findRequiredViewAsType(source, R.id.pin_digits_container, "field 'digitsContainer'", LinearLayout.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.dialog_loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
    target.hiddenEditText = Utils.findRequiredViewAsType(source, R.id.hidden_input, "field 'hiddenEditText'", EditTextView.class);
  }

  @Override
  public void unbind() {
    BasePinDialog target = this.target;
    // The target is nulled just below, so a repeated unbind fails at this check instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.bodyView = null;
    target.resetBtn = null;
    target.digitsContainer = null;
    target.loadingSpinner = null;
    target.hiddenEditText = null;
  }
}
