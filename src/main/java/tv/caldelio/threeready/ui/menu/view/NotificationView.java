/*
 * Relative layout that holds a notification icon view bound by its id and adds no behavior of its
 * own.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R;

public class NotificationView extends RelativeLayout {

    @BindView(R.id.notification_icon)
    MenuItemImageView notificationsIconView;

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
