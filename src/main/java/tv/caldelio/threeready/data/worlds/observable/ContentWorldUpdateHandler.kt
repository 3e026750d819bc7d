/*
 * Watches the content world table through a ContentObserver and, on each change, reloads the saved
 * items for one content section id and pushes them to subscribers. A change callback runs on the
 * main looper and moves the reload to the io scheduler. loadContentWorldItems then queries
 * WorldsHandler and emits the loaded list on the main thread into a PublishSubject. Subscribers
 * attach through subscribeForLatestContentWorld. A synchronized counter tracks them, unregistering
 * the observer when the count falls to zero and registering it again on the next subscription.
 */
package tv.caldelio.threeready.data.worlds.observable

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.worlds.WorldsHandler
import tv.caldelio.threeready.api.worlds.database.WorldsContract

/**
 * Class to observe the data changes for content world
 */
class ContentWorldUpdateHandler(private val context: Context, private val contentSectionId: String) {

    /**
     * A PublishSubject keeps no last value, so a subscriber receives only lists loaded after it
     * subscribed.
     */
    private val laneUpdatePublisherSubject: PublishSubject<List<ContentWorldItem>> = PublishSubject.create()

    private val worldsHandler = Components.get(WorldsHandler::class.java)

    /**
     * The handler puts onChange on the main thread. Registration passes true for descendants, so
     * changes under child URIs of the content URI also trigger a reload.
     */
    private val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // Making sure not to block the UI thread while reloading
            Schedulers.io().scheduleDirect{this@ContentWorldUpdateHandler.loadContentWorldItems()}
        }
    }

    private var subscriberCount = 0

    private var observerRegistered = false

    init {
        // Observation starts at construction, stops when the last subscriber disposes and
        // starts again with the next subscriber.
        registerObserver(WorldsContract.ContentWorld.CONTENT_URI)
    }

    /**
     * Synchronized because doOnSubscribe and doFinally can run on different threads. Example: two
     * subscriptions raise the count to 2. Disposing one leaves 1 and the observer stays
     * registered. Disposing the other gives 0 and the observer is unregistered.
     */
    private fun onSubscriberAdded() = synchronized(this) {
        subscriberCount++
        if (!observerRegistered) registerObserver(WorldsContract.ContentWorld.CONTENT_URI)
    }

    private fun onSubscriberRemoved() = synchronized(this) {
        subscriberCount--
        if (subscriberCount == 0 && observerRegistered) {
            context.contentResolver.unregisterContentObserver(contentObserver)
            observerRegistered = false
        }
    }

    /**
     * Sets the flag without locking, so it is called from init or from inside onSubscriberAdded's
     * synchronized block.
     */
    private fun registerObserver(uri: Uri) {
        context.contentResolver.registerContentObserver(uri, true, contentObserver)
        observerRegistered = true
    }

    /**
     * Load world items for selected content world id
     */
    private fun loadContentWorldItems() {
        Log.d(TAG, "load content world items for content world id: $contentSectionId")

        worldsHandler.getSavedContentWorldItems(contentSectionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onItemsLoaded, ::onItemsLoadFailed)
    }

    /**
     * The parameter types accept nulls, but the list is cast and forwarded to subscribers
     * unchanged.
     */
    private fun onItemsLoaded(entities: List<ContentWorldItem?>?) {
        Log.d(TAG, "Content world items successfully loaded for id $contentSectionId")
        laneUpdatePublisherSubject.onNext(entities as List<ContentWorldItem>)
    }

    private fun onItemsLoadFailed(throwable: Throwable) {
        Log.e(TAG, "Fail to load content world items for id: $contentSectionId", throwable)
    }

    /**
     * Subscribes for changes on given content world id.
     */
    fun subscribeForLatestContentWorld(consumer: Consumer<List<ContentWorldItem>?>): Disposable {
        // Each subscription raises the count, and doFinally lowers it again on dispose, completion
        // or error.
        val disposable = laneUpdatePublisherSubject
            .doOnSubscribe { onSubscriberAdded() }
            .doFinally { onSubscriberRemoved() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
        return disposable
    }

    companion object {
        private val TAG = LogTag.makeTag(ContentWorldUpdateHandler::class.java)
    }
}
