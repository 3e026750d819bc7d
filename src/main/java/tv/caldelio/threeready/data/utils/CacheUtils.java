/*
 * Wipes locally cached data. clearCaches empties twelve content-provider tables holding config,
 * TV, purchased VOD and event data, then clears Glide's on-disk image cache through
 * clearImageCache. Exceptions from either step are logged rather than thrown to the caller.
 */
package tv.caldelio.threeready.data.utils;

import android.content.ContentResolver;
import android.content.Context;

import com.bumptech.glide.Glide;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.EventContract;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.vod.VodContract;

/**
 * Utility class to handle cache cleanup tasks.
 */
public class CacheUtils {
    static final String TAG = LogTag.makeTag(CacheUtils.class);

    /**
     * Glide's clearDiskCache must run off the main thread. If it throws, for that reason or any
     * other, the error is only logged, so call this from a background thread.
     */
    public static void clearImageCache(Context context) {
        try {
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            Log.w(TAG, "Failed to clear image cache", e);
        }
    }

    public static void clearCaches(Context context) {
        long startNs = System.nanoTime();

        // A single try covers every delete, so if one delete throws, the remaining tables are left
        // untouched and the timing log is skipped.
        try {
            ContentResolver resolver = context.getContentResolver();
            // As a SQL where clause, "1" is true for every row, so each call empties its whole
            // table.
            resolver.delete(ConfigContract.Session.CONTENT_URI, "1", null);
            resolver.delete(ConfigContract.Translations.CONTENT_URI, "1", null);
            resolver.delete(ConfigContract.Product.CONTENT_URI, "1", null);
            resolver.delete(TvContract.Channel.CONTENT_URI, "1", null);
            resolver.delete(TvContract.PlaybackOption.CONTENT_URI, "1", null);
            resolver.delete(TvContract.Broadcast.CONTENT_URI, "1", null);
            resolver.delete(TvContract.Favorites.CONTENT_URI, "1", null);
            resolver.delete(VodContract.PurchasedTitle.CONTENT_URI, "1", null);
            resolver.delete(EventContract.Log.CONTENT_URI, "1", null);
            resolver.delete(EventContract.EventDetail.CONTENT_URI, "1", null);
            resolver.delete(EventContract.Event.CONTENT_URI, "1", null);
            resolver.delete(EventContract.EventRegister.CONTENT_URI, "1", null);

            Log.d(TAG, "Cleared caches in " + TimeUtils.nanoDeltaMillis(startNs) + " ms");
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear caches", e);
        }

        // Clear the image cache as well.
        clearImageCache(context);
    }
}
