/*
 * Computes the UI marker types for one content item inside an RxJava Single. subscribe picks a
 * broadcast, VOD or purchased-title builder by the item's runtime type, and sends either the
 * resulting list or any thrown exception to the emitter. Broadcast markers may need the channel's
 * current broadcast. That broadcast is read from a caller-supplied expiring cache and, on a miss,
 * fetched from the TV cache proxy under a lock on that cache and then stored. Subclasses in this
 * package can override showNowPlaying to keep NOW_PLAYING off broadcasts.
 */
package tv.caldelio.threeready.ui.utils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.module.MarkerType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.ExpireLruCache;
import tv.caldelio.threeready.data.vod.model.PurchasedTitle;
import tv.caldelio.threeready.player.PlaybackDetailsManager;

/**
 * Markers single base for creating markers for
 * a specific content item.
 *
 */
public abstract class BaseMarkersSingle implements SingleOnSubscribe<List<MarkerType>> {
    private static final String TAG = LogTag.makeTag(BaseMarkersSingle.class);

    private static AtomicLong start = new AtomicLong();
    private static AtomicLong calls = new AtomicLong();

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    /**
     * Supplied by the caller and used as the lock when filling a missing channel entry, so
     * instances sharing one cache also share the lock.
     */
    private final ExpireLruCache<Broadcast> nowBroadcastsCache;
    private final AccountHandler accountHandler = Components.get(AccountHandler.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    protected final ContentItem contentItem;

    /**
     * The fields initialised from Components are resolved when the instance is constructed, before
     * this body runs.
     */
    public BaseMarkersSingle(ContentItem contentItem, ExpireLruCache<Broadcast> nowBroadcastsCache, ExpireLruCache<TvChannel> channelCache) {
        this.contentItem = contentItem;
        this.nowBroadcastsCache = nowBroadcastsCache;
    }

    @Override
    public void subscribe(SingleEmitter<List<MarkerType>> emitter) {
        try {
            emitter.onSuccess(provideContentMarkers(contentItem));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Items of any other type get an immutable empty list, so callers must not add to the result
     * in that case.
     */
    private List<MarkerType> provideContentMarkers(ContentItem contentItem) throws Exception {
        List<MarkerType> markers = Collections.emptyList();
        if (contentItem instanceof Broadcast) {
            markers = provideBroadcastMarkers((Broadcast) contentItem);
        } else  if (contentItem instanceof VodItem) {
            markers = provideVodMarkers((VodItem) contentItem);
        } else if (contentItem instanceof PurchasedTitle) {
            markers = providePurchasedTitleMarkers((PurchasedTitle) contentItem);
        }
        return markers;
    }

    /**
     * Markers are appended in a fixed order (PAST, LIVE, NOW_PLAYING, then NOW or UPCOMING), and
     * several can apply at once.
     */
    private List<MarkerType> provideBroadcastMarkers(Broadcast item) throws Exception {
        List<MarkerType> markers = new ArrayList<>();

        if (item.isPast()) {
            markers.add(MarkerType.PAST);
        }

        if (item.isLive()) {
            markers.add(MarkerType.LIVE);
        }

        if (playbackDetailsManager.isContentItemPlaying(item) && showNowPlaying()) {
            markers.add(MarkerType.NOW_PLAYING);
        }

        if (item.isNow()) {
            markers.add(MarkerType.NOW);
        } else {
            // An item that is not current counts as upcoming only if it starts at or after the end
            // of the channel's current broadcast. For example, if the current broadcast ends at
            // 1000, an item starting at 1000 gets UPCOMING and one starting at 900 gets nothing
            // here. If there is no current broadcast, this throws and the whole Single fails.
            Broadcast nowBroadcast = getNowBroadcastForChannel(item.getChannelId());
            if (item.getStart() >= nowBroadcast.getEnd()) {
                markers.add(MarkerType.UPCOMING);
            }
        }

        return markers;
    }

    private List<MarkerType> provideVodMarkers(VodItem item) {
        List<MarkerType> markers = new ArrayList<>();

        if (playbackDetailsManager.isContentItemPlaying(item)) {
            markers.add(MarkerType.NOW_PLAYING);
        }

        // Guests, and items that cannot be watched, get only NOT_INCLUDED instead of the
        // entitlement markers, while NEW is still added in either case.
        if (item.canWatch() && !accountHandler.isGuest()) {
            if (item.isFree()) {
                markers.add(MarkerType.FREE);
            }

            if (item.isSubscribed()) {
                markers.add(MarkerType.SUBSCRIBED);
            }

            if (item.isPurchased()) {
                markers.add(MarkerType.PURCHASED);
            }

            // The rental marker needs both a positive remaining time and the rented flag.
            if (item.getRentalRemainingTime() > 0 && item.isRented()) {
                markers.add(MarkerType.RENTAL_REMAINING_TYPE);
            }
        } else {
            markers.add(MarkerType.NOT_INCLUDED);
        }

        if (item.isNewContent()) {
            markers.add(MarkerType.NEW);
        }

        return markers;
    }

    private List<MarkerType> providePurchasedTitleMarkers(PurchasedTitle title) {
        List<MarkerType> markers = new ArrayList<>();

        if (playbackDetailsManager.isContentItemPlaying(title)) {
            markers.add(MarkerType.NOW_PLAYING);
        }

        return markers;
    }

    private Broadcast getNowBroadcastForChannel(String channelId) throws Exception {
        long startTime = System.nanoTime();
        Broadcast nowBroadcast;
        // The unlocked first lookup lets cache hits skip the lock. The second lookup inside the
        // lock keeps concurrent misses for the same channel from each querying the proxy.
        if ((nowBroadcast = nowBroadcastsCache.get(channelId)) == null) {
            synchronized (nowBroadcastsCache) {
                if ((nowBroadcast = nowBroadcastsCache.get(channelId)) == null) {
                    List<Broadcast> broadcastList = tvCacheProxy.getNowBroadcasts(channelId);
                    // The first element of the proxy's result is taken as the channel's current
                    // broadcast.
                    nowBroadcast =  !broadcastList.isEmpty() ? broadcastList.get(0) : null;
                    if (nowBroadcast == null) {
                        throw new Exception("There is no NOW broadcast in database!");
                    }

                    // The milliseconds left until this broadcast ends are passed as the expiry for
                    // the cached entry.
                    long timeOut = nowBroadcast.getEnd() - System.currentTimeMillis();
                    nowBroadcastsCache.put(channelId, nowBroadcast, timeOut);
                }
            }
        }

        logPerformanceStats(startTime);

        return nowBroadcast;
    }

    /**
     * Returning false keeps NOW_PLAYING off broadcast markers even when the item is playing; VOD
     * and purchased titles ignore this hook.
     */
    boolean showNowPlaying() {
        return true;
    }
    private static void logPerformanceStats(long startTime) {
    }
}
