/*
 * Emits the account's subscription packages and re-fetches them on the io scheduler after each
 * subscription-change broadcast or content change. The isPurchased flag is passed to the proxy.
 * When it is false, packages not open for purchase are dropped before emission. Guests get an
 * error instead of data, which ends the stream.
 */
package tv.caldelio.threeready.data.generic.observable

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountProxy
import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.data.generic.Session

class SubscriptionListObservable(context: Context,
                                 private val isPurchased: Boolean
) : BaseContentBroadcastObservableOnSubscribe<DataSource<out ProductService>>(context) {
    private val  accountProxy = Components.get(AccountProxy::class.java)

    @Throws(Exception::class)
    override fun subscribe(e: ObservableEmitter<DataSource<out ProductService>>) {
        super.subscribe(e)
        registerReceiver(
            IntentFilter("intent.action.INTENT_SUBSCRIPTION_CHANGE")
        )
        emitData()
    }

    override fun onBroadcastReceived(intent: Intent) {
        when {
            "intent.action.INTENT_SUBSCRIPTION_CHANGE" == intent.action -> {
                Schedulers.io().scheduleDirect { emitData() }
            }
        }
    }

    override fun onChange(uri: Uri?, observableEmitter: ObservableEmitter<DataSource<out ProductService>>) {
        Schedulers.io().scheduleDirect { emitData() }
    }

    private fun emitData() {
        val e = emitter ?: return
        // The guest flag defaults to true, so a session with no stored value is treated as a
        // guest.
        if (Session.isGuest.get(context, true)) {
            emitter.onError(Exception("Subscription packages is not supported for guest users"))
            return
        }
        try {
            // The returned list is filtered in place, so it has to be mutable.
            val dataSource = accountProxy.getSubscriptionPackages(isPurchased)
            // For example, with isPurchased false and three packages flagged true, false and true,
            // two are emitted.
            if (!isPurchased) {
                // Remove the subscriptions that cannot be purchased.
                dataSource.list.removeIf { it.isAvailableForPurchase == false }
            }
            e.onNext(dataSource)
        } catch (exception: Exception) {
            // Any fetch failure ends the stream, so later change broadcasts no longer reach this
            // subscriber.
            e.onError(exception)
        }
    }
}
