/*
 * Maps a configured module item to the CardAction that runs when its card is chosen, picking the
 * class from the item's action type. The factory method reads fields of the item's
 * ModuleItemAction, such as asset id and type, package name, page id, module config and menu tab
 * id. It passes them, with the Navigator or PlaybackDetailsManager, into the new action's
 * constructor. It returns null when the item has no action or the type matches no branch, so
 * callers must handle a card with nothing to run.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.threeready.api.config.model.module.ModuleItem
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.player.PlaybackDetailsManager
import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Factory class that generates the corresponding CardAction based on ModuleItemActionType.
 */
class CardActionFactory {

    companion object {
        private val TAG = LogTag.makeTag(IntentAction::class.java)

        /**
         * Create a navigation action for modular items.
         *
         * @param moduleItem The module item for which we generate the actions.
         * @param navigator It's used to open the corresponding page based on the actions.
         * @return The created action if the module item has one, null otherwise.
         */
        fun createModularItemActionNavigator(
            moduleItem: ModuleItem,
            navigator: Navigator,
            playbackDetailsManager: PlaybackDetailsManager
        ): CardAction? {

            // Every module item has to have an action assigned to it.
            if (moduleItem.action == null) {
                Log.w(
                    TAG,
                    "Item does not have an action assigned " +
                            "to it. Nothing to do for $moduleItem"
                )
                // A missing action yields null with a warning rather than throwing.
                return null
            }

            // This stays null unless a branch below assigns it, so types left to the else branch
            // return null without any log line.
            var action: CardAction? = null

            moduleItem.action?.let {
                when (it.actionType) {
                    ModuleItemAction.ModuleItemActionType.ASSET -> {
                        val assetId = it.assetId
                        val assetType = it.assetType
                        action = AssetAction(navigator, assetId, assetType)
                    }
                    ModuleItemAction.ModuleItemActionType.APPLICATION -> {
                        val packageName = it.packageName
                        action = ApplicationAction(playbackDetailsManager, packageName)
                    }
                    // PAGE and DYNAMIC_CONTENT_PAGE build the same PageNavigator from pageId; the
                    // page's own config decides between static, dynamic or home-menu handling when
                    // the action runs.
                    ModuleItemAction.ModuleItemActionType.PAGE -> {
                        val pageId = it.pageId
                        action = PageNavigator(navigator, pageId)
                    }
                    ModuleItemAction.ModuleItemActionType.DYNAMIC_CONTENT_PAGE -> {
                        val pageId = it.pageId
                        action = PageNavigator(navigator, pageId)
                    }
                    // MODULE and VIEW_ALL_CARD both wrap moduleConfig and the item in a
                    // CardActionModule, which shows that module alone on a new dynamic page.
                    ModuleItemAction.ModuleItemActionType.MODULE -> {
                        val moduleConfig = it.moduleConfig
                        action = CardActionModule(navigator, moduleConfig, moduleItem)
                    }
                    ModuleItemAction.ModuleItemActionType.MENU_TAB -> {
                        val menuTabId = it.menuTabId
                        action = MenuTabNavigator(navigator, menuTabId)
                    }
                    ModuleItemAction.ModuleItemActionType.DEEP_LINK -> {
                        action = DeepLinkAction(navigator)
                    }
                    ModuleItemAction.ModuleItemActionType.VIEW_ALL_CARD -> {
                        val moduleConfig = it.moduleConfig
                        action = CardActionModule(navigator, moduleConfig, moduleItem)
                    }
                    // The whole ModuleItemAction is passed, since IntentAction reads package name,
                    // intent action, URI and extras from it when run.
                    ModuleItemAction.ModuleItemActionType.INTENT -> {
                        action = IntentAction(playbackDetailsManager, it)
                    }
                    else -> Unit
                }
            }

            return action
        }
    }
}
