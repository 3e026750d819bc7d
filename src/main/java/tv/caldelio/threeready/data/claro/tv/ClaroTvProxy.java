/*
 * Concrete Claro TV proxy that uses ClaroFlavoredTvProxy's network calls as they are.
 */
package tv.caldelio.threeready.data.claro.tv;

import android.app.Application;

/**
 * Claro specific TvProxy.
 */
public class ClaroTvProxy extends ClaroFlavoredTvProxy {

    public ClaroTvProxy(Application app) {
        super(app);
    }
}
