/*
 * Looks up the system update screen's four views by id in the inflated layout and stores them in
 * the fragment, checking each against its expected type. unbind sets all four back to null so the
 * fragment no longer holds the layout, and it may run only once. A missing id or a view of the
 * wrong type fails during construction.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class SystemUpdateFragment_ViewBinding implements Unbinder {
  private SystemUpdateFragment target;

  public SystemUpdateFragment_ViewBinding(SystemUpdateFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.system_update_title, "field 'titleView'", FontTextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.system_update_description, "field 'descriptionView'", FontTextView.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.system_update_ok, "field 'okButton'", Button.class);
    target.checkProgressBar = Utils.findRequiredViewAsType(source, R.id.system_update_progress_bar, "field 'checkProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SystemUpdateFragment target = this.target;
    // A binder already unbound has no target, so calling unbind again throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.okButton = null;
    target.checkProgressBar = null;
  }
}
