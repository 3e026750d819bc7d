/*
 * Logs the Started event and reports the step finished at once, inside execute on the calling
 * thread, so the startup flow moves on without waiting.
 */
package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.UILogEvent;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;

/**
 * Startup step which logs the application start event.
 */
public class AppStartEventStep implements Step {

    @Override
    public void execute(StepCallback callback) {
        Log.event(UILogEvent.Started);
        callback.onFinished();
    }
}
