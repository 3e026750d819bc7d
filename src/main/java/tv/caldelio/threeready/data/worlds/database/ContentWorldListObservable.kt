/*
 * Feeds an Rx stream with the content world items of one section. It emits once on subscribe and
 * again each time the content world URI reports a change. Each emission re-runs the same lookup,
 * which returns all, saved, default or no items depending on guest status, the stored rows and the
 * section's edited flag.
 */
package tv.caldelio.threeready.data.worlds.database

import android.content.Context
import android.net.Uri

import io.reactivex.ObservableEmitter

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.config.model.generic.Config
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.worlds.ContentWorldCacheProxy
import tv.caldelio.threeready.api.worlds.database.WorldsContract
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe
import tv.caldelio.threeready.data.worlds.WorldSharedPreference

/**
 * Class used to track the content world items
 */
class ContentWorldListObservable(
    context: Context, private val contentSectionId: String
) : BaseContentObservableOnSubscribe<List<ContentWorldItem>>(context) {

    companion object {
        private val TAG = LogTag.makeTag(ContentWorldListObservable::class.java)
    }

    /**
     * These collaborators are resolved once, when the observable is constructed, and reused for
     * every emission.
     */
    private val contentWorldCacheProxy = Components.get(ContentWorldCacheProxy::class.java)
    private val accountHandler = Components.get(AccountHandler::class.java)
    private val config = Components.get(Config::class.java)

    override fun subscribe(e: ObservableEmitter<List<ContentWorldItem>>) {
        super.subscribe(e)
        // The observer is registered before the first emit, so a change that lands right after the
        // initial read still reaches onChange.
        registerObserver(context, WorldsContract.ContentWorld.CONTENT_URI)
        // Publish initial state.
        emitData(e)
    }

    /**
     * The changed uri is ignored. Any notification on the content world URI, whatever section it
     * touched, reloads and re-emits the full list for this section.
     */
    override fun onChange(uri: Uri?, observableEmitter: ObservableEmitter<List<ContentWorldItem>>) {
        // Emit the new state.
        emitData(observableEmitter)
    }

    private fun emitData(observableEmitter: ObservableEmitter<List<ContentWorldItem>>) {
        Log.d(TAG, "Load content world items for content section id $contentSectionId")
        observableEmitter.onNext(getContentWorldItems())
    }

    private fun getContentWorldItems(): List<ContentWorldItem> {
        // Guests skip both the saved rows and the edited flag and get the proxy's combined list
        // for the section.
        if (accountHandler.isGuest) {
            // Return default and orphan items.
            return contentWorldCacheProxy.getAllContentWorldItems(contentSectionId, config)
        }

        // Fetch saved items.
        val dbList = contentWorldCacheProxy.getSavedContentWorldItems(contentSectionId)
        // A non-empty saved list wins over the defaults, whatever the edited flag says.
        if (dbList.isNotEmpty()) {
            return dbList
        }

        // If section not edited return default items.
        if (!WorldSharedPreference.isSectionEdited(context, contentSectionId)) {
            return contentWorldCacheProxy.getDefaultContentWorldItems(contentSectionId, config)
        }
        // Reached only when nothing is saved and the section is marked edited. A signed-in user
        // who removed every item therefore sees an empty section, and the defaults do not come
        // back.
        return emptyList()
    }

}
