/*
 * Sends a media asset card to the screen that fits its type. A guest who picks a channel is asked
 * to log in, and a signed-in user gets the live player. VOD, broadcast and series assets open
 * their details pages. doAction matches the asset type string against the AssetType names,
 * ignoring case, and every branch passes assetId to the shared Navigator.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import android.text.TextUtils
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Card action for media assets.
 *
 */
class AssetAction(
    private val navigator: Navigator,
    private val assetId: String,
    private val assetType: String
) : CardAction {

    private val accountHandler: AccountHandler = Components.get(AccountHandler::class.java)

    override fun doAction() {
        // An empty type is logged and ignored before any matching is tried, so no navigation
        // happens.
        if (TextUtils.isEmpty(assetType)) {
            Log.w(
                "AssetAction",
                "Asset type[$assetType] is not supported, cannot perform any action on the item."
            )
            return
        }

        // Matching ignores case, so a type of "vod" or "Vod" picks the same branch as VOD, and any
        // other string falls through to the warning at the end.
        if (assetType.equals(AssetType.CHANNEL.name, true)) {
            if (accountHandler.isGuest()) {
                // Guests are not tuned to the channel; the lambda passed to the login dialog
                // starts the first-time login flow instead.
                navigator.showLoginDialog { navigator.startFirstTimeLoginFlow() }
            } else {
                tuneToChannel()
            }
        } else if (assetType.equals(AssetType.VOD.name, true)) {
            openVodDetailPage()
        } else if (assetType.equals(AssetType.BROADCAST.name, true)) {
            openBroadcastDetailPage()
        } else if (assetType.equals(AssetType.SERIES.name, true)) {
            openSeriesDetailPage()
        } else {
            Log.w(
                "AssetAction",
                "Asset type[$assetType] is not supported , cannot perform any action on the item."
            )
        }
    }

    enum class AssetType {
        VOD, CHANNEL, BROADCAST, SERIES
    }

    /**
     * Play the selected channel on fullscreen.
     *
     */
    private fun tuneToChannel() {
        navigator.showLivePlayer(assetId, false)
    }

    /**
     * Open the details page of the selected broadcast.
     *
     */
    private fun openBroadcastDetailPage() {
        navigator.showBroadcastDetails(assetId)
    }

    /**
     * Open the details page of the selected VOD.
     *
     */
    private fun openVodDetailPage() {
        navigator.showVodMovieDetails(assetId)
    }

    /**
     * Open the details page of the selected series.
     *
     */
    private fun openSeriesDetailPage() {
        navigator.showVodSeriesDetails(assetId)
    }
}
