package tv.caldelio.threeready.app.base;

import android.app.Application;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.log.EventHandler;

/**
 * A factory to be used during the event handling.
 *
 */
public class ClaroEventHandlerFactory extends BaseEventHandlerFactory implements Component {

    /**
     * A separate map from the inherited pool of the same name; lookups here never see entries in
     * the base one.
     */
    private final ConcurrentHashMap<String, EventHandler> mEventHandlerPool = new ConcurrentHashMap<>();

    public ClaroEventHandlerFactory(Application application) {
        super(application);
    }

    @Override
    public EventHandler getEventHandler(String type) {
        // Handlers are cached per type, so repeated calls reuse the pooled entry.
        EventHandler eventHandler = mEventHandlerPool.get(type);
        if (eventHandler == null) {
            Objects.requireNonNull(type);
            mEventHandlerPool.put(type, eventHandler);
        }
        return eventHandler;
    }
}
