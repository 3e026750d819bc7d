/*
 * Emits the current broadcasts of the most recently seen channels, up to count of them, as a
 * DataSource. Subscribing registers a content observer on the last-seen URI and publishes once.
 * Each change notice publishes again. Each publish also schedules another one shortly after the
 * earliest running broadcast ends, so the list follows programme changes. Unregistering cancels
 * that pending timed run.
 */
package tv.caldelio.threeready.data.tv.observable

import android.content.Context
import android.net.Uri

import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.tv.TvCacheProxy
import tv.caldelio.threeready.api.tv.TvContract
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe

/**
 * Observable for listening to the last seen channels,
 * and updating the UI with the proper broadcasts.
 */
class LastSeenChannelsObservable(
    context: Context,
    private val count: Int
) : BaseContentObservableOnSubscribe<DataSource<Broadcast>>(context) {

    private val tvCacheProxy = Components.get(TvCacheProxy::class.java)

    /**
     * Handle of the pending timed rerun; each publish replaces it, and unregisterObserver disposes
     * it.
     */
    private var rescheduleDisposable: Disposable? = null

    override fun subscribe(emitter: ObservableEmitter<DataSource<Broadcast>>) {
        super.subscribe(emitter)

        // The observer is registered before the first publish, so a change that arrives during the
        // initial read still triggers another publish.
        registerObserver(context, TvContract.LastSeen.CONTENT_URI)
        publishResult(emitter)
    }

    override fun onChange(uri: Uri, observableEmitter: ObservableEmitter<DataSource<Broadcast>>) {
        publishResult(emitter)
    }

    /**
     * Reads the last-seen ids and trims them to count (count 5 with 3 ids seen keeps all 3). It
     * then fetches the broadcasts now on air and orders them by each channel's position in that id
     * list. The delay is the earliest future end, minus now, plus 3 seconds: an end 60 s ahead
     * gives 63000 ms, so the rerun lands after the next broadcast has started. Any exception goes
     * to emitter.onError, which ends the stream.
     */
    fun publishResult(emitter: ObservableEmitter<DataSource<Broadcast>>) {
        try {
            // Get last seen channel ids.
            val channelIds = tvCacheProxy.lastSeenChannels.let { lastSeen ->
                lastSeen.subList(0, count.coerceAtMost(lastSeen.size))
            }.toTypedArray()

            // Get current broadcasts for the channels and sort them.
            val broadcasts = tvCacheProxy.getNowBroadcasts(*channelIds)
                .sortedBy { channelIds.indexOf(it.channelId) }

            // Publish the broadcasts.
            emitter.onNext(DataSource(broadcasts))

            // Schedule next update when one broadcast ends.
            val timeMs = (broadcasts
                .filter { it.end > System.currentTimeMillis() }
                .map { it.end }
                .minOrNull()
                ?: Long.MAX_VALUE) - System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3)

            if (timeMs > 0 && !emitter.isDisposed) {
                Log.d(TAG, "Reschedule now next update after." +
                        "${TimeUnit.MILLISECONDS.toSeconds(timeMs)} sec.")
                // The lock makes disposing the old rerun and storing the new one a single step,
                // since publishing runs both from change callbacks and from the io-thread rerun.
                synchronized(this) {
                    RxUtils.disposeSilently(rescheduleDisposable)
                    rescheduleDisposable = Schedulers.io().scheduleDirect({
                        publishResult(emitter)
                    }, timeMs, TimeUnit.MILLISECONDS)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting last seen channel broadcasts", e)
            emitter.onError(e)
        }
    }

    override fun unregisterObserver() {
        super.unregisterObserver()
        RxUtils.disposeSilently(rescheduleDisposable)
    }

    companion object {
        private val TAG = LastSeenChannelsObservable::class.java.canonicalName as String
    }
}
