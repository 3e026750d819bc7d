package tv.caldelio.threeready.app.base;

import tv.caldelio.threeready.api.log.EventHandler;
import tv.caldelio.threeready.api.log.model.BaseEventKey;
import tv.caldelio.threeready.api.log.model.Event;

/**
 * Event handler that sends the events to the device log, tagged with the handler id,
 * where the log upload of the secret page collects them.
 */
public class LogcatEventHandler extends EventHandler<BaseEventKey> {

    private final String handlerId;

    public LogcatEventHandler(String handlerId) {
        this.handlerId = handlerId;
    }

    @Override
    public void sendEvent(Event<BaseEventKey> log) {
        android.util.Log.i("Event:" + handlerId, log.toString());
    }
}
