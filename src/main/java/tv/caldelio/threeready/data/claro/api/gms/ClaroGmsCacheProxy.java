package tv.caldelio.threeready.data.claro.api.gms;

import android.app.Application;

import tv.caldelio.threeready.data.gms.BaseGmsCacheProxy;

/**
 * Proxy implementation for google ad related information access.
 *
 */
public class ClaroGmsCacheProxy extends BaseGmsCacheProxy {

    /**
     * @param application running for this TV app.
     */
    public ClaroGmsCacheProxy(Application application) {
        // All caching behaviour comes from the base proxy; this flavour adds nothing.
        super(application);
    }
}
