/*
 * Synchronously asks the application, which must implement ComponentsInitializer, to re-initialize
 * its playback components, then finishes the step at once, leaving nothing running for a cancel to
 * stop.
 */
package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step which re-initializes the playback components, after the activity was re-created.
 */
public class ReInitComponentsStep implements Step {
    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void execute(StepCallback callback) {
        ((ComponentsInitializer) navigator.getActivity().getApplication()).reinitPlaybackComponents();
        // Runs only after the re-initialization returns, so the next step sees the new components.
        callback.onFinished();
    }
}
