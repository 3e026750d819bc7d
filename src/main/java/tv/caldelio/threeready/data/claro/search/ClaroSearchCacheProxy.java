package tv.caldelio.threeready.data.claro.search;

import android.app.Application;

/**
 * Search cache proxy implementation based on ClaroTV.
 */
public class ClaroSearchCacheProxy extends BaseSearchCacheProxy {

    /**
     * Adds nothing. All channel queries come from BaseSearchCacheProxy.
     */
    public ClaroSearchCacheProxy(Application application) {
        super(application);
    }
}
