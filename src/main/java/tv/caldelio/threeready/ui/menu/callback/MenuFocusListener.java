package tv.caldelio.threeready.ui.menu.callback;

import tv.caldelio.threeready.api.config.model.menu.MenuItem;

/**
 * Interface definition for a callback to be invoked when a focus changes in
 * menu view.
 */
public interface MenuFocusListener {

    /**
     * Called when a menu item was focused.
     * @param item The menu page item.
     */
    void onItemFocused(MenuItem item);

    /**
     * Called when the focus leaves the menu item views.
     */
    void onMenuFocusLost();
}
