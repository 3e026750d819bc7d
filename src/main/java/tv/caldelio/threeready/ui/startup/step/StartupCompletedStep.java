package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Last step of the startup: tells the activity that the startup finished and shows home.
 */
public class StartupCompletedStep implements Step {
    protected final Navigator navigator = Components.get(Navigator.class);
    protected final MainActivity activity = navigator.getActivity();

    @Override
    public void execute(StepCallback callback) {
        activity.onStartupFinished();
        callback.onFinished();
        showScreen();
    }

    /**
     * Shows the first screen after the startup.
     */
    protected void showScreen() {
        navigator.showHome();
    }
}
