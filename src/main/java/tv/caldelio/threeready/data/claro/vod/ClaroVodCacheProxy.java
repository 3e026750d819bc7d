/*
 * Reads the purchased titles that are still entitled from the local VOD content provider, one page
 * at a time, and turns the cursor rows into content items.
 */
package tv.caldelio.threeready.data.claro.vod;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;
import java.util.List;

import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodCacheProxy;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.data.vod.PurchasedTitleProjection;

public class ClaroVodCacheProxy implements VodCacheProxy {

    private static final String TAG = LogTag.makeTag(ClaroVodCacheProxy.class);

    private final Application app;

    public ClaroVodCacheProxy(Application app) {
        this.app = app;
    }

    @Override
    public List<? extends ContentItem> queryPurchasedTitles(int start, int count) {
        // Paging travels in the query URI, with count as the limit and start as the offset.
        Uri queryUri = BaseContract.withLimit(VodContract.PurchasedTitle.CONTENT_URI, count, start);
        long now = System.currentTimeMillis();
        // Selects only rows whose entitlement_end is later than the current time in milliseconds.
        // Expired purchases stay in the table but are not returned.
        String selection = VodContract.PurchasedTitle.TABLE_NAME + ".entitlement_end > " + now;

        // Try-with-resources closes the cursor once fromCursor has read it, so the returned list
        // must not depend on the open cursor.
        try (Cursor cursor = app.getContentResolver().query(queryUri, PurchasedTitleProjection.PROJECTION, selection, null, null)) {
            Log.d(TAG, "Found " + cursor.getCount()
                    + " PurchasedTitles with entitlement ending after " + new Date(now));
            return PurchasedTitleProjection.fromCursor(cursor);
        }
    }
}
