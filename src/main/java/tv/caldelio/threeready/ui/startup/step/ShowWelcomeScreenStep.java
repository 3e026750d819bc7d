package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step which shows the welcome screen. The screen stays while the next steps run,
 * until HideWelcomeScreenStep removes it.
 */
public class ShowWelcomeScreenStep implements Step {
    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void execute(StepCallback callback) {
        navigator.showWelcomeScreen();
        callback.onFinished();
    }
}
