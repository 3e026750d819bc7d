package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

/**
 * Create the step which are necessary when the application went offline.
 */
public interface OfflineStepCreator extends StepCreator, Component {
}
