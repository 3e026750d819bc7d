/*
 * Callbacks the menu views call when a menu item, the back icon, the search icon or the my account
 * icon is clicked.
 */
package tv.caldelio.threeready.ui.menu.callback;

import tv.caldelio.threeready.api.config.model.menu.MenuItem;

public interface MenuClickListener {
    void onMenuItemClick(MenuItem item);

    void onBackIconClick();

    void onSearchIconClick();

    void onMyAccountIconClick();
}
