/*
 * Maps a module's data source to a Netflix recommendations stream. resolve builds a URI from the
 * data source's service name (authority) and request method (path), then matches it against the
 * static matcher, which holds the NETFLIX authority and one registered path. For the
 * recommendations id it returns the handler's observable, limited to one item with a one-second
 * timeout; for any other id it returns null.
 */
package tv.caldelio.threeready.data.netflix.resolver;

import android.net.Uri;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.data.netflix.NetflixHandler;

/**
 * Resolver for data sources with service NETFLIX.
 *
 * UriId is used to uniquely identify data source request URL.
 *
 */
public class NetflixDataSourceResolver implements Component {

    NetflixHandler mNetflixHandler = Components.get(NetflixHandler.class);

    private static final UriMatcher<UriId> sUriMatcher = new UriMatcher<>(ModuleDataSourceService.NETFLIX.toString(), UriId.class);
    enum UriId {
        NETFLIX_RECOMMENDATIONS("netflix_recommendations");

        private final String mContentUri;

        UriId(String pContentUri) {
            mContentUri = pContentUri;
        }

        String getContentUri() {
            return mContentUri;
        }
    }

    static {
        // Registers the path "netflix_recommendations", so a NETFLIX data source whose request
        // method is that string resolves to NETFLIX_RECOMMENDATIONS.
        sUriMatcher.add(UriId.NETFLIX_RECOMMENDATIONS, UriId.NETFLIX_RECOMMENDATIONS.getContentUri());
    }


    public Observable resolve(ModuleConfig pModuleConfig) {

        // The service name becomes the authority and the request method becomes the path. Service
        // NETFLIX with method "netflix_recommendations" therefore matches the registered entry.
        Uri uri = new Uri.Builder()
                .authority(pModuleConfig.getDataSource().getService().toString())
                .path(pModuleConfig.getDataSource().getRequest().getMethod())
                .build();

        UriId uriId = sUriMatcher.matchEnum(uri);
        switch (uriId) {
            case NETFLIX_RECOMMENDATIONS:
                // take(1) completes the stream after the first item. timeout fails it with a
                // TimeoutException if the handler emits nothing within one second.
                return mNetflixHandler.getRecommendations(pModuleConfig.getDataSource().getParams()).timeout(1, TimeUnit.SECONDS).take(1);
            default:
                return null;
        }
    }
}
