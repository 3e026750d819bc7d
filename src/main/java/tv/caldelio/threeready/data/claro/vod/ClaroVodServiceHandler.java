package tv.caldelio.threeready.data.claro.vod;

import android.app.Application;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.vod.VodCacheProxy;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.data.vod.BaseVodServiceHandler;

public class ClaroVodServiceHandler extends BaseVodServiceHandler {

    private static final String TAG = LogTag.makeTag(ClaroVodServiceHandler.class);

    /**
     * Both lookups run when the handler is created, and their results are not kept.
     */
    public ClaroVodServiceHandler(Application app) {
        super(app);

        Components.get(VodProxy.class);
        Components.get(VodCacheProxy.class);
    }

    @Override
    public void updatePurchasedTitles() {
    }
}
