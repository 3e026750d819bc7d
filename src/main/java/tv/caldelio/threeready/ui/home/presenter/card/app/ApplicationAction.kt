/*
 * Launches an external app by package name when its card is chosen. Tracking for the channel
 * stripe is read from the injected AppConfig when that config defines app tracking. The package
 * name and the tracking are then passed to PlaybackDetailsManager.startApplication.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.AppConfig
import tv.caldelio.threeready.api.config.model.generic.ModuleAppTracking
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.player.PlaybackDetailsManager

/**
 * Card action for external APPs.
 *
 */
class ApplicationAction(
    private val playbackDetailsManager: PlaybackDetailsManager,
    private val packageName: String
) : CardAction {

    override fun doAction() {
        this.openApplication()
    }

    /**
     * Try to open an external app.
     */
    private fun openApplication() {
        val config = Components.get(AppConfig::class.java)
        // Tracking is null when either the tracking section or its appTracking part is missing,
        // and startApplication is then called with no tracking for this package.
        val tracking: ModuleAppTracking? = when {
            config.tracking != null
                    && config.tracking.appTracking != null -> {
                config.tracking.appTracking.getChannelStripeTracking(packageName)
            }
            else -> null
        }
        playbackDetailsManager.startApplication(packageName, tracking)
    }

    companion object {
        private val TAG = LogTag.makeTag(ApplicationAction::class.java)
    }
}
