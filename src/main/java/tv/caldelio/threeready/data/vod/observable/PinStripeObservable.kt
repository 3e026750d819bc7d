/*
 * Emits whether the module named by moduleId is pinned, reading that state from the content world
 * cache. Subscribing watches the module's add-pinnable and remove-pinnable URIs and emits the
 * current state once. After that, a change on either URI emits the state again.
 */
package tv.caldelio.threeready.data.vod.observable

import android.content.Context
import android.net.Uri

import io.reactivex.ObservableEmitter

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.worlds.ContentWorldCacheProxy
import tv.caldelio.threeready.api.worlds.database.WorldsContract
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe

class PinStripeObservable(
    context: Context,
    private val moduleId: String)
    : BaseContentObservableOnSubscribe<Boolean>(context) {

    private val cacheProxy = Components.get(ContentWorldCacheProxy::class.java)

    override fun subscribe(e: ObservableEmitter<Boolean>) {
        super.subscribe(e)

        registerObserver(context, WorldsContract.buildAddPinnableModuleUri(moduleId))
        registerObserver(context, WorldsContract.buildRemovePinnableModuleUri(moduleId))

        emitData(e)
    }

    override fun onChange(uri: Uri, observableEmitter: ObservableEmitter<Boolean>) {
        // Both URIs are rebuilt and compared for equality, so only this module's own add and
        // remove notices cause a new read; other URIs are ignored.
        if (uri == WorldsContract.buildAddPinnableModuleUri(moduleId) ||
            uri == WorldsContract.buildRemovePinnableModuleUri(moduleId)) {
            emitData(observableEmitter)
        }
    }

    private fun emitData(observableEmitter: ObservableEmitter<Boolean>){
        observableEmitter.onNext(cacheProxy.isModulePinned(moduleId))
    }
}
