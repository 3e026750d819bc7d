/*
 * Wraps BaseMarkersSingle for a plain content item: the item and the now-broadcast and channel
 * caches go to the base unchanged, and all behaviour comes from there.
 */
package tv.caldelio.threeready.ui.utils;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.ExpireLruCache;

/**
 * Markers single for a content item.
 */
public class ContentMarkersSingle extends BaseMarkersSingle {

    public ContentMarkersSingle(ContentItem contentItem, ExpireLruCache<Broadcast> nowBroadcastsCache, ExpireLruCache<TvChannel> channelCache) {
        super(contentItem, nowBroadcastsCache, channelCache);
    }
}
