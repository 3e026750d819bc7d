/*
 * Connects a ClaroConsentScreen to its inflated layout. The constructor looks up four views by id
 * and writes them into the screen's fields, and unbind clears them again so the screen no longer
 * holds those views.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroConsentScreen_ViewBinding implements Unbinder {
  private ClaroConsentScreen target;

  public ClaroConsentScreen_ViewBinding(ClaroConsentScreen target, View source) {
    this.target = target;

    target.acceptBtn = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'acceptBtn'", FontTextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
  }

  @Override
  public void unbind() {
    ClaroConsentScreen target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acceptBtn = null;
    target.note = null;
    target.title = null;
    target.body = null;
  }
}
