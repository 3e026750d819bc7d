/*
 * Binds AppChannelView's background, logo and message fields to required views of the given source
 * through ButterKnife, and fails on a missing or mistyped view. unbind clears the target reference
 * and then the three fields, and it throws IllegalStateException if the bindings were already
 * cleared.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class AppChannelView_ViewBinding implements Unbinder {
  private AppChannelView target;

  public AppChannelView_ViewBinding(AppChannelView target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.app_channel_view_background, "field 'background'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.app_channel_view_logo, "field 'logo'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.app_channel_view_message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    AppChannelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.logo = null;
    target.message = null;
  }
}
