package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step which shows the landing screen (login, first time user or guest).
 * The screen finishes the step.
 */
public class ShowLandingScreenStep implements Step {
    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void execute(StepCallback callback) {
        navigator.showLandingFragment(callback);
    }
}
