package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.ContentConfig
import tv.caldelio.threeready.api.config.model.page.PageType
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.home.fragment.HomeFragment

/**
 * Card action for static, dynamic and menu pages.
 *
 */

class PageNavigator(private val navigator: Navigator, private val pageId: String) : CardAction {

    override fun doAction() {
        openPageAction()
    }

    /**
     * Get the corresponding PageConfig from the input pageId and ContentConfig.
     * If the type of the corresponding PageConfig is DEFAULT_PAGE, we open a static page and we
     * pass the corresponding PageConfig to the static page, otherwise we open the corresponding
     * home menu, or a dynamic page if the page id matches no menu.
     */
    private fun openPageAction() {
        // get PageConfig based on pageId
        val config = Components
            .get(ContentConfig::class.java)
            .getPageConfig(pageId)

        // An unknown page id is logged and nothing opens.
        if (config == null) {
            Log.e("PageNavigator", "Page not found. $pageId")
            return
        }

        // open dynamic/static page based on type of PageConfig
        if (PageType.DEFAULT_PAGE == config.type) {
            // open static page with the input PageConfig
            navigator.openStaticPage(config)
        } else {
            // The page id is also checked against home menus.
            val menu = HomeFragment.SelectedMenu.from(pageId)
            // A DEFAULT result opens the config as a dynamic page; any other menu shows home with
            // that menu selected.
            if (menu === HomeFragment.SelectedMenu.DEFAULT) {
                navigator.openDynamicPage(config)
            } else {
                navigator.showHome(menu, true)
            }
        }
    }
}
