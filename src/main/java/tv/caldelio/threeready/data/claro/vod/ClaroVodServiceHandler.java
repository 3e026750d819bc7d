/*
 * Refreshes the local store of purchased titles, adding to the shared behaviour of
 * BaseVodServiceHandler. It fetches the titles from the backend proxy and replaces the rows in the
 * VOD content provider in one bulk operation.
 */
package tv.caldelio.threeready.data.claro.vod;

import android.app.Application;
import android.content.ContentValues;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.vod.VodCacheProxy;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.data.claro.generic.model.ClaroPurchasedTitle;
import tv.caldelio.threeready.data.vod.BaseVodServiceHandler;

public class ClaroVodServiceHandler extends BaseVodServiceHandler {

    private static final String TAG = LogTag.makeTag(ClaroVodServiceHandler.class);

    private final Application app;
    private final ClaroVodProxy vodProxy;

    /**
     * Both lookups run when the handler is created; the cache proxy's result is not kept.
     */
    public ClaroVodServiceHandler(Application app) {
        super(app);
        this.app = app;

        // The cast ties this handler to the backend proxy class, so the constructor throws
        // ClassCastException if any other VodProxy is registered.
        vodProxy = (ClaroVodProxy) Components.get(VodProxy.class);
        Components.get(VodCacheProxy.class);
    }

    /**
     * Replaces the purchased titles in the VOD provider with the ones of the backend.
     */
    @Override
    public void updatePurchasedTitles() throws IOException {
        // The same timestamp is written into every row and passed to bulkReplace, so all rows of
        // one refresh share that value.
        long now = System.currentTimeMillis();
        List<ContentValues> rows = new ArrayList<>();
        for (ClaroPurchasedTitle title : vodProxy.getPurchasedTitles()) {
            rows.add(title.toContentValues(now));
        }
        // If getPurchasedTitles throws, the method stops before this step and the existing rows
        // stay as they were.
        SqlUtils.bulkReplace(app.getContentResolver(), VodContract.PurchasedTitle.CONTENT_URI, now, rows);
    }
}
