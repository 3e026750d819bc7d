package tv.caldelio.threeready.ui.home.presenter.card.app

/**
 * Interface to define the actions of the different cards.
 */
interface CardAction {
    /**
     * Runs the card's effect; implementations may only log when their input is missing.
     */
    fun doAction()
}
