/*
 * Runs a pin change in three entries on top of PinDialog: the current pin, then the new pin, then
 * the new pin again to confirm. Progress is kept in two fields: oldPin is filled by onSuccess, and
 * newPin holds the first entry of the new pin. A matching confirmation sends the change to the
 * account handler off the main thread, and the dialog is dismissed whatever the result. A mismatch
 * keeps newPin and asks for the confirmation again, and dismissing the dialog disposes any pending
 * change request.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

public class ChangePinDialog extends PinDialog {

    private static final String TAG = LogTag.makeTag(ChangePinDialog.class);

    private Disposable changePinDisposable = Disposables.empty();
    private String oldPin;
    private String newPin;

    @Override
    protected void onValidatePin() {
        if (isAllEntered()) {
            if (TextUtils.isEmpty(oldPin)) {
                validatePin();
            } else {
                String enteredPin = getEnteredPin();
                if (TextUtils.isEmpty(newPin)) {
                    newPin = enteredPin;
                    setReenterNewPinState();
                } else {
                    if (newPin.equalsIgnoreCase(enteredPin)) {
                        if (newPin.equalsIgnoreCase(oldPin)) {
                            dismiss();
                        } else {
                            changePin();
                        }
                    } else {
                        onDifferentPin();
                    }
                }
            }
        } else {
            // A partial entry only moves focus to the next digit; nothing is validated until all
            // four digits are filled.
            focusNextDigit();
        }
    }

    @Override
    protected void onSuccess(String pin) {
        super.onSuccess(pin);
        // The texts must be assigned before setEnterState, which reads title and body; pin types
        // other than PARENTAL and ADMIN keep the builder's texts.
        oldPin = pin;
        if (pinType == PinType.PARENTAL) {
            title = translator.get("CHANGE_SYSTEM_PIN_SCREEN_TITLE");
            reenterTitle = translator.get(translator.get("CHANGE_SYSTEM_PIN_SCREEN_RE_ENTER_TITLE"));
            body = "";
            reenterBody = translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_BODY");
            translator.get("CHANGE_SYSTEM_PIN_SCREEN_HINT");
        } else if (pinType == PinType.ADMIN) {
            title = translator.get("CHANGE_PURCHASE_PIN_SCREEN_TITLE");
            reenterTitle = translator.get(translator.get("CHANGE_PURCHASE_PIN_SCREEN_RE_ENTER_TITLE"));
            body = translator.get("CHANGE_PURCHASE_PIN_SCREEN_BODY");
            reenterBody = translator.get("CHANGE_PURCHASE_PIN_SCREEN_RE_ENTER_BODY");
            translator.get("CHANGE_PURCHASE_PIN_SCREEN_HINT");
        }
        setEnterState();
    }

    @Override
    protected void setReenterState() {
        super.setReenterState();
        // Once the old pin is known, the re-enter body uses the font colour passed through
        // applyTransparencyToColor with 0.7, instead of the base class's transparent font colour.
        if (!TextUtils.isEmpty(oldPin)) {
            bodyView.setTextColor(ColorUtils.applyTransparencyToColor(Components.get(LayoutConfig.class).getFontColor(), 0.7f));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing after dismissal stops a pending change request's callbacks; the initial empty
        // disposable makes this a no-op when no change was started.
        changePinDisposable.dispose();
    }

    private void changePin() {
        // Any earlier request is disposed before the field is replaced, so at most one change
        // request stays subscribed.
        changePinDisposable.dispose();
        changePinDisposable = accountHandler.changePin(oldPin, newPin, pinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            Log.d(TAG, "Pin [" + pinType + "] successfully changed.");
                            dismiss();
                        }, e -> {
                            Log.e(TAG, "Error on changing pin [" + pinType + "]", e);
                            // A failed change is only logged before dismissal, so the user sees
                            // the same outcome as on success.
                            dismiss();
                        }
                );
    }

    private void onDifferentPin() {
        // Shows the confirmation screen again with fixed system-pin texts, and clears the digits;
        // newPin is kept, so the next full entry is compared against it.
        titleView.setText(translator.get("CHANGE_SYSTEM_PIN_SCREEN_RE_ENTER_TITLE"));
        bodyView.setVisibility(View.VISIBLE);
        bodyView.setText(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_BODY"));
        bodyView.setTextColor(Components.get(LayoutConfig.class).getTransparentFontColor());
        digitsContainer.setVisibility(View.VISIBLE);
        resetBtn.setVisibility(View.GONE);
        resetDigits();
        focusFirstDigit();
    }


    public static class Builder extends FlavoredPinDialog.Builder<ChangePinDialog> {
        @Override
        protected ChangePinDialog getPinDialog() {
            return new ChangePinDialog();
        }
    }
}
