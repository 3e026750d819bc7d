/*
 * Binds the page container, which is required, and the empty-content text view, which is optional
 * and may stay null, into a BaseModularPageFragment, and clears both again on unbind.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.InteractiveModularPageView;

public class BaseModularPageFragment_ViewBinding implements Unbinder {
  private BaseModularPageFragment target;

  public BaseModularPageFragment_ViewBinding(BaseModularPageFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, naming the field in the message.
    target.pageContainer = Utils.findRequiredViewAsType(source, R.id.page_container, "field 'pageContainer'", InteractiveModularPageView.class);
    target.emptyPageTextView = Utils.findOptionalViewAsType(source, R.id.emptyContentTextView, "field 'emptyPageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseModularPageFragment target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageContainer = null;
    target.emptyPageTextView = null;
  }
}
