/*
 * Defines the step list for the first-time login flow by appending fixed step instances to the
 * builder passed to addSteps. The list opens with StartFTLStep and then a loading screen and a
 * contract screen. A loading screen follows again before the load, caching and init steps. It ends
 * with FtiCompletedStep followed by CompleteFTLStep, and no state is kept between calls.
 */
package tv.caldelio.threeready.ui.claro.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.FirstTimeLoginStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.claro.startup.step.CacheChannelIconsStep;
import tv.caldelio.threeready.ui.claro.startup.step.CompleteFTLStep;
import tv.caldelio.threeready.ui.claro.startup.step.StartFTLStep;
import tv.caldelio.threeready.ui.startup.step.CachingStep;
import tv.caldelio.threeready.ui.startup.step.FtiCompletedStep;
import tv.caldelio.threeready.ui.startup.step.InitParentalControlStep;
import tv.caldelio.threeready.ui.startup.step.InitPlayerStep;
import tv.caldelio.threeready.ui.startup.step.LoadConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadContractsStep;
import tv.caldelio.threeready.ui.startup.step.LoadDeviceRamStep;
import tv.caldelio.threeready.ui.startup.step.LoadGeolocationStep;
import tv.caldelio.threeready.ui.startup.step.PurchaseOptionStep;
import tv.caldelio.threeready.ui.startup.step.ShowContractScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowLoadingScreenStep;
import tv.caldelio.threeready.ui.startup.step.UpdateConfigStep;

/**
 * Implementation of the first time login step creator.
 */
public class ClaroFirstTimeLoginStepCreator implements FirstTimeLoginStepCreator, Component {

    @Override
    public void addSteps(StepQueueBuilder queueBuilder) {

        // StartFTLStep, CacheChannelIconsStep and CompleteFTLStep come from the claro startup.step
        // package, and the rest come from the shared ui.startup.step package.
        queueBuilder.addStep(new StartFTLStep());

        queueBuilder.addStep(new ShowLoadingScreenStep());
        queueBuilder.addStep(new ShowContractScreenStep());

        // ShowLoadingScreenStep is added a second time, as a new instance, right after
        // ShowContractScreenStep.
        queueBuilder.addStep(new ShowLoadingScreenStep());
        // As in the logout, standby, startup and FTI lists, LoadConfigStep directly follows
        // UpdateConfigStep. This list adds no translation or font config step.
        queueBuilder.addStep(new UpdateConfigStep());
        queueBuilder.addStep(new LoadConfigStep());
        queueBuilder.addStep(new LoadGeolocationStep());
        queueBuilder.addStep(new LoadContractsStep());
        queueBuilder.addStep(new LoadDeviceRamStep());
        queueBuilder.addStep(new CacheChannelIconsStep());
        queueBuilder.addStep(new CachingStep());
        queueBuilder.addStep(new InitParentalControlStep());
        queueBuilder.addStep(new InitPlayerStep());
        queueBuilder.addStep(new PurchaseOptionStep());
        queueBuilder.addStep(new FtiCompletedStep());
        queueBuilder.addStep(new CompleteFTLStep());
    }
}
