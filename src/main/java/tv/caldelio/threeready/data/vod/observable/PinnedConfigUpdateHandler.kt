/*
 * Turns pinnable-module change notices into config updates, then into a throttled event stream for
 * listeners. The constructor registers one content observer on the pinnable module URI. Each
 * notice is moved to an io thread and passed to onChange, which sorts it by its add or remove
 * prefix. An add rebuilds the pinned stripes in the config, and a remove drops one module from it.
 * Each success fires the subject that subscribeToPinnedConfigUpdates exposes.
 */
package tv.caldelio.threeready.data.vod.observable

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import tv.caldelio.lib.di.Component
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.ConfigHandler
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.worlds.database.WorldsContract
import tv.caldelio.threeready.data.generic.helper.RxUtils

class PinnedConfigUpdateHandler (context: Context): Component {
    private val configHandler = Components.get(ConfigHandler::class.java)

    private val pinnedUpdatesPublisherSubject = PublishSubject.create<Unit>()
    private var disposable: Disposable = Disposables.empty()

    /**
     * The prefixes are the add and remove URIs built with an empty module id. A module's notice
     * therefore matches by startsWith, and the module id is whatever text follows the prefix.
     */
    private val addPinnablePrefix = WorldsContract.buildAddPinnableModuleUri("").toString()
    private val removePinnablePrefix = WorldsContract.buildRemovePinnableModuleUri("").toString()

    init {
        registerObserver(context, WorldsContract.buildPinnableModuleUri())
    }

    private fun registerObserver(context: Context, uri: Uri) {
        val contentResolver = context.contentResolver
        val handler = Handler(Looper.getMainLooper())

        // Passing true also delivers notices for URIs below the registered one, not only for that
        // exact URI.
        contentResolver.registerContentObserver(uri, true, object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                onChange(selfChange, null)
            }

            override fun onChange(selfChange: Boolean, uri: Uri?) {
                // Process the observer changes on a background thread.
                Schedulers.io().scheduleDirect {
                    synchronized(this) {
                        onChange(uri)
                    }
                }
            }
        })
    }

    @Synchronized
    fun onChange(uri: Uri?) {
        // The one-argument callback passes null, and those changes are ignored, as is the table's
        // own change notice, which would otherwise cancel the update of the add or remove notice.
        if(uri == null || !(uri.toString().startsWith(addPinnablePrefix) || uri.toString().startsWith(removePinnablePrefix))) {
            return
        }

        // A new add cancels any add still running; removals are kept apart and always complete.
        val uriStr = uri.toString()
        if(uriStr.startsWith(addPinnablePrefix)) {
            RxUtils.disposeSilently(disposable)
            addPinnableStripes()
        } else if(uriStr.startsWith(removePinnablePrefix)) {
            removePinnedStripe(uriStr)
        }
    }

    private fun addPinnableStripes() {
        // The subscription is kept so that a later add can dispose it. Results are observed on the
        // main thread, where the subject is fired. Errors are only logged, so a failed add fires
        // no event.
        disposable = configHandler.addPinnedStripesToConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                           Log.d(TAG, "Trigger pinned updates publisher event after added pinned stripes")
                           pinnedUpdatesPublisherSubject.onNext(Unit)
                       }, { e ->
                           Log.e(TAG, "Fail to add pinned stripes to config", e)
                       })
    }

    private fun removePinnedStripe(uriString: String) {
        // For example, a URI made of the remove prefix followed by abc yields module id abc.
        val moduleId = uriString.removePrefix(removePinnablePrefix)
        // This subscription is not stored, so no later notice can cancel it.
        configHandler.removePinnedModuleFromConfig(moduleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                           Log.d(TAG, "Trigger pinned updates publisher event after removing pinned stripes")
                           pinnedUpdatesPublisherSubject.onNext(Unit)
                       }, { e ->
                           Log.e(TAG, "Fail to remove pinned stripe $moduleId from config", e)
                       })
    }

    /**
     * throttleLast passes only the latest event in each 1000 ms window, so several config changes
     * within one second reach the consumer as one call on the main thread. The caller owns the
     * returned Disposable and must dispose it to stop receiving events.
     */
    fun subscribeToPinnedConfigUpdates(consumer: Consumer<Unit>): Disposable {
        return pinnedUpdatesPublisherSubject
            .throttleLast(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
    }

    companion object {
        private val TAG = LogTag.makeTag(PinnedConfigUpdateHandler::class.java)
    }
}
