/*
 * Abstract base for VOD service handlers; it adds no behaviour of its own and leaves the
 * VodServiceHandler methods to subclasses.
 */
package tv.caldelio.threeready.data.vod;

import android.app.Application;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.vod.VodServiceHandler;

public abstract class BaseVodServiceHandler implements VodServiceHandler {
    private static final String TAG = LogTag.makeTag(BaseVodServiceHandler.class);

    public BaseVodServiceHandler(Application app){
    }
}
