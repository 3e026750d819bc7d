package tv.caldelio.threeready.ui.home.presenter.card.app

import android.content.Intent
import android.net.Uri
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.player.PlaybackDetailsManager

/**
 * Card action for opening and APP based on an intent action.
 * The intent action consists from external app package name, intent action and additional parameters to open the app.
 */
class IntentAction(
    private val playbackDetailsManager: PlaybackDetailsManager,
    private val itemAction: ModuleItemAction
) : CardAction {

    override fun doAction() {
        val packageName = itemAction.packageName
        openIntent(packageName, itemAction.action, itemAction.uri, itemAction.extras)
    }

    private fun openIntent(
        packageName: String,
        action: String?,
        uri: String?,
        extras: Map<String, String>?
    ) {
        // A uri is only used together with an action; with no action the intent is null, whatever
        // the uri.
        val intent = if (uri != null && action != null) {
            Intent(action, Uri.parse(uri))
        } else action?.let { Intent(it) }

        if (intent == null) {
            Log.e(TAG,
                "Intent action could not be created for itemAction: $itemAction because action was null"
            )
            return
        }

        // Restricting the intent to the package keeps it from resolving to another app.
        intent.setPackage(packageName)
        // extra key values
        extras?.let {
            // Extras are added as string values; a null extras map adds none.
            for (key in it.keys) {
                intent.putExtra(key, it[key])
            }
        }
        // The package name is passed along with the intent that already targets it.
        playbackDetailsManager.startApplication(packageName, intent)
    }

    companion object {
        private val TAG = LogTag.makeTag(IntentAction::class.java)
    }
}
