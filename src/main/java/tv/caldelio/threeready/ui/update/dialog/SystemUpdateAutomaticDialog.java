/*
 * Shows a cancelable reminder that offers to reboot into a system update now or later. newInstance
 * reads translated texts through the new instance's translator, builds a button model and stores
 * it in the fragment arguments under "model". onViewCreated wires button 0 to applying the update
 * and button 1 to dismissing. The update call runs on the IO scheduler and its result arrives on
 * the main thread, where it is only logged. The subscription goes into the inherited disposable
 * container.
 */
package tv.caldelio.threeready.ui.update.dialog;

import android.os.Bundle;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.ui.generic.dialog.ActionBarDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * System update reminder dialog for automatic update urgency.
 */
public class SystemUpdateAutomaticDialog extends ActionBarDialog {

    private static final String TAG = LogTag.makeTag(SystemUpdateAutomaticDialog.class);

    /**
     * Both lookups run when the object is constructed, so newInstance can use dialog.translator
     * right after new.
     */
    private final MwHandler mwHandler = Components.get(MwHandler.class);
    private final Translator translator = Components.get(Translator.class);

    public static SystemUpdateAutomaticDialog newInstance() {
        SystemUpdateAutomaticDialog dialog = new SystemUpdateAutomaticDialog();

        ActionBarDialog.Builder builder = new ActionBarDialog.Builder();
        builder.priority(101);
        builder.title(dialog.translator.get("ALERT_OTA_UPGRADE_TITLE"));
        builder.description(dialog.translator.get("ALERT_OTA_UPGRADE_BODY"));
        builder.addButton(0, dialog.translator.get("ALERT_OTA_UPGRADE_BUTTON_REBOOT"));
        builder.addButton(1, dialog.translator.get("ALERT_OTA_UPGRADE_BUTTON_LATER"));
        // Unlike the mandatory dialog, the user can cancel it and keys are not blocked.
        builder.cancelable(true);
        builder.blockKeys(false);

        BaseButtonDialog.DialogModel model = builder.buildModel();
        Bundle args = new Bundle();
        // Fragment arguments are kept by the framework when the fragment is recreated, so the
        // model must stay Serializable.
        args.putSerializable("model", model);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                // The ids here must match the ones passed to addButton in newInstance.
                switch (buttonId) {

                    // Reboot
                    case 0:
                        // The dialog is not dismissed here; it stays open while the update call
                        // runs.
                        applySystemUpdate();
                        break;

                    // Later
                    case 1:
                        dismiss();
                        break;

                    default:
                        // Any other id is only logged and leaves the dialog open.
                        Log.d(TAG, "Invalid button id: " + buttonId);
                        break;
                }
            }

        });
    }

    private void applySystemUpdate() {
        // Adding to disposable ties the subscription to the container inherited from the dialog
        // base.
        disposable.add(mwHandler.applySystemUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Log.d(TAG, "System update successfully applied."), e -> {
                    Log.e(TAG, "Failed to apply system update.", e);
                }));
    }
}
