/*
 * Startup step that takes the current activity from the Navigator component, turns the temporary
 * parental control disable setting off, completes FTL through SystemUtils, and only then tells the
 * callback it has finished.
 */
package tv.caldelio.threeready.ui.claro.startup.step

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.utils.SystemUtils

/**
 * Startup step to set the FTL flag completed.
 */
class SetFTLCompletedStep : Step {

    override fun execute(callback: StepCallback) {
        val activity = Components.get(Navigator::class.java)
                .activity;
        Settings.tempDisabledParentalControl.put(activity, false);
        SystemUtils.completeFtl(activity)
        callback.onFinished();
    }

}
