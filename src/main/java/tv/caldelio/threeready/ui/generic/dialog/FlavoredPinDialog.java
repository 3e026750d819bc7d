/*
 * Runs PIN entry for a dialog: when every digit is filled, the entered PIN goes to the account
 * handler on an IO thread, and the result comes back on the main thread. A success can unblock
 * parental-control content, resets the failure counters, calls the success callback and can
 * dismiss the dialog. Each failure raises an in-memory attempt counter and switches to the
 * re-enter or blocked state, based on the configured limit; the counter is written to its setting
 * when the view is destroyed. The nested Builder writes the callback, setting keys and flags
 * straight into the dialog instance it holds.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.PinSetting;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.pc.ParentalControlManager;

/**
 * Displays PIN dialog.
 */
public class FlavoredPinDialog extends BasePinDialog {
    private static final String TAG = LogTag.makeTag(FlavoredPinDialog.class);

    /**
     * These are looked up once, when the dialog object is constructed, so they must be registered
     * in Components before any instance is created.
     */
    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);
    protected final VodHandler vodHandler = Components.get(VodHandler.class);
    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    protected OnPinSuccessCallback onPinSuccessCallback;
    protected Settings pinAttemptsSetting;
    protected Settings pinFailedTimestampSetting;
    /**
     * This is read only by afterValidation, which runs only after a successful validation; a
     * failure never dismisses.
     */
    protected boolean dismissAfterValidation;
    /**
     * validatePin() passes this as allowSelection, so when it is true a correct PIN also unblocks
     * content through the parental control manager.
     */
    protected boolean tempDisableParentalControl;

    /**
     * This is reset to 0 when the view is created and on success, raised by onFail, and persisted
     * only from onDestroyView.
     */
    private long attemptsNumber;
    /**
     * Each disposable starts empty, so the dispose() call made before every reassignment works
     * even on first use.
     */
    private Disposable attemptsDisposable = Disposables.empty();

    private long failedTimestamp;
    private Disposable timestampDisposable = Disposables.empty();

    private Disposable pinValidateDisposable = Disposables.empty();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // State is set before the listeners are attached, so the dialog starts in the enter state
        // with a zero count before any key or focus event can arrive.
        initializeState();
        setResetBtnListeners();
        setHiddenEditTextListeners();
    }

    /**
     * When the reset button loses focus, focus returns to the first digit. A click dismisses this
     * dialog first and then asks the navigator for the forgot-PIN dialog.
     */
    protected void setResetBtnListeners() {
        resetBtn.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                focusFirstDigit();
            }
        });
        resetBtn.setOnClickListener((v) -> {
            dismiss();
            navigator.showForgotPinDialog();
        });
    }

    /**
     * This is an empty hook; PinDialog overrides it to wire up its hidden text field.
     */
    protected void setHiddenEditTextListeners() {}

    @Override
    public void onResume() {
        super.onResume();
        digitsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The count is saved on every view destruction, including 0 after a success, so the stored
        // value matches the last in-memory count.
        saveAttemptsNumber(attemptsNumber);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Disposing here drops any validation still in flight, so its success or fail handler
        // never runs against a dismissed dialog.
        pinValidateDisposable.dispose();
    }

    @Override
    protected void onValidatePin() {
        // Validation starts only once every digit holds a value; until then focus just moves on.
        if (isAllEntered()) {
            validatePin();
        } else {
            focusNextDigit();
        }
    }

    protected void validatePin(boolean allowSelection) {
        String pin = getEnteredPin();

        // The previous request is cancelled first, so only the result for the most recently
        // entered PIN is handled.
        pinValidateDisposable.dispose();
        // Completion counts as a correct PIN. Every error goes to onFail and is counted as a wrong
        // attempt.
        pinValidateDisposable = accountHandler.validatePin(pin, pinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The order is unblock, then success bookkeeping and callback, then the
                    // optional dismiss, so the callback runs while the dialog is still showing.
                    if (allowSelection) {
                        parentalControlManager.unblockContent();
                    }
                    onSuccess(pin);
                    afterValidation();
                }, throwable -> {
                    Log.e(TAG, "Error while validating pin", throwable);
                    onFail();
                });
    }

    protected void validatePin() {
        validatePin(tempDisableParentalControl);
    }

    protected void afterValidation() {
        if (dismissAfterValidation) {
            dismiss();
        }
    }

    /**
     * Both counters are zeroed and timestamp 0 is written at once; the zero attempt count reaches
     * storage only later, through onDestroyView.
     */
    protected void onSuccess(String pin) {
        failedTimestamp = 0;
        attemptsNumber = 0;
        saveFailedTimestamp(0);

        if (onPinSuccessCallback != null) {
            onPinSuccessCallback.onSuccess(pin);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Digit keys 0 to 9 are reported as consumed without reaching the base handler; every
        // other key goes to super. The two methods below follow the same rule.
        return isNumericalInput(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyLongPress(KeyEvent event) {
        return isNumericalInput(event) || super.onKeyLongPress(event);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        return isNumericalInput(event) || super.onKeyDown(event);
    }

    protected void onFail() {
        // The count is incremented first, so the block state comes once the new total reaches the
        // allowed wrong attempts of the config; before that the PIN is asked again.
        attemptsNumber++;
        // For example, with a limit of 3, the first and second failures give counts 1 and 2, which
        // re-ask for the PIN, and the third gives 3, which blocks.
        if (attemptsNumber < Components.get(PinSetting.class).getAllowedMaxWrongAttempts()) {
            setReenterState();
        } else {
            setBlockState();
        }
    }

    private void initializeState() {
        // This cancels any timestamp write that has not finished yet.
        timestampDisposable.dispose();

        attemptsNumber = 0;
        setEnterState();
    }

    private void saveAttemptsNumber(long attemptsNumber) {
        attemptsDisposable.dispose();
        // The write runs fire-and-forget on the IO scheduler; disposing the previous subscription
        // cancels an earlier save that has not completed.
        attemptsDisposable = configHandler
                .getLongSettingSetObservable(pinAttemptsSetting, attemptsNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    private void saveFailedTimestamp(long timestamp) {
        timestampDisposable.dispose();
        timestampDisposable = configHandler
                .getLongSettingSetObservable(pinFailedTimestampSetting, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    public static boolean isNumericalInput(KeyEvent event) {
        // Only the top-row digit key codes form this contiguous range; numeric keypad key codes
        // fall outside it.
        return event.getKeyCode() >= KeyEvent.KEYCODE_0
                && event.getKeyCode() <= KeyEvent.KEYCODE_9;
    }

    /**
     * The typed setters cast the held dialog to FlavoredPinDialog and set its fields. The
     * overrides of the base setters delegate to them, so calls made through the base builder type
     * reach these fields too.
     */
    public static class Builder<T extends FlavoredPinDialog> extends BasePinDialog.Builder<T> {

        public FlavoredPinDialog.Builder<T> setOnPinSuccessCallbackTyped(OnPinSuccessCallback onPinSuccessCallback) {
            ((FlavoredPinDialog) pinDialog).onPinSuccessCallback = onPinSuccessCallback;
            return this;
        }

        public FlavoredPinDialog.Builder<T> setPinAttemptsSettingTyped(Settings setting) {
            ((FlavoredPinDialog) pinDialog).pinAttemptsSetting = setting;
            return this;
        }

        public FlavoredPinDialog.Builder<T> setPinFailedTimestampSettingTyped(Settings setting) {
            ((FlavoredPinDialog) pinDialog).pinFailedTimestampSetting = setting;
            return this;
        }

        public FlavoredPinDialog.Builder<T> setDismissAfterValidationTyped(boolean dismissAfterValidation) {
            ((FlavoredPinDialog) pinDialog).dismissAfterValidation = dismissAfterValidation;
            return this;
        }

        @Override
        public Builder<T> setTempDisableParentalControl(boolean tempDisableParentalControl) {
            ((FlavoredPinDialog) pinDialog).tempDisableParentalControl = tempDisableParentalControl;
            return this;
        }

        @Override
        public Builder<T> setDismissAfterValidation(boolean dismissAfterValidation) {
            return setDismissAfterValidationTyped(dismissAfterValidation);
        }

        @Override
        public Builder<T> setOnPinSuccessCallback(OnPinSuccessCallback onPinSuccessCallback) {
            return setOnPinSuccessCallbackTyped(onPinSuccessCallback);
        }

        @Override
        public Builder<T> setPinAttemptsSetting(Settings pinAttemptsSetting) {
            return setPinAttemptsSettingTyped(pinAttemptsSetting);
        }

        @Override
        public Builder<T> setPinFailedTimestampSetting(Settings pinFailedTimestampSetting) {
            return setPinFailedTimestampSettingTyped(pinFailedTimestampSetting);
        }

        protected T getPinDialog() {
            // A concrete builder must override this to supply its dialog type, as
            // PinDialog.Builder does.
            throw new AbstractMethodError();
        }
    }
}
