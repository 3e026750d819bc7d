/*
 * Builds the same markers single as for a content item, taking the item from a play option.
 */
package tv.caldelio.threeready.ui.utils;

import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.ExpireLruCache;

/**
 * Markers single for the content item of a play option.
 */
public class PlayOptionMarkersSingle extends BaseMarkersSingle {

    public PlayOptionMarkersSingle(PlayOption playOption, ExpireLruCache<Broadcast> nowBroadcastsCache, ExpireLruCache<TvChannel> channelCache) {
        // The item is read before the base constructor runs, so a null play option throws
        // NullPointerException here.
        super(playOption.getContentItem(), nowBroadcastsCache, channelCache);
    }
}
