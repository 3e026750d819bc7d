/*
 * Startup step that takes a pending vod item or channel id from the bucket manager, checks the
 * user's entitlement, and then queues playback, opens the subscription flow or just finishes. A
 * vod item takes precedence: when one is present, the channel key is not read in that run. Each
 * lookup runs on the io scheduler and returns on the main thread. The three
 * handleSubscriptionOptions overloads chain from loading a vod or channel to the final channel
 * decision. Whether the subscription flow may be offered is read from SystemUtils.isFtlCompleted
 * before any request starts.
 */
package tv.caldelio.threeready.ui.startup.step

import android.util.Pair

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.api.tv.ChannelEntitlementType
import tv.caldelio.threeready.api.tv.TvHandler
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.api.vod.VodHandler
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.settings.BucketManager
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.utils.SystemUtils

/**
 * Step to check entitlement of vod/channel and show subscription flow if not entitled.
 */
class PurchaseOptionStep : Step {
    private val navigator = Components.get(Navigator::class.java)
    private val bucketManager = Components.get(BucketManager::class.java)
    private val tvHandler = Components.get(TvHandler::class.java)
    private val vodHandler = Components.get(VodHandler::class.java)
    /**
     * Holds whichever request this run started, the vod entitlement or the channel load, so cancel
     * can stop it.
     */
    private var disposable: Disposable? = null
    /**
     * Used only for channels whose entitlement type is UNKNOWN and need a separate content-rights
     * request.
     */
    private var channelEntitlementDisposable: Disposable? = null

    override fun execute(callback: StepCallback) {
        // Load rights for vod first as it has precedence over channel.
        val vodItem = bucketManager.getBucket("KEY_SUBSCRIPTION_VOD_ITEM")?.getOrNull(0) as VodItem?
        if (vodItem != null) {
            val showSubscriptionOption = SystemUtils.isFtlCompleted(navigator.activity)
            handleSubscriptionOptions(vodItem, callback, showSubscriptionOption)
            // The item is removed right after the request is started, not when it completes, so
            // the key is consumed even if the request later fails.
            bucketManager.removeItemFromBucket("KEY_SUBSCRIPTION_VOD_ITEM", vodItem)
            return
        }

        val channelId = bucketManager.getBucket("KEY_SUBSCRIPTION_CHANNEL_ID")?.getOrNull(0) as String?
        if (channelId != null) {
            val showSubscriptionOption = SystemUtils.isFtlCompleted(navigator.activity)
            handleSubscriptionOptions(channelId, callback, showSubscriptionOption)
            bucketManager.removeItemFromBucket("KEY_SUBSCRIPTION_CHANNEL_ID", channelId)
            return
        }

        callback.onFinished()
    }

    /**
     * Fetches the vod's entitlement variants and writes them into the item before canWatch is
     * asked. Playable items are queued under the playback key, and unplayable ones either open the
     * subscription flow or finish.
     */
    private fun handleSubscriptionOptions(
        vodItem: VodItem,
        callback: StepCallback,
        showSubscriptionOption: Boolean
    ) {
        // Load the entitlement for the vod and update the rights.
        disposable = vodHandler.getEntitlement(vodItem.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ variants ->
                vodItem.updateVariants(variants, null)

                // Check if user can play the vod item
                if (vodItem.canWatch()) {
                    Log.i(TAG, "Vod is entitled - Skip subscription step")
                    // Other items prefer the variant returned by getVariant(true) and fall back to
                    // the first variant from the entitlement response.
                    if (!vodItem.isEpisode) vodItem.getVariant(true)?.let {
                        bucketManager.addItemToBucket("KEY_FTL_START_VOD_PLAYBACK", Pair(vodItem, it))
                    } ?: run {
                        // Reached when getVariant(true) returns null, so the first variant from
                        // the response is queued instead.
                        bucketManager.addItemToBucket("KEY_FTL_START_VOD_PLAYBACK", Pair(vodItem, variants[0]))
                    }

                    // Episodes start the playback with the first variant.
                    if (vodItem.isEpisode) {
                        // Episodes queue only their first returned variant for playback.
                        bucketManager.addItemToBucket("KEY_FTL_START_VOD_PLAYBACK", Pair(vodItem, variants[0]))
                    }
                    // The step only queues the playback pair; starting it is left to whoever reads
                    // the key.
                    callback.onFinished()
                } else if (showSubscriptionOption) {
                    Log.i(TAG, "Vod is not entitled - show subscription options")
                    // The callback is handed to the navigator rather than called here, so
                    // finishing is left to the subscription step.
                    navigator.showSubscriptionStep(callback, vodItem)
                } else {
                    Log.i(TAG, "Vod is not entitled.")
                    callback.onFinished()
                }
            }, { e ->
                Log.e(TAG, "Error to get content rights for vod $vodItem", e)
                // On failure nothing is queued and startup simply continues.
                callback.onFinished()
            })
    }

    /**
     * Loads the channel and maps its entitlement type to a Boolean for the deciding overload,
     * asking for content rights only when the type is UNKNOWN.
     */
    private fun handleSubscriptionOptions(
        channelId: String,
        callback: StepCallback,
        showSubscriptionOption: Boolean
    ) {
        // Load the channel and check its entitlement.
        disposable = tvHandler.getChannelById(channelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ channel: TvChannel ->
                when (channel.entitlementType) {
                    ChannelEntitlementType.ENTITLED -> handleSubscriptionOptions(channel.id, callback, showSubscriptionOption, true)

                    ChannelEntitlementType.NOT_ENTITLED -> handleSubscriptionOptions(channel.id, callback, showSubscriptionOption, false)

                    ChannelEntitlementType.UNKNOWN -> {
                        // Any earlier rights request is disposed before the field is overwritten,
                        // so at most one stays live.
                        RxUtils.disposeSilently(channelEntitlementDisposable)

                        channelEntitlementDisposable = tvHandler.getChannelContentRights(channelId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // The emitted Boolean from the content-rights request is used
                                // directly as the entitlement.
                                handleSubscriptionOptions(channel.id, callback, showSubscriptionOption, it)
                            }, {
                                Log.e(TAG, "Failed to get entitlement for channel [${channel.name}]: ", it)
                                // A failed rights request is treated as not entitled, so the user
                                // may still be offered the subscription flow.
                                handleSubscriptionOptions(channel.id, callback, showSubscriptionOption, false)
                            })
                    }

                    else -> {}
                }
            }, { e ->
                Log.e(TAG, "Error to get channel for channel id $channelId", e)
                callback.onFinished()
            })
    }

    /**
     * Makes the final channel decision. Entitled channels are queued for playback, unentitled ones
     * open the subscription flow when it may be shown, and otherwise are queued anyway.
     */
    private fun handleSubscriptionOptions(
        channelId: String,
        callback: StepCallback,
        showSubscriptionOption: Boolean,
        isEntitled: Boolean
    ) {
        // Start the playback if the channel is entitled
        if (isEntitled) {
            Log.i(TAG, "Channel is entitled - Skip subscription step")
            bucketManager.addItemToBucket("KEY_FTL_START_CHANNEL_PLAYBACK", channelId)
            callback.onFinished()
        } else if (showSubscriptionOption) {
            Log.i(TAG, "Channel is not entitled - show subscription options")
            navigator.showSubscriptionStep(callback, channelId)
        } else {
            Log.i(TAG, "Channel is not entitled")
            // Unlike the vod path, a channel without entitlement is still queued for playback when
            // the subscription flow cannot be shown.
            bucketManager.addItemToBucket("KEY_FTL_START_CHANNEL_PLAYBACK", channelId)
            callback.onFinished()
        }
    }

    override fun cancel() {
        // Both requests are disposed, since a channel with UNKNOWN entitlement can leave the
        // second one running.
        RxUtils.disposeSilently(disposable, channelEntitlementDisposable)
    }

    companion object {
        private val TAG = PurchaseOptionStep::class.java.name
    }
}
