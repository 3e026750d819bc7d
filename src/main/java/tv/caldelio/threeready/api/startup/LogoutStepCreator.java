package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

/**
 * Create the steps which are necessary on logout.
 */
public interface LogoutStepCreator extends StepCreator, Component {
}
