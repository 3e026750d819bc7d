/*
 * Builds the step list for first-time installation by appending step instances to the builder in a
 * fixed order. Unlike the other creators shown, five steps are added through the two-argument
 * addStep together with the predicate from UiUtils.getLoggedInPredicate(), while the rest use the
 * one-argument form. All five predicated steps come after AuthenticationStep. The list ends with
 * SetFTLCompletedStep and then FtiCompletedStep.
 */
package tv.caldelio.threeready.ui.claro.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.FTIStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.claro.startup.step.CacheChannelIconsStep;
import tv.caldelio.threeready.ui.claro.startup.step.SetFTLCompletedStep;
import tv.caldelio.threeready.ui.claro.startup.step.StartFTLStep;
import tv.caldelio.threeready.ui.startup.step.AppStartEventStep;
import tv.caldelio.threeready.ui.startup.step.AuthenticationStep;
import tv.caldelio.threeready.ui.startup.step.CachingStep;
import tv.caldelio.threeready.ui.startup.step.CheckInternetStep;
import tv.caldelio.threeready.ui.startup.step.FtiCompletedStep;
import tv.caldelio.threeready.ui.startup.step.InitParentalControlStep;
import tv.caldelio.threeready.ui.startup.step.InitPlayerStep;
import tv.caldelio.threeready.ui.startup.step.LoadConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadDeviceRamStep;
import tv.caldelio.threeready.ui.startup.step.LoadFontConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadGeolocationStep;
import tv.caldelio.threeready.ui.startup.step.LoadTranslationsStep;
import tv.caldelio.threeready.ui.startup.step.PurchaseOptionStep;
import tv.caldelio.threeready.ui.startup.step.ShowContractScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowDateTimeScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowLandingScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowLoadingScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowSubscriptionDetailsStep;
import tv.caldelio.threeready.ui.startup.step.ShowWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.TimeSyncStep;
import tv.caldelio.threeready.ui.startup.step.UpdateConfigStep;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Implementation of the first time installation step creator.
 */
public class ClaroFtiStepCreator implements FTIStepCreator, Component {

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
        queueBuilder.addStep(new UpdateConfigStep());
        // LoadConfigStep is added again right after UpdateConfigStep, as a fresh instance, the
        // same pairing used in the logout, standby, startup and first-time login lists.
        queueBuilder.addStep(new LoadConfigStep());
        queueBuilder.addStep(new ShowLandingScreenStep());

        // AuthenticationStep is built with the argument true here, whereas the standby and startup
        // lists use the no-argument constructor.
        queueBuilder.addStep(new AuthenticationStep(true));
        // The two-argument addStep receives the predicate along with the step.
        // getLoggedInPredicate() is called once for each predicated step rather than once for the
        // whole list.
        queueBuilder.addStep(new StartFTLStep(), UiUtils.getLoggedInPredicate());
        queueBuilder.addStep(new ShowLoadingScreenStep());
        queueBuilder.addStep(new InitParentalControlStep());
        queueBuilder.addStep(new LoadGeolocationStep());
        // LoadTranslationsStep and LoadFontConfigStep are added a second time, after
        // authentication, as new instances.
        queueBuilder.addStep(new LoadTranslationsStep());
        queueBuilder.addStep(new LoadFontConfigStep());
        queueBuilder.addStep(new LoadDeviceRamStep());
        queueBuilder.addStep(new ShowContractScreenStep(), UiUtils.getLoggedInPredicate());
        // This second ShowLoadingScreenStep has no predicate, so it is added unconditionally right
        // after the predicated contract screen step.
        queueBuilder.addStep(new ShowLoadingScreenStep());
        queueBuilder.addStep(new CacheChannelIconsStep());
        queueBuilder.addStep(new CachingStep());
        queueBuilder.addStep(new ShowSubscriptionDetailsStep(), UiUtils.getLoggedInPredicate());
        queueBuilder.addStep(new InitPlayerStep());
        queueBuilder.addStep(new PurchaseOptionStep(), UiUtils.getLoggedInPredicate());
        queueBuilder.addStep(new SetFTLCompletedStep(), UiUtils.getLoggedInPredicate());
        queueBuilder.addStep(new FtiCompletedStep());
    }
}
