/*
 * Frame layout that inflates the menu_item_image_view layout into itself during construction.
 * Every constructor chains to the four-argument one, so its child views, such as the
 * menu_item_icon image the main menu looks up, exist as soon as the view is constructed.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import tv.caldelio.threeready.ui.R;

/**
 * Component for menu items with icon
 */
public class MenuItemImageView extends FrameLayout {

    public MenuItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemImageView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public MenuItemImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.menu_item_image_view, this);
    }
}
