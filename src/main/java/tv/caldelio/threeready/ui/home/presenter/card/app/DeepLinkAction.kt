package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Card action on deep link buttons.
 *
 */
class DeepLinkAction(private val navigator: Navigator) : CardAction {
    /**
     * Selecting a deep link card performs no navigation and starts nothing.
     */
    override fun doAction() {
    }
}
