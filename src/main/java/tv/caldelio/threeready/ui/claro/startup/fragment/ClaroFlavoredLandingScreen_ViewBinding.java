/*
 * Binds a ClaroFlavoredLandingScreen to its layout. The constructor resolves the login button,
 * title, logo and body by id into the screen's fields and throws if any view is absent or of the
 * wrong type.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroFlavoredLandingScreen_ViewBinding implements Unbinder {
  private ClaroFlavoredLandingScreen target;

  public ClaroFlavoredLandingScreen_ViewBinding(ClaroFlavoredLandingScreen target, View source) {
    this.target = target;

    target.login = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login'", FontTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
  }

  @Override
  public void unbind() {
    ClaroFlavoredLandingScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check above instead of
    // touching the screen again.
    this.target = null;

    target.login = null;
    target.title = null;
    target.logo = null;
    target.body = null;
  }
}
