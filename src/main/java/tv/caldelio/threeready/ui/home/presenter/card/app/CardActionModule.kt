package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleItem
import tv.caldelio.threeready.api.config.model.page.PageConfig
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Card action which is triggered on selecting the corresponding button, it opens a fragment.
 *
 */
class CardActionModule(
    private val navigator: Navigator,
    private val moduleConfig: ModuleConfig?,
    item: ModuleItem
) : CardAction {

    override fun doAction() {
        openModuleAction()
    }

    /**
     * Open another page, the module will be the only one on that page.
     */
    private fun openModuleAction() {
        // Without a module config nothing opens; this is logged only at debug level.
        if (moduleConfig == null) {
            Log.d("CardActionModule", "Module not defined.")
            return
        }

        // The new page holds just this module and takes its title from it.
        val builder = PageConfig.Builder()
        builder.setTitle(moduleConfig.title)
        builder.addModule(moduleConfig)
        val config = builder.build()

        navigator.openDynamicPage(config)
    }
}
