/*
 * A side menu item that also keeps a private visibility flag.
 */
package tv.caldelio.threeready.api.config.model.menu

class SideAccountMenuItem(id: String?, title: String?, private var isVisible: Boolean) :
    SideMenuItem(id, title)
