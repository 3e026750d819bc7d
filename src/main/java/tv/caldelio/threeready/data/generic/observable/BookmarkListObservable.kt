/*
 * Streams one page of the user's bookmarks to an RxJava subscriber. Subscribing registers for
 * bookmark-change broadcasts and pushes the first page straight away. Later, each broadcast or
 * content change re-fetches the same start/count window on the io scheduler. A failed fetch goes
 * to onError, which ends the stream.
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
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.data.config.Settings

/**
 * An observer class that watch the bookmark changes.
 * Emits the bookmarks every time they change.
 */
class BookmarkListObservable(context: Context,
                             private val start: Int,
                             private val count: Int
) : BaseContentBroadcastObservableOnSubscribe<DataSource<VodItem>>(context) {
    /**
     * Looked up once, when the observable is constructed.
     */
    private val accountProxy = Components.get(AccountProxy::class.java)

    @Throws(Exception::class)
    override fun subscribe(e: ObservableEmitter<DataSource<VodItem>>) {
        super.subscribe(e)
        registerReceiver(
            IntentFilter("intent.action.ACTION_BOOKMARK_CHANGED")
        )
        // The first page is fetched on the subscribing thread; only later refreshes move to an io
        // thread.
        emitData()
    }

    override fun onBroadcastReceived(intent: Intent) {
        when (intent.action) {
            "intent.action.ACTION_BOOKMARK_CHANGED" -> {
                // Runs the fetch on an io thread instead of the thread that delivers the
                // broadcast.
                Schedulers.io().scheduleDirect { emitData() }
            }
        }
    }

    override fun onChange(uri: Uri?, observableEmitter: ObservableEmitter<DataSource<VodItem>>) {
        Schedulers.io().scheduleDirect { emitData() }
    }

    private fun emitData() {
        val e = emitter ?: return
        // When no user id is stored, null is passed on to getBookmarks.
        val userId = Settings.userId.get(context, null)
        try {
            e.onNext(accountProxy.getBookmarks(userId, start, count))
        } catch (exception: Exception) {
            // After onError the RxJava emitter is terminated, so later refreshes no longer reach
            // this subscriber.
            e.onError(exception)
        }
    }
}
