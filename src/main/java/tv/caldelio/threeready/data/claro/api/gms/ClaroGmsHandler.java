package tv.caldelio.threeready.data.claro.api.gms;

import android.app.Application;

import tv.caldelio.threeready.data.gms.BaseGmsHandler;

/**
 * Data handler to manage google advertisement related information.
 *
 */
public class ClaroGmsHandler extends BaseGmsHandler {

    /**
     * Construct the base google advertisement manager.
     *
     * @param application of this TV app.
     */
    public ClaroGmsHandler(Application application) {
        // Only passes the application on; all advertisement handling is inherited from the base
        // handler.
        super(application);
    }
}
