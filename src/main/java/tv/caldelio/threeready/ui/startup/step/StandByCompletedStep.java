package tv.caldelio.threeready.ui.startup.step;

/**
 * Last step of the flow run after standby. The flow starts on a cleared back stack, so it ends
 * like the startup.
 */
public class StandByCompletedStep extends StartupCompletedStep {

    //no additional logic to base one
}
