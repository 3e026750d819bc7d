package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

/**
 * Create the steps which are necessary on standby state.
 */
public interface StandByStepCreator extends StepCreator, Component {
}
