package tv.caldelio.threeready.ui.menu.view;

import android.widget.RelativeLayout;

import butterknife.BindView;

/**
 * Holds the notifications icon, bound from notification_icon.
 */
public class NotificationView extends RelativeLayout {

    @BindView
    MenuItemImageView notificationsIconView;

    protected NotificationView() {
        super(null);
    }
}
