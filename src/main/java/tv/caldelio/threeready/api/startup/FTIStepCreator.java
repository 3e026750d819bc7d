package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

/**
 * Create the steps which are necessary for the first time install.
 */
public interface FTIStepCreator extends StepCreator, Component {
}
