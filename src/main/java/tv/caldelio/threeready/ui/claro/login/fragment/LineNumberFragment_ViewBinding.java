/*
 * Connects the three views of the line number layout to the fragment's fields by id, throwing if
 * any view is missing or has another type. unbind clears those fields and the target, and a second
 * unbind throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.claro.login.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.login.view.BackButtonDisabledEditText;

public class LineNumberFragment_ViewBinding implements Unbinder {
  private LineNumberFragment target;

  public LineNumberFragment_ViewBinding(LineNumberFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.numberInput = Utils.findRequiredViewAsType(source, R.id.number_input, "field 'numberInput'", BackButtonDisabledEditText.class);
  }

  @Override
  public void unbind() {
    LineNumberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail the check above.
    this.target = null;

    target.title = null;
    target.body = null;
    target.numberInput = null;
  }
}
