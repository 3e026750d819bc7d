/*
 * Claro middleware handler that takes all of its behaviour from BaseMwHandler and can be
 * registered as a Component for lookup.
 */
package tv.caldelio.threeready.data.claro.mw;

import android.app.Application;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.data.mw.BaseMwHandler;

/**
 * Claro Mw handler.
 *
 */
public class ClaroMwHandler extends BaseMwHandler implements Component {
    public ClaroMwHandler(Application application) {
        super(application);
    }

}
