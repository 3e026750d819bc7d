package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step which creates the player surface. The player fragment finishes the step when it
 * is ready, or at once when the surface already exists.
 */
public class InitPlayerStep implements Step {
    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void execute(StepCallback callback) {
        navigator.showPlayerSurface(callback);
    }
}
