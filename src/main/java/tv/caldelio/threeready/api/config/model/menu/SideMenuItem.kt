package tv.caldelio.threeready.api.config.model.menu

/**
 * Sub class of MenuItem which includes all the data needed for a menu item which
 * can be set as selected or not.
 *
 */
open class SideMenuItem(id: String?, title: String?, var isSelected: Boolean = false) :
    MenuItem(id, title)
