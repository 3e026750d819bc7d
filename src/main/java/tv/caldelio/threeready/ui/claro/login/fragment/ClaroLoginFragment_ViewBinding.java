/*
 * Fills the login fragment's six view fields by looking up their ids in the inflated layout, and
 * clears them again on unbind. Each required lookup fails when its view is missing or has the
 * wrong type, so a layout change breaks binding right away rather than leaving null fields. One
 * binding serves exactly one unbind.
 */
package tv.caldelio.threeready.ui.claro.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroLoginFragment_ViewBinding implements Unbinder {
  private ClaroLoginFragment target;

  public ClaroLoginFragment_ViewBinding(ClaroLoginFragment target, View source) {
    this.target = target;

    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'password'", EditText.class);
    target.emailLabel = Utils.findRequiredViewAsType(source, R.id.email_label, "field 'emailLabel'", TextView.class);
    target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.password_label, "field 'passwordLabel'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login'", FontTextView.class);
    // The spinner is looked up as a plain View, so no type check applies to it.
    target.loadingSpinner = Utils.findRequiredView(source, R.id.loading_spinner, "field 'loadingSpinner'");
  }

  @Override
  public void unbind() {
    ClaroLoginFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.password = null;
    target.emailLabel = null;
    target.passwordLabel = null;
    target.login = null;
    target.loadingSpinner = null;
  }
}
