package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step which shows the loading screen. The screen finishes the step once it is shown and
 * stays while the next steps run.
 */
public class ShowLoadingScreenStep implements Step {
    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void execute(StepCallback callback) {
        navigator.showLoadingScreen(callback);
    }
}
