/*
 * Assigns Notification's five bound view fields from the inflated layout by id, and clears them
 * all on unbind. The required lookups throw if a view is missing, and the typed lookups also throw
 * if it has the wrong type. Notification calls ButterKnife.bind in onViewCreated before touching
 * these fields, so they are set before any text or colour is applied.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class Notification_ViewBinding implements Unbinder {
  private Notification target;

  public Notification_ViewBinding(Notification target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'titleView'", TextView.class);
    target.subTextView = Utils.findRequiredViewAsType(source, R.id.notification_subtext, "field 'subTextView'", TextView.class);
    target.errorCodeName = Utils.findRequiredViewAsType(source, R.id.notification_code_name, "field 'errorCodeName'", TextView.class);
    target.notificationIcon = Utils.findRequiredViewAsType(source, R.id.notification_icon, "field 'notificationIcon'", ImageView.class);
    // The background field is declared as a plain View, so no type check is needed.
    target.background = Utils.findRequiredView(source, R.id.top_notification_background, "field 'background'");
  }

  @Override
  public void unbind() {
    Notification target = this.target;
    // The target is nulled on the first unbind, so a second call fails instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.subTextView = null;
    target.errorCodeName = null;
    target.notificationIcon = null;
    target.background = null;
  }
}
