/*
 * Maps a module's configured data source to an Observable of VOD content. resolve builds a URI
 * whose authority is the data source's service and whose path is its request method. It matches
 * that URI against the routes registered in the instance initializer. It then either delegates to
 * VodHandler or wraps a list already held in the configuration in a DataSource. Routes that lead
 * nowhere return null instead of an Observable.
 */
package tv.caldelio.threeready.data.vod.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import com.google.android.gms.common.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.config.model.module.datasource.CastModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.ListModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.VodHandler;

/**
 * Module data source resolver for video module service.
 */
public class VodDataSourceResolver implements Component {
    private static final String TAG = LogTag.makeTag(VodDataSourceResolver.class);

    private final VodHandler vodHandler = Components.get(VodHandler.class);
    /**
     * Returns NO_MATCH for any URI not registered below, which falls through the switch to the
     * final null.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    {
        // Every route is keyed on the VOD service string as authority, so a data source from
        // another service never matches. content_by_category and vod_asset_index share code 100
        // and so resolve the same way.
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "content_by_category", 100);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "vod_asset_index", 100);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "vod_asset_persons", 400);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "vod_asset_binge", 600);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "mixed_content", 500);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "category_index", 200);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "purchased_titles", 300);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "highlights", 800);
    }

    /**
     * Resolve video module service.
     *
     * @param moduleConfig Module configuration for the content which should be resolved.
     * @param offset       Starting offset of the module items.
     * @param limit        Maximum number of items which can be returned.
     * @return The list of video items from the given offset.
     */
    public Observable resolve(ModuleConfig moduleConfig, int offset, int limit) {
        // For a VOD data source whose request method is highlights, this yields a URI with the VOD
        // service as authority and highlights as path, which the matcher maps to 800.
        Uri uri = new Uri.Builder()
                .authority(moduleConfig.getDataSource().getService().toString())
                .path(moduleConfig.getDataSource().getRequest().getMethod())
                .build();

        switch (uriMatcher.match(uri)) {
            case 100: {
                return vodHandler.getVodItems(moduleConfig, offset, limit, true);
            }
            case 200:
                break;
            case 300: {
                return vodHandler.getPurchasedTitleItems(offset, limit);
            }
            case 400: {
                // Cast module doesn't have a content provider method. Make sure the response is the same.
                List vodCasts = ((CastModuleDataSource) moduleConfig.getDataSource()).getCastList();
                return Observable.create((emitter) -> emitter.onNext(new DataSource(vodCasts)));
            }
            case 500: {
                return vodHandler.getContentByIds(moduleConfig, offset, limit);
            }
            case 600: {
                // Items listed directly in the configuration take precedence over a remote fetch,
                // and offset and limit are not applied to them. An empty or null list, or a data
                // source that is not a list source, falls back to getBinge.
                if (moduleConfig.getDataSource() instanceof ListModuleDataSource) {
                    List moduleItems = ((ListModuleDataSource) moduleConfig.getDataSource()).getItems();

                    if (!CollectionUtils.isEmpty(moduleItems)) {
                        return Observable.create(emitter -> {
                            emitter.onNext(new DataSource(moduleItems));
                        });
                    }
                }

                return vodHandler.getBinge(moduleConfig.getDataSource(), offset, limit);
            }

            case 800: {
                String pageName = moduleConfig.getDataSourceParamsFilter("page_name");
                // Uses the first configured size when sizes are given, otherwise one less than the
                // global page size. With a page size of 20 and no sizes, 19 highlights are
                // requested.
                int highlightCount = moduleConfig.getDataSource().getParams().getSize() != null ? moduleConfig.getDataSource().getParams().getSize()[0] : Components.get(ApiConfig.class).getPageSize() - 1;
                return vodHandler.getHighlightsContent(pageName, highlightCount);
            }
        }

        // Reached by category_index and by any path that matched no route.
        return null;
    }

}
