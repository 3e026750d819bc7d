package tv.caldelio.threeready.data.claro.api.gms;

import android.app.Application;

import tv.caldelio.threeready.data.gms.BaseGmsProxy;

/**
 * Claro flavour of the google advertisement proxy; all behaviour is inherited.
 */
public class ClaroGmsProxy extends BaseGmsProxy {

    /**
     * @param application running for this TV app.
     */
    public ClaroGmsProxy(Application application) {
        super(application);
    }
}
