/*
 * Starts the first-time launch through SystemUtils and reports the step finished immediately,
 * without waiting for anything.
 */
package tv.caldelio.threeready.ui.claro.startup.step;

import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Startup step used to start the FTL
 */
public class StartFTLStep implements Step {

    @Override
    public void execute(StepCallback stepCallback) {
        SystemUtils.startFTL();
        stepCallback.onFinished();
    }
}
