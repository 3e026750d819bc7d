/*
 * Supplies the offline step list, but addSteps appends nothing to the builder, so this creator
 * contributes no steps.
 */
package tv.caldelio.threeready.ui.claro.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.OfflineStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;

/**
 * Implementation of the offline step creator.
 */
public class ClaroOfflineStepCreator implements OfflineStepCreator, Component {
    @Override
    public void addSteps(StepQueueBuilder queueBuilder) {

    }
}
