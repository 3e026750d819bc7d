package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.AuthenticationTrigger;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step which authenticates the user with the stored session. Guests are not
 * authenticated.
 * When the authentication fails, the login (QR or user and password) is offered if the step was
 * created with showLogin, else the authentication failed alert.
 */
public class AuthenticationStep implements Step {
    private static final String TAG = LogTag.makeTag(AuthenticationStep.class);

    private final AccountHandler accountHandler = Components.get(AccountHandler.class);
    private final Navigator navigator = Components.get(Navigator.class);

    /**
     * True to offer the login when the stored session does not authenticate (first time install).
     */
    private final boolean showLogin;

    private Disposable disposable;

    public AuthenticationStep() {
        this(false);
    }

    public AuthenticationStep(boolean showLogin) {
        this.showLogin = showLogin;
    }

    @Override
    public void execute(StepCallback callback) {
        if (accountHandler.isGuest()) {
            Log.d(TAG, "guest mode will ignore this step.");
            callback.onFinished();
            return;
        }

        RxUtils.disposeSilently(disposable);
        disposable = accountHandler.authenticate(AuthenticationTrigger.STARTUP)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onFinished, e -> {
                    Log.e(TAG, "Authentication failed.", e);
                    if (showLogin) {
                        showLogin(callback);
                    } else {
                        // The alert retries or restarts the startup flow.
                        navigator.showAuthenticationFailedAlert();
                    }
                });
    }

    /**
     * A successful login finishes the step; back from the login goes back to the previous step
     * as a guest.
     */
    private void showLogin(StepCallback callback) {
        if (Components.get(AppConfig.class).getMiscellaniousSettings().isQrLoginEnabled()) {
            // The QR dialog finishes the step itself.
            navigator.showLinkedQrCodeDialog(null, callback);
        } else {
            navigator.showLoginDialog(callback::onFinished, callback);
        }
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
