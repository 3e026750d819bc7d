/*
 * Maps a module's configured data source to a match code: the constructor registers the editorial
 * service name with the path editorial_items under code 100, and resolve builds a URI from the
 * config's service and request method and matches it against that table.
 */
package tv.caldelio.threeready.data.config.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.home.HomeHandler;

public class EditorialDataSourceResolver implements Component {
    private UriMatcher mUriMatcher;

    public EditorialDataSourceResolver() {
        HomeHandler handler = Components.get(HomeHandler.class);

        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(
                ModuleDataSourceService.EDITORIAL.toString(),
                "editorial_items",
                100);
    }

    public Observable resolve(ModuleConfig moduleConfig, int first, int count) {
        // Only authority and path are set, using the same service toString as the constructor, so
        // service EDITORIAL with method editorial_items matches code 100 and any other pair gives
        // UriMatcher.NO_MATCH (-1).
        Uri uri = new Uri.Builder()
                .authority(moduleConfig.getDataSource().getService().toString())
                .path(moduleConfig.getDataSource().getRequest().getMethod())
                .build();

        // Query the mapping for the given uri.
        int id = mUriMatcher.match(uri);

        switch (id) {
            case 100:
                return null;
            default:
                return null;
        }
    }
}
