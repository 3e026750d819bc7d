/*
 * Keeps a caller-supplied favorites list in step with favorite-added and favorite-removed
 * broadcasts. After each change it emits the whole list as a DataSource. Nothing is fetched here:
 * the list passed in is changed in place, so the caller's reference sees the same edits. If the
 * list is null, every edit is skipped and DataSource(null) is emitted.
 */
package tv.caldelio.threeready.data.generic.observable

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.vod.model.VodItem

class FavoritesObservable(context: Context,
                          private var favoritesList: MutableList<VodItem>?
) : BaseContentBroadcastObservableOnSubscribe<DataSource<VodItem>>(context) {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<DataSource<VodItem>>) {
        super.subscribe(emitter)

        val filter = IntentFilter().apply {
            addAction("intent.action.INTENT_ACTION_FAVORITE_ADDED")
            addAction("intent.action.INTENT_ACTION_FAVORITE_REMOVED")
        }
        registerReceiver(filter)
        // The first emission is sent on the subscribing thread and carries the list as it was
        // passed in.
        emitData()
    }

    override fun onBroadcastReceived(intent: Intent) {
        when (intent.action) {
            "intent.action.INTENT_ACTION_FAVORITE_ADDED" -> {
                val favoritesAddedAsset = intent.getSerializableExtra(
                    "intent.action.INTENT_EXTRA_FAVORITE_ASSET"
                ) as VodItem?
                if (favoritesAddedAsset == null) {
                    return
                }
                // New favorites are placed at the front, so the list reads newest first, for
                // example [A, B] plus C gives [C, A, B].
                favoritesList?.add(0, favoritesAddedAsset)
                Schedulers.io().scheduleDirect { emitData() }
            }
            "intent.action.INTENT_ACTION_FAVORITE_REMOVED" -> {
                // A missing id extra yields null, which removes only items whose id is null.
                val favoriteDeletedId =
                    intent.getStringExtra("intent.action.INTENT_EXTRA_FAVORITE_ASSET_ID")
                // Removes every item carrying that id, including duplicates, and then re-emits
                // even if nothing matched.
                favoritesList?.removeIf { item: VodItem -> item.id == favoriteDeletedId }
                Schedulers.io().scheduleDirect { emitData() }
            }
        }
    }

    override fun onChange(uri: Uri?, observableEmitter: ObservableEmitter<DataSource<VodItem>>) {
        Schedulers.io().scheduleDirect { emitData() }
    }

    private fun emitData() {
        val e = emitter ?: return

        try {
            e.onNext(
                DataSource(favoritesList)
            )
        } catch (exception: Exception) {
            emitter?.onError(exception)
        }
    }
}
