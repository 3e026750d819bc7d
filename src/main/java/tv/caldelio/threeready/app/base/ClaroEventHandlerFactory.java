/*
 * Event handler factory that hands out one logcat-backed handler per event type, creating it on
 * first request and reusing it afterwards.
 */
package tv.caldelio.threeready.app.base;

import android.app.Application;

import java.util.Objects;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.log.EventHandler;

/**
 * A factory to be used during the event handling.
 *
 */
public class ClaroEventHandlerFactory extends BaseEventHandlerFactory implements Component {

    public ClaroEventHandlerFactory(Application application) {
        super(application);
    }

    @Override
    public EventHandler getEventHandler(String type) {
        Objects.requireNonNull(type);
        // computeIfAbsent passes the type to the LogcatEventHandler constructor and creates at
        // most one handler per type, even under concurrent calls. A null type is rejected earlier,
        // by requireNonNull.
        return mEventHandlerPool.computeIfAbsent(type, LogcatEventHandler::new);
    }
}
