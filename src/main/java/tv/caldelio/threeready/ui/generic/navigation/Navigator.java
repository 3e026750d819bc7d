/*
 * Adds two dialogs to the shared navigation logic of FlavoredNavigator. The first is an
 * authentication-failure alert that either retries authentication or restarts the startup flow.
 * The second is an exit confirmation that BackKeyHandler opens and keeps a reference to. Both are
 * built from translated texts and passed to showDialog, so their visibility and stacking follow
 * that method. The logout subscription field is disposed whenever the activity stops.
 */
package tv.caldelio.threeready.ui.generic.navigation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.AuthenticationTrigger;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.startup.types.FlowType;

/**
 * Helper class to centralize the Fragment and Activity transition logic.
 */
public abstract class Navigator extends FlavoredNavigator implements Component {
    // Startup flow.
    protected final StartupFlow startupFlow = Components.get(StartupFlow.class);

    /**
     * Disposed in onActivityStopped.
     */
    private Disposable logoutDisposable;

    @Override
    public void init(MainActivity activity) {
        super.init(activity);
    }

    /**
     * Shows the authentication failed alert. Offers the user to retry the authentication,
     * or to restart the startup flow.
     */
    public void showAuthenticationFailedAlert() {
        // Build the dialog with the message, which indicates the problem and
        // the user can select from two possible actions.
        BaseButtonDialog dialog = new AlertDialog.Builder()
                .title(translator.get("ERR_PROVISIONING_GENERIC_MESSAGE_HEADER"))
                .description(translator.get("ERR_PROVISIONING_GENERIC_MESSAGE_BODY"))
                .cancelable(false)
                .addButton(0,
                        translator.get("ERR_FTI_PROVISIONING_FAIL_BUTTON_RETRY"))
                .addButton(1, translator.get("CLOSE_BUTTON"))
                .build();

        // Add the listener, which will apply the actions.
        dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                // The dialog is built non-cancelable and without dismissOnBtnClick, so each button
                // closes it explicitly before acting.
                dialog.dismiss();
                if (buttonId == 0) {
                    // Any earlier retry subscription is disposed first, so quick repeated retries
                    // leave only one authentication result to react to.
                    RxUtils.disposeSilently(authenticateDisposable);
                    // Results are observed on the main thread because the success branch starts UI
                    // startup flows.
                    authenticateDisposable = accountHandler.authenticate(AuthenticationTrigger.RETRY)
                                                           .observeOn(AndroidSchedulers.mainThread())
                                                           .subscribe(() -> {
                                                               Log.d(TAG, "Authentication retry successful");

                                                               // If startup never completed, the whole startup flow
                                                               // runs again; otherwise only the Normal flow type is
                                                               // set up and started.
                                                               if (!isStartupFinished()) {
                                                                   // Re-trigger the whole startup flow.
                                                                   startupFlow.startStartupFlow();
                                                               } else {
                                                                   // Start the normal flow.
                                                                   startupFlow.setUpAndStartFlowByType(FlowType.Normal);
                                                               }
                                                           }, e -> Log.e(TAG, "Authentication retry failed", e));
                } else if (buttonId == 1) {
                    // On a failed retry the error is only logged and the alert is not shown again.
                    // Choosing Close skips the restart if the startup flow component lookup
                    // returned null.
                    if (startupFlow != null) {
                        Log.d(TAG, "Starting startup flow and showing the login screen");
                        startupFlow.startStartupFlow();
                    }
                }
            }
        });
        showDialog(dialog);
    }

    /**
     * Exit application dialog.
     */
    public AlertDialog exitApplication() {
        // The exit dialog can be cancelled and closes on any button. Its priority is the largest
        // int value.
        AlertDialog dialog = new AlertDialog.Builder()
                .title(translator.get("SCREEN_ALERT_APP_EXIT_HEADER"))
                .description(translator.get("SCREEN_ALERT_APP_EXIT_SUBHEADER"))
                .cancelable(true)
                .dismissOnBtnClick(true)
                .priority(Integer.MAX_VALUE)
                .addButton(0,
                        translator.get("EXIT_BUTTON"),
                        positiveButtonDialog -> {
                            // Guests finish the activity directly; signed-in users run
                            // ExitPlaybackTransaction instead of closing the activity.
                            if (Components.get(AccountHandler.class).isGuest()) {
                                activity.finish();
                            } else {
                                new ExitPlaybackTransaction().run();
                            }
                        })
                .addButton(1,
                        translator.get("CANCEL_BUTTON"))
                .build();
        // The dialog is shown before it is returned, so the caller attaches its dismiss listener
        // to a dialog that is already showing.
        showDialog(dialog);
        return dialog;
    }

    @Override
    public void onActivityStopped() {
        // The parent's stop handling runs before the logout subscription is disposed.
        super.onActivityStopped();

        // Dispose silently of the running logout operation if there is.
        RxUtils.disposeSilently(logoutDisposable);
    }
}
