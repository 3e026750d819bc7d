/*
 * A StepCreator that is also a Component; implementers only supply addSteps.
 */
package tv.caldelio.threeready.api.startup;

import tv.caldelio.lib.di.Component;

public interface FirstTimeLoginStepCreator extends StepCreator, Component {
}
