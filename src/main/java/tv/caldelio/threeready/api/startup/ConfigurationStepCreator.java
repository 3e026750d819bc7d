/*
 * A marker type joining StepCreator's addSteps contract with Component; it adds no members.
 */
package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

public interface ConfigurationStepCreator extends StepCreator, Component {
}
