package tv.caldelio.threeready.data.generic;

import android.os.Handler;
import android.util.LruCache;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Cache implementation where items will expire after a specific time.
 */
public class ExpireLruCache<T> {
    private static final String TAG = LogTag.makeTag(ExpireLruCache.class);

    private final Handler handler;

    /**
     * Cache with automatically removal when the max size is reached(LRU).
     */
    private final LruCache<String, T> cache;

    /**
     * Removals run on this handler's thread. maxSize counts entries, since sizeOf is not
     * overridden.
     */
    public ExpireLruCache(Handler handler, int maxSize) {
        this.handler = handler;
        cache = new LruCache<>(maxSize);
    }

    /**
     * Add new item to the cache with an expiration time.
     * The item will be removed automatically after the time.
     *
     * @param key Unique key of the item stored in the cache.
     * @param item Item to store in the cache.
     * @param createExpireTime Time after which the item will be removed.
     */
    public void put(String key, T item, long createExpireTime) {
        // A pending removal for the same key is not cancelled. It will remove this newer item when
        // it fires.
        cache.put(key, item);

        // postDelayed takes the delay in milliseconds.
        handler.postDelayed(new RemoveFromCacheRunnable(key), createExpireTime);
    }

    /**
     * @param key The key of the item to return from the cache.
     * @return The item mapped to the given key in the cache.
     */
    public T get(String key) {
        return cache.get(key);
    }

    /**
     * Reset the cache.
     */
    public void clear() {
        // Pending expiry removals stay posted. On a missing key they do nothing.
        cache.evictAll();
    }

    /**
     * Runnable to remove an item after the expiration time is over.
     */
    private class RemoveFromCacheRunnable implements Runnable {
        private final String key;

        RemoveFromCacheRunnable(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            Log.d(TAG, "Key ["+ key +"] removed from cache due to expiration!");
            cache.remove(key);
        }
    }
}
