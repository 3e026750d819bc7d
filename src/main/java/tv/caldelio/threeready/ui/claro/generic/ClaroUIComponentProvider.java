/*
 * Supplies the concrete screens and dialogs that shared startup and UI code asks for through the
 * UiComponentProvider interface. Each method only builds one fragment and hands its arguments
 * straight through: step callbacks, contracts, a registration error, or a default date with its
 * listener. The returned fragment is then shown by the caller, for example the navigator, which
 * wraps startup screens in the content overlay. No state is kept between calls, so each call
 * returns a new instance.
 */
package tv.caldelio.threeready.ui.claro.generic;

import java.util.List;

import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.log.model.DeviceRegistrationError;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.claro.login.fragment.ClaroLoginFragment;
import tv.caldelio.threeready.ui.claro.login.fragment.LineNumberFragment;
import tv.caldelio.threeready.ui.claro.secret.ClaroSecretFragment;
import tv.caldelio.threeready.ui.claro.startup.fragment.ClaroContractsScreen;
import tv.caldelio.threeready.ui.claro.startup.fragment.ClaroFlavoreLoadingScreen;
import tv.caldelio.threeready.ui.claro.startup.fragment.ClaroFlavoredLandingScreen;
import tv.caldelio.threeready.ui.claro.startup.fragment.ClaroFtiSubscribtionDetailsScreen;
import tv.caldelio.threeready.ui.claro.startup.fragment.ClaroWelcomeFragment;
import tv.caldelio.threeready.ui.claro.startup.fragment.PrivacySettingsMoreInfoFragment;
import tv.caldelio.threeready.ui.claro.tvguide.fragment.EpgDatePickerDialogFragment;
import tv.caldelio.threeready.ui.generic.UiComponentProvider;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.OnDateSelectedListener;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.secret.SecretFragment;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.startup.fragment.WelcomeFragment;

/**
 * Stateless: every factory call builds a fresh fragment through that fragment's own newInstance
 * method or constructor.
 */
public class ClaroUIComponentProvider implements UiComponentProvider {
    @Override
    public SecretFragment newSecretPageInstance() {
        return new ClaroSecretFragment();
    }

    @Override
    public WelcomeFragment newWelcomeScreenInstance() {
        return ClaroWelcomeFragment.newInstance();
    }

    /**
     * The callback is passed into the fragment, so the fragment can tell the startup flow when its
     * step is done.
     */
    @Override
    public StartFragment newPrivacySettingsMoreInfoScreen(StepCallback stepCallback) {
        return PrivacySettingsMoreInfoFragment.newInstance(stepCallback);
    }

    /**
     * Two overloads exist. This one opens the line number screen with no message, and the next one
     * passes a device registration error for the screen to receive.
     */
    @Override
    public BaseFragment newLinenumberScreen() {
        return LineNumberFragment.newInstance();
    }

    @Override
    public BaseFragment newLinenumberScreen(DeviceRegistrationError message) {
        return LineNumberFragment.newInstance(message);
    }

    /**
     * The default date is a long handed through untouched, and the listener receives the user's
     * choice from the date picker.
     */
    @Override
    public BaseDialogFragment newDatePickerDialogFragment(long defaultDateSelected, OnDateSelectedListener dateSelectedListener) {
        return EpgDatePickerDialogFragment.newInstance(defaultDateSelected, dateSelectedListener);
    }

    @Override
    public StartFragment newLandingScreenPageInstance(StepCallback stepCallback) {
        return ClaroFlavoredLandingScreen.newInstance(stepCallback);
    }


    /**
     * The login screen returned here reports success through the same step callback, or restarts
     * startup when it has none.
     */
    @Override
    public StartFragment newLoginPageInstance(StepCallback stepCallback) {
        return ClaroLoginFragment.newInstance(stepCallback);
    }

    @Override
    public StartFragment newLoadingScreenInstance(StepCallback stepCallback) {
        return ClaroFlavoreLoadingScreen.newInstance(stepCallback);
    }

    @Override
    public StartFragment newSubscriptionDetailsScreenInstance(StepCallback stepCallback) {
        return ClaroFtiSubscribtionDetailsScreen.newInstance(stepCallback);
    }

    /**
     * The contract list goes to the contracts screen as given, and the provider does not filter or
     * copy it.
     */
    @Override
    public StartFragment newContractScreen(StepCallback stepCallback, List<Contract> contracts) {
        return ClaroContractsScreen.newInstance(stepCallback, contracts);
    }



}
