package tv.caldelio.threeready.api.log;

import tv.caldelio.threeready.api.log.model.BaseEventKey;
import tv.caldelio.threeready.api.log.model.Event;

/**
 * Base class used to send log information to its destination.
 */
public abstract class EventHandler<PK extends BaseEventKey>  {

    /**
     * Sends a list of logs to a given destination.
     *
     * @param logs The list of events to send.
     */
    public void sendEvents(Iterable<Event<PK>> logs) throws Exception {
        // Events are sent one by one in iteration order. The first exception stops the loop, so
        // the remaining events are not sent.
        for (Event<PK> log : logs) {
            sendEvent(log);
        }
    }

    /**
     * Sends a log to its destination.
     */
    public abstract void sendEvent(Event<PK> log) throws Exception;
}
