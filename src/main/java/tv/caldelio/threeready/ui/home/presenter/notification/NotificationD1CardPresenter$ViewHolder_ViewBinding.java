/*
 * Binds the four view fields of NotificationD1CardPresenter.ViewHolder to the views in an inflated
 * card and clears them again on unbind. The constructor runs on the UI thread with the card's root
 * view as its source, and unbind may be called only once.
 */
package tv.caldelio.threeready.ui.home.presenter.notification;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.RoundedCornerImageView;

public class NotificationD1CardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationD1CardPresenter.ViewHolder target;

  @UiThread
  public NotificationD1CardPresenter$ViewHolder_ViewBinding(NotificationD1CardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has the wrong type; the
    // quoted field name is used in that error message.
    target.mNotificationTitle = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'mNotificationTitle'", FontTextView.class);
    target.mNotificationDescription = Utils.findRequiredViewAsType(source, R.id.notification_description, "field 'mNotificationDescription'", FontTextView.class);
    target.mNotificationBackground = Utils.findRequiredViewAsType(source, R.id.notification_background, "field 'mNotificationBackground'", RoundedCornerImageView.class);
    target.mActionsGridView = Utils.findRequiredViewAsType(source, R.id.notification_action_grid, "field 'mActionsGridView'", HorizontalGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationD1CardPresenter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call fails.
    this.target = null;

    target.mNotificationTitle = null;
    target.mNotificationDescription = null;
    target.mNotificationBackground = null;
    target.mActionsGridView = null;
  }
}
