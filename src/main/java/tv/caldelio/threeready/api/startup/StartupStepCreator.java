package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

/**
 * Create the steps which are necessary on startup.
 */
public interface StartupStepCreator extends StepCreator, Component {
}
