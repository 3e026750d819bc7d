/*
 * Switches the home screen to the menu tab named by menuTabId, turning the id into a
 * HomeFragment.SelectedMenu and passing it to Navigator.showHome with false.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.home.fragment.HomeFragment

/**
 * Card action for menu tabs.
 *
 */
class MenuTabNavigator(private val navigator: Navigator, private val menuTabId: String) :
    CardAction {

    override fun doAction() {
        openMenuTab()
    }

    /**
     * Open the selector menu tab.
     */
    private fun openMenuTab() {
        val menu = HomeFragment.SelectedMenu.from(menuTabId)
        navigator.showHome(menu, false)
    }
}
