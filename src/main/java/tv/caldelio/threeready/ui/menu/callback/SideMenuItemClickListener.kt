package tv.caldelio.threeready.ui.menu.callback

import tv.caldelio.threeready.api.config.model.menu.SideMenuItem

/**
 * Interface to listen for Events on a side menu item object
 */
interface SideMenuItemClickListener
{
    /**
     * Triggered when specific side menu item is clicked.
     */
    fun onSideMenuItemClick(menuItem: SideMenuItem)
}
