/*
 * Binds PlayerErrorView's error text and error code text fields to required views of the source
 * through ButterKnife, and fails if either is missing or of another type. unbind nulls both fields
 * once; calling it again throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class PlayerErrorView_ViewBinding implements Unbinder {
  private PlayerErrorView target;

  public PlayerErrorView_ViewBinding(PlayerErrorView target, View source) {
    this.target = target;

    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mErrorCodeText = Utils.findRequiredViewAsType(source, R.id.error_code_text, "field 'mErrorCodeText'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorText = null;
    target.mErrorCodeText = null;
  }
}
