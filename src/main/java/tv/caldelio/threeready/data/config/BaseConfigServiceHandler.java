/*
 * Abstract base for config service handlers; its constructor only calls LogTag.makeTag for the
 * concrete class.
 */
package tv.caldelio.threeready.data.config;

import android.app.Application;

import tv.caldelio.threeready.api.config.ConfigServiceHandler;
import tv.caldelio.threeready.api.generic.helper.LogTag;

public abstract class BaseConfigServiceHandler implements ConfigServiceHandler {

    public BaseConfigServiceHandler(Application application) {
        LogTag.makeTag(getClass());
    }
}
