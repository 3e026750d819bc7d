/*
 * Defines the step list used after logout by appending fresh step instances to the supplied
 * builder in a fixed order. Its outline matches the configuration list: loads, welcome screen,
 * connectivity and time steps, a config update, caching and player init, then
 * HideWelcomeScreenStep and StartupCompletedStep. It has no ReInitComponentsStep,
 * LoadGeolocationStep or LoadContractsStep, and it adds ShowLoadingScreenStep and
 * CacheChannelIconsStep. No authentication step is added.
 */
package tv.caldelio.threeready.ui.claro.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.LogoutStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.claro.startup.step.CacheChannelIconsStep;
import tv.caldelio.threeready.ui.startup.step.AppStartEventStep;
import tv.caldelio.threeready.ui.startup.step.CachingStep;
import tv.caldelio.threeready.ui.startup.step.CheckInternetStep;
import tv.caldelio.threeready.ui.startup.step.HideWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.InitParentalControlStep;
import tv.caldelio.threeready.ui.startup.step.InitPlayerStep;
import tv.caldelio.threeready.ui.startup.step.LoadConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadFontConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadTranslationsStep;
import tv.caldelio.threeready.ui.startup.step.ShowDateTimeScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowLoadingScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.StartupCompletedStep;
import tv.caldelio.threeready.ui.startup.step.TimeSyncStep;
import tv.caldelio.threeready.ui.startup.step.UpdateConfigStep;

/**
 * Implementation of the logout step creator.
 */
public class ClaroLogoutStepCreator implements LogoutStepCreator, Component {
    @Override
    public void addSteps(StepQueueBuilder queueBuilder) {
        queueBuilder.addStep(new LoadConfigStep());
        queueBuilder.addStep(new LoadTranslationsStep());
        queueBuilder.addStep(new LoadFontConfigStep());

        queueBuilder.addStep(new ShowWelcomeScreenStep());
        queueBuilder.addStep(new AppStartEventStep());
        queueBuilder.addStep(new ShowDateTimeScreenStep());
        queueBuilder.addStep(new CheckInternetStep());
        queueBuilder.addStep(new TimeSyncStep());
        // InitParentalControlStep comes before UpdateConfigStep here, as in the configuration
        // list, while the startup and standby lists add it after AuthenticationStep.
        queueBuilder.addStep(new InitParentalControlStep());
        queueBuilder.addStep(new UpdateConfigStep());
        queueBuilder.addStep(new LoadConfigStep());

        // Translations and font config are added a second time after the config reload, each as a
        // new object.
        queueBuilder.addStep(new LoadTranslationsStep());
        queueBuilder.addStep(new LoadFontConfigStep());
        queueBuilder.addStep(new ShowLoadingScreenStep());
        // CacheChannelIconsStep comes from the claro step package and is placed before the shared
        // CachingStep, the same order as the FTI and first-time login lists; the startup list uses
        // the reverse order.
        queueBuilder.addStep(new CacheChannelIconsStep());
        queueBuilder.addStep(new CachingStep());
        queueBuilder.addStep(new InitPlayerStep());

        queueBuilder.addStep(new HideWelcomeScreenStep());
        queueBuilder.addStep(new StartupCompletedStep());
    }
}
