/*
 * Builds the step list for standby by appending fourteen new step instances to the builder in a
 * fixed order. Unlike the configuration, logout, startup and FTI lists, it loads no translations
 * or font config and adds no AppStartEventStep. It ends with StandByCompletedStep instead of a
 * startup or FTI completion step.
 */
package tv.caldelio.threeready.ui.claro.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.StandByStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.startup.step.AuthenticationStep;
import tv.caldelio.threeready.ui.startup.step.CachingStep;
import tv.caldelio.threeready.ui.startup.step.CheckInternetStep;
import tv.caldelio.threeready.ui.startup.step.HideWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.InitParentalControlStep;
import tv.caldelio.threeready.ui.startup.step.InitPlayerStep;
import tv.caldelio.threeready.ui.startup.step.LoadConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadContractsStep;
import tv.caldelio.threeready.ui.startup.step.LoadGeolocationStep;
import tv.caldelio.threeready.ui.startup.step.ShowDateTimeScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.StandByCompletedStep;
import tv.caldelio.threeready.ui.startup.step.TimeSyncStep;
import tv.caldelio.threeready.ui.startup.step.UpdateConfigStep;

/**
 * Implementation of the standby step creator.
 */
public class ClaroStandByStepCreator implements StandByStepCreator, Component {
    @Override
    public void addSteps(StepQueueBuilder queueBuilder) {
        queueBuilder.addStep(new ShowWelcomeScreenStep());
        queueBuilder.addStep(new ShowDateTimeScreenStep());
        queueBuilder.addStep(new CheckInternetStep());
        queueBuilder.addStep(new TimeSyncStep());
        queueBuilder.addStep(new UpdateConfigStep());
        queueBuilder.addStep(new LoadConfigStep());
        // AuthenticationStep uses its no-argument constructor here. It follows UpdateConfigStep
        // and LoadConfigStep and comes before CachingStep and the parental control, geolocation
        // and contract steps.
        queueBuilder.addStep(new AuthenticationStep());
        queueBuilder.addStep(new CachingStep());
        queueBuilder.addStep(new InitParentalControlStep());
        queueBuilder.addStep(new LoadGeolocationStep());
        queueBuilder.addStep(new LoadContractsStep());
        queueBuilder.addStep(new InitPlayerStep());
        // HideWelcomeScreenStep pairs with the ShowWelcomeScreenStep that opens the list, and
        // StandByCompletedStep is added last.
        queueBuilder.addStep(new HideWelcomeScreenStep());
        queueBuilder.addStep(new StandByCompletedStep());
    }
}
