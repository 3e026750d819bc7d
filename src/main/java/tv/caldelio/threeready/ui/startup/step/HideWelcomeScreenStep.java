package tv.caldelio.threeready.ui.startup.step;

import android.os.Handler;
import android.os.Looper;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Startup step which removes the welcome screen and the other start screens from the back stack.
 * Screens that are not start screens stay.
 */
public class HideWelcomeScreenStep implements Step {
    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void execute(StepCallback callback) {
        // The previous step may finish inside a fragment transaction (the player surface's
        // onViewCreated): the back stack is popped once that transaction is done.
        new Handler(Looper.getMainLooper()).post(() -> run(callback));
    }

    private void run(StepCallback callback) {
        // Pops the start screens above the bottom entry.
        navigator.clearBackStackFromStartUP();

        // The bottom entry is a start screen too when the flow began on an empty stack.
        if (navigator.getContentFragment() instanceof StartFragment) {
            navigator.clearBackStack();
        }
        callback.onFinished();
    }
}
