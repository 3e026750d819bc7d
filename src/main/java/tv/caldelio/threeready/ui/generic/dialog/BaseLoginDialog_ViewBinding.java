/*
 * Copies the login dialog's views from an inflated root onto its package-visible fields, and
 * clears them again. The constructor looks up each id in the source view and casts it to the
 * field's type, naming the field in the failure message if the view is missing or of the wrong
 * type. unbind drops the target reference before nulling every field, so a second call throws
 * IllegalStateException.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class BaseLoginDialog_ViewBinding implements Unbinder {
  private BaseLoginDialog target;

  public BaseLoginDialog_ViewBinding(BaseLoginDialog target, View source) {
    this.target = target;

    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'password'", EditText.class);
    target.emailLabel = Utils.findRequiredViewAsType(source, R.id.email_label, "field 'emailLabel'", TextView.class);
    target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.password_label, "field 'passwordLabel'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login'", FontTextView.class);
    // No type check is needed here, because the loadingSpinner field is declared as a plain View.
    target.loadingSpinner = Utils.findRequiredView(source, R.id.loading_spinner, "field 'loadingSpinner'");
    target.navigationBackIcon = Utils.findRequiredViewAsType(source, R.id.navigation_back_icon, "field 'navigationBackIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseLoginDialog target = this.target;
    // The target is nulled right after this check, so this guard catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.password = null;
    target.emailLabel = null;
    target.passwordLabel = null;
    target.login = null;
    target.loadingSpinner = null;
    target.navigationBackIcon = null;
  }
}
