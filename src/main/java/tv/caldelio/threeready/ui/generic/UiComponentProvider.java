/*
 * A component that supplies the fragments for the UI's screens, such as startup steps, dialogs and
 * the line number screen. Implementations must provide the secret page and the welcome screen.
 * Every other factory returns null by default, so a caller gets null unless the implementation
 * overrides it. Startup screens take a StepCallback so the created fragment can report back to the
 * startup flow.
 */
package tv.caldelio.threeready.ui.generic;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.log.model.DeviceRegistrationError;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.OnDateSelectedListener;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.secret.SecretFragment;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.startup.fragment.WelcomeFragment;

public interface UiComponentProvider extends Component {
    SecretFragment newSecretPageInstance();

    WelcomeFragment newWelcomeScreenInstance();

    /**
     * Default null means a caller must handle the case where no login page exists.
     */
    default StartFragment newLoginPageInstance(StepCallback callback) {
        return null;
    }

    default BaseDialogFragment newDatePickerDialogFragment(long minDate, OnDateSelectedListener onDateSelectedListener) {
        return null;
    }

    default BaseFragment newLinenumberScreen() {
        return null;
    }

    default StartFragment newLoadingScreenInstance(StepCallback callback) {
        return null;
    }

    /**
     * Overload of the no-argument version that receives the registration error to show.
     */
    default BaseFragment newLinenumberScreen(DeviceRegistrationError error) {
        return null;
    }

    default StartFragment newLandingScreenPageInstance(StepCallback callback) {
        return null;
    }

    /**
     * Also receives the contracts the screen should offer.
     */
    default StartFragment newContractScreen(StepCallback callback, List<Contract> contractList) {
        return null;
    }

    default StartFragment newPrivacySettingsMoreInfoScreen(StepCallback callback) {
        return null;
    }

    default StartFragment newSubscriptionDetailsScreenInstance(StepCallback callback) {
        return null;
    }
}
