/*
 * Binds the notification icon of a NotificationView from the inflated source view by its id, and
 * clears that field on unbind. Only one unbind call is allowed, because the first call nulls the
 * target reference and any later call throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class NotificationView_ViewBinding implements Unbinder {
  private NotificationView target;

  public NotificationView_ViewBinding(NotificationView target, View source) {
    this.target = target;

    target.notificationsIconView = Utils.findRequiredViewAsType(source, R.id.notification_icon, "field 'notificationsIconView'", MenuItemImageView.class);
  }

  @Override
  public void unbind() {
    NotificationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationsIconView = null;
  }
}
