package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Last step of the first time installation: marks the installation completed, replaces the start
 * screens with home and completes the startup.
 */
public class FtiCompletedStep extends StartupCompletedStep {

    @Override
    public void execute(StepCallback callback) {
        SystemUtils.completeFti(activity);
        navigator.clearBackStack();
        activity.onStartupFinished();
        // Home is shown before the step finishes, so a step queued after this one (CompleteFTLStep)
        // opens its screen over home.
        showScreen();
        callback.onFinished();
    }
}
