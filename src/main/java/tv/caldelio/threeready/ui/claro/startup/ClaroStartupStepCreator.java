/*
 * Defines the regular startup step list by appending twenty-three new step instances to the
 * builder in a fixed order. The list opens with ShowDateTimeScreenStep and the config, translation
 * and font loads. It then adds the welcome screen, connectivity and time steps, a config update
 * and reload, and authentication. After that come the remaining data, caching and player steps,
 * then HideWelcomeScreenStep and StartupCompletedStep. Several step types are added twice, each
 * time as a separate object.
 */
package tv.caldelio.threeready.ui.claro.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.StartupStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.claro.startup.step.CacheChannelIconsStep;
import tv.caldelio.threeready.ui.startup.step.AppStartEventStep;
import tv.caldelio.threeready.ui.startup.step.AuthenticationStep;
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
import tv.caldelio.threeready.ui.startup.step.ShowDateTimeScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowLoadingScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.StartupCompletedStep;
import tv.caldelio.threeready.ui.startup.step.TimeSyncStep;
import tv.caldelio.threeready.ui.startup.step.UpdateConfigStep;

/**
 * Implementation of the startup step creator.
 */
public class ClaroStartupStepCreator implements StartupStepCreator, Component {
    @Override
    public void addSteps(StepQueueBuilder queueBuilder) {

        // Build the default queue.
        queueBuilder.addStep(new ShowDateTimeScreenStep());
        queueBuilder.addStep(new LoadConfigStep());
        queueBuilder.addStep(new LoadTranslationsStep());
        queueBuilder.addStep(new LoadFontConfigStep());

        queueBuilder.addStep(new ShowWelcomeScreenStep());
        queueBuilder.addStep(new AppStartEventStep());
        // This is the second ShowDateTimeScreenStep in the list; the first opens the queue ahead
        // of LoadConfigStep. The configuration, logout, standby and FTI lists add it only once.
        queueBuilder.addStep(new ShowDateTimeScreenStep());
        queueBuilder.addStep(new CheckInternetStep());
        queueBuilder.addStep(new TimeSyncStep());
        queueBuilder.addStep(new UpdateConfigStep());
        queueBuilder.addStep(new LoadConfigStep());
        // Authentication is added after the config update and reload and before parental control
        // and the loading screen.
        queueBuilder.addStep(new AuthenticationStep());
        queueBuilder.addStep(new InitParentalControlStep());
        queueBuilder.addStep(new ShowLoadingScreenStep());

        // Translations and font config are added again after authentication, as new instances,
        // followed by geolocation and contracts.
        queueBuilder.addStep(new LoadTranslationsStep());
        queueBuilder.addStep(new LoadFontConfigStep());
        queueBuilder.addStep(new LoadGeolocationStep());
        queueBuilder.addStep(new LoadContractsStep());
        queueBuilder.addStep(new CachingStep());
        // Here CacheChannelIconsStep follows CachingStep, the reverse of the logout, FTI and
        // first-time login lists.
        queueBuilder.addStep(new CacheChannelIconsStep());
        queueBuilder.addStep(new InitPlayerStep());

        queueBuilder.addStep(new HideWelcomeScreenStep());
        queueBuilder.addStep(new StartupCompletedStep());

    }
}
