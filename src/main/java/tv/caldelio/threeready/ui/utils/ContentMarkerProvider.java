package tv.caldelio.threeready.ui.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Single;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.MarkerType;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.ExpireLruCache;

/**
 * Component used for retrieving markers for a specific content item.
 * Markers are used for indicating states for a given item, such as
 * free, new, expiring, live etc. on UI.
 *
 */
public class ContentMarkerProvider implements Component {

    /**
     * The caches are static, so every provider instance and every markers single share them, and
     * resetCache clears them for all callers. Expiry callbacks are posted to the main looper.
     */
    private static final ExpireLruCache<Broadcast> lruCache = new ExpireLruCache<>(new Handler(Looper.getMainLooper()), 300);
    private static final ExpireLruCache<TvChannel> lruChannelCache = new ExpireLruCache<>(new Handler(Looper.getMainLooper()), 300);

    /**
     * Create performing single for content markers.
     * @param contentItem The content item to provide markers for.
     */
    public Single<List<MarkerType>> provideContentMarkers(ContentItem contentItem) {
        // Nothing is computed until subscription. The work runs on whatever scheduler the
        // subscriber picks.
        return Single.create(new ContentMarkersSingle(contentItem, lruCache, lruChannelCache));
    }

    /**
     * Create performing single for content markers.
     * @param playOption The play option to provide markers for.
     */
    public Single<List<MarkerType>> provideContentMarkers(PlayOption playOption) {
        return Single.create(new PlayOptionMarkersSingle(playOption, lruCache, lruChannelCache));
    }

    /**
     * Clear the internal dynamic cache of the content provider.
     */
    public void resetCache() {
        // Both caches are cleared together, so neither keeps entries from before the reset.
        lruCache.clear();
        lruChannelCache.clear();
    }
}
