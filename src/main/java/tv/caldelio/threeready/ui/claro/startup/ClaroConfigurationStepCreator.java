/*
 * Fills a startup step queue for the configuration mode with a fixed list of step objects. The
 * single method addSteps appends a new instance of each step to the given builder in one fixed
 * order and keeps no state, so every call adds the same sequence. The config, translation and font
 * config loads appear twice: once at the start and again later in the list, each time as a fresh
 * instance.
 */
package tv.caldelio.threeready.ui.claro.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.ConfigurationStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.startup.step.AppStartEventStep;
import tv.caldelio.threeready.ui.startup.step.CachingStep;
import tv.caldelio.threeready.ui.startup.step.CheckInternetStep;
import tv.caldelio.threeready.ui.startup.step.HideWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.InitParentalControlStep;
import tv.caldelio.threeready.ui.startup.step.InitPlayerStep;
import tv.caldelio.threeready.ui.startup.step.LoadConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadContractsStep;
import tv.caldelio.threeready.ui.startup.step.LoadFontConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadGeolocationStep;
import tv.caldelio.threeready.ui.startup.step.LoadTranslationsStep;
import tv.caldelio.threeready.ui.startup.step.ReInitComponentsStep;
import tv.caldelio.threeready.ui.startup.step.ShowDateTimeScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.StartupCompletedStep;
import tv.caldelio.threeready.ui.startup.step.TimeSyncStep;
import tv.caldelio.threeready.ui.startup.step.UpdateConfigStep;

/**
 * Implementation of the configuration mode step creator.
 */
public class ClaroConfigurationStepCreator implements ConfigurationStepCreator, Component{
    /**
     * Appends twenty step instances and returns nothing. The builder is never inspected, so the
     * same list is added whatever it already holds.
     */
    @Override
    public void addSteps(StepQueueBuilder queueBuilder) {
        queueBuilder.addStep(new LoadConfigStep());
        queueBuilder.addStep(new LoadTranslationsStep());
        queueBuilder.addStep(new LoadFontConfigStep());

        // ReInitComponentsStep sits between AppStartEventStep and ShowDateTimeScreenStep here,
        // while in the logout, FTI and startup lists those two steps are adjacent. No
        // AuthenticationStep is added in this list.
        queueBuilder.addStep(new ShowWelcomeScreenStep());
        queueBuilder.addStep(new AppStartEventStep());
        queueBuilder.addStep(new ReInitComponentsStep());
        queueBuilder.addStep(new ShowDateTimeScreenStep());
        queueBuilder.addStep(new CheckInternetStep());
        queueBuilder.addStep(new TimeSyncStep());
        queueBuilder.addStep(new InitParentalControlStep());
        queueBuilder.addStep(new UpdateConfigStep());

        // Geolocation and contracts are added before the second round of LoadConfigStep,
        // LoadTranslationsStep and LoadFontConfigStep, and each of those is a new object rather
        // than a reused earlier instance.
        queueBuilder.addStep(new LoadGeolocationStep());
        queueBuilder.addStep(new LoadContractsStep());
        queueBuilder.addStep(new LoadConfigStep());
        queueBuilder.addStep(new LoadTranslationsStep());
        queueBuilder.addStep(new LoadFontConfigStep());
        queueBuilder.addStep(new CachingStep());
        queueBuilder.addStep(new InitPlayerStep());

        queueBuilder.addStep(new HideWelcomeScreenStep());
        queueBuilder.addStep(new StartupCompletedStep());
    }
}
