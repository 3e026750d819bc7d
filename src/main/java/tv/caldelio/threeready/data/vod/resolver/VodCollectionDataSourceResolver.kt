/*
 * Resolves a module's data source into a VOD item stream by building a URI from the service and
 * request method and matching it against known patterns. Patterns are added to a shared companion
 * matcher when a resolver is constructed, so matching works only after construction.
 */
package tv.caldelio.threeready.data.vod.resolver

import android.content.UriMatcher
import android.net.Uri
import io.reactivex.Observable
import tv.caldelio.lib.di.Component
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService
import tv.caldelio.threeready.api.generic.model.BaseContentItem
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.vod.VodHandler

/**
 * Class helps resolving {@link BaseContentItem} collections based on {@link ModuleDataSource}.
 */

class VodCollectionDataSourceResolver : Component {

    init {
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "content_by_category", CONTENT_BY_CATEGORY_COLLECTION)
        // Both request methods share one match code, so they resolve identically.
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "vod_asset_index", CONTENT_BY_CATEGORY_COLLECTION)
    }

    companion object {
        private var CONTENT_BY_CATEGORY_COLLECTION = 100

        private val vodHandler = Components.get(VodHandler::class.java)

        private val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    }

    fun resolve(moduleConfig: ModuleConfig, start: Int, count: Int): Observable<DataSource<BaseContentItem>>? {
        // The authority is the service name and the path is the request method.
        val uri = Uri.Builder().authority(moduleConfig.dataSource.service.toString()).path(moduleConfig.dataSource.request.method).build()

        when (uriMatcher.match(uri)) {
            CONTENT_BY_CATEGORY_COLLECTION -> {
                return vodHandler.getVodItems(moduleConfig, start, count, false)
            }
        }
        // Null means no registered pattern matched.
        return null
    }
}
