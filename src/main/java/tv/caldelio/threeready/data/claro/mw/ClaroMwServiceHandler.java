/*
 * Claro's MwServiceHandler passes system update requests straight to the shared MwProxy. The proxy
 * is resolved from the Components registry when the handler is created, so MwProxy must already be
 * registered by then.
 */
package tv.caldelio.threeready.data.claro.mw;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.middleware.MwServiceHandler;

/**
 * Mw service handler configured in Claro Flavor of the app.
 *
 */

public class ClaroMwServiceHandler implements MwServiceHandler {
    private final MwProxy mwProxy = Components.get(MwProxy.class);

    public ClaroMwServiceHandler() {
    }

    @Override
    public void applySystemUpdate() {
        mwProxy.applySystemUpdate();
    }

    @Override
    public void checkSystemUpdate() {
        // All three flags are passed as false on every check.
        mwProxy.checkSystemUpdates(false, false, false);
    }
}
