/*
 * Shows a system update dialog that cannot be cancelled and blocks keys, with one button that
 * applies the update. The update is also applied without a click once the user has been inactive
 * for the configured timeout. newInstance builds the model. onAttach creates and starts a
 * UserInactivityDetector with that timeout in milliseconds and applySystemUpdate as its callback,
 * and onDetach stops it. Both the button and the detector reach the same applySystemUpdate, which
 * runs the middleware call on IO and logs the result on the main thread.
 */
package tv.caldelio.threeready.ui.update.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.utils.UserInactivityDetector;

/**
 * System update dialog for mandatory update urgency.
 */
public class SystemUpdateMandatoryDialog extends AlertDialog {

    private static final String TAG = LogTag.makeTag(SystemUpdateMandatoryDialog.class);

    private final MwHandler mwHandler = Components.get(MwHandler.class);
    private final AppSettings appSettings = Components.get(AppSettings.class);

    /**
     * Package-private; it stays null until the first onAttach creates it.
     */
    UserInactivityDetector userInactivityDetector;

    public static SystemUpdateMandatoryDialog newInstance() {
        SystemUpdateMandatoryDialog dialog = new SystemUpdateMandatoryDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.priority(101);
        // translator is not declared here, so it comes from the AlertDialog base.
        builder.title(dialog.translator.get("ALERT_OTA_UPGRADE_MANDATORY_TITLE"));
        builder.description(dialog.translator.get("ALERT_OTA_UPGRADE_MANDATORY_BODY"));
        builder.addButton(0, dialog.translator.get("ALERT_OTA_UPGRADE_BUTTON_UPGRADE"));
        // Neither cancel nor keys can close it, so an update or the inactivity timeout are the
        // ways forward.
        builder.cancelable(false);
        builder.blockKeys(true);

        AlertDialog.DialogModel model = builder.buildModel();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_update_alert_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the title's layout params to be MarginLayoutParams, otherwise a
        // ClassCastException is thrown; the dimension is truncated to whole pixels.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.system_update_mandatory_alert_title_top_margin);

        setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                // Only the single Upgrade button, id 0, exists in the model.
                switch (buttonId) {
                    // Upgrade
                    case 0:
                        applySystemUpdate();
                        break;

                    default:
                        // Unknown ids are ignored silently and the dialog stays up.
                        break;
                }
            }

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If there's no user interaction for the configured timeout then the update is applied without user confirmation.
        userInactivityDetector = new UserInactivityDetector(appSettings.getSystemUpdateTimeout(TimeUnit.MILLISECONDS),
                this::applySystemUpdate);

        // Counting starts at attach, which in the fragment lifecycle comes before the view is
        // created.
        userInactivityDetector.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stopping keeps the timeout from calling applySystemUpdate after the dialog is detached.
        if (userInactivityDetector != null) {
            userInactivityDetector.stop();
        }
    }

    private void applySystemUpdate() {
        // Each trigger, button press or timeout, subscribes a new call into the inherited
        // disposable container.
        disposable.add(mwHandler.applySystemUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Log.d(TAG, "System update successfully applied."), e -> {
                    Log.e(TAG, "Failed to apply system update.", e);
                }));
    }
}
