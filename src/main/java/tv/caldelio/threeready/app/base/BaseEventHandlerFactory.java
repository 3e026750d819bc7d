/*
 * Base event handler factory that holds a thread-safe pool of handlers keyed by type for
 * subclasses to fill; the application argument is not kept.
 */
package tv.caldelio.threeready.app.base;

import android.app.Application;

import java.util.concurrent.ConcurrentHashMap;

import tv.caldelio.threeready.api.log.EventHandler;
import tv.caldelio.threeready.api.log.helper.EventHandlerFactory;

public abstract class BaseEventHandlerFactory implements EventHandlerFactory {
    protected final ConcurrentHashMap<String, EventHandler> mEventHandlerPool = new ConcurrentHashMap<>();

    public BaseEventHandlerFactory(Application application) {
    }
}
