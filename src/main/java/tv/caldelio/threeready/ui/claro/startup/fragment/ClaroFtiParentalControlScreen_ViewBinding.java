/*
 * Attaches a ClaroFtiParentalControlScreen to its inflated layout by finding its six views by id
 * and writing them into the screen's fields. unbind reverses this by nulling each field and
 * forgetting the screen.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroFtiParentalControlScreen_ViewBinding implements Unbinder {
  private ClaroFtiParentalControlScreen target;

  public ClaroFtiParentalControlScreen_ViewBinding(ClaroFtiParentalControlScreen target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is not in the layout or the
    // view is of another class, so a layout missing a button fails at bind time.
    target.activate = Utils.findRequiredViewAsType(source, R.id.activate_button, "field 'activate'", FontTextView.class);
    target.deactivate = Utils.findRequiredViewAsType(source, R.id.deactivate_button, "field 'deactivate'", FontTextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClaroFtiParentalControlScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind throw.
    this.target = null;

    target.activate = null;
    target.deactivate = null;
    target.note = null;
    target.title = null;
    target.body = null;
    target.icon = null;
  }
}
