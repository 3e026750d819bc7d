/*
 * Reads the PIN through the soft keyboard, using a hidden text field. Each digit typed into the
 * field is copied into the first empty digit view, and once none are empty, validation starts.
 * Delete clears the last filled digit. The keyboard is shown when input is focused and hidden when
 * the reset button takes focus, on Back, and before validation. The nested Builder supplies
 * PinDialog instances to the base builder.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import tv.caldelio.threeready.ui.utils.SystemUtils;

public class PinDialog extends FlavoredPinDialog {

    @Override
    protected void validatePin(boolean allowSelection) {
        // The keyboard is hidden before the base validation starts the request.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager
                .hideSoftInputFromWindow(hiddenEditText.getWindowToken(), 0);

        super.validatePin(allowSelection);
    }

    @Override
    protected void focusFirstDigit() {
        // Clearing the text fires the TextWatcher with count 0, which returns without touching any
        // digit view.
        hiddenEditText.getText().clear();
        hiddenEditText.requestFocus();
        SystemUtils.showSoftInput(getActivity());
    }

    @Override
    protected void setResetBtnListeners() {
        resetBtn.setOnKeyListener((v, keyCode, event) -> {
            // DPAD_UP from the reset button returns to the hidden field with the keyboard shown,
            // and the event is consumed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                hiddenEditText.getText().clear();
                hiddenEditText.requestFocus();
                SystemUtils.showSoftInput(getActivity());
                return true;
            }

            return false;
        });
        resetBtn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager
                        .hideSoftInputFromWindow(hiddenEditText.getWindowToken(), 0);
            }
        });
        resetBtn.setOnClickListener((v) -> {
            dismiss();
            navigator.showForgotPinDialog();
        });
    }

    @Override
    protected void focusNextDigit() { // no need to update selection
    }

    @Override
    protected void setHiddenEditTextListeners() {
        hiddenEditText.setKeyPreImeHandler((key) -> {
            // Returning false lets Back continue to its normal handling after the keyboard is
            // hidden.
            if (key == KeyEvent.KEYCODE_BACK) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager
                        .hideSoftInputFromWindow(hiddenEditText.getWindowToken(), 0);
            }

            return false;
        });

        hiddenEditText.setFocusableInTouchMode(true);
        hiddenEditText.requestFocus();
        // This listener exists only from API 28; on older versions this path does not clear a
        // digit on delete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            hiddenEditText.addOnUnhandledKeyEventListener((v, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        PinDigitView lastDigit = getLastFilledDigitView();
                        if (lastDigit != null) {
                            lastDigit.reset();
                        }
                    }
                    return false;
            });
        }

        hiddenEditText.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                // Digit key-downs are consumed so that only the key-up produces input.
                return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
            }

            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // The text is replaced with a single digit; for example, KEYCODE_7 minus KEYCODE_0
                // gives 7, so the text becomes "7", which triggers onTextChanged with count 1.
                hiddenEditText.setText(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                return true;
            }

            return false;
        });
        hiddenEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of 0 means text was removed or cleared, so no digit is written.
                if (count == 0) {
                    return;
                }

                // Only the last character of the whole text is used, so each change maps to at
                // most one digit.
                char inputedCharacter = s.charAt(s.length() - 1);

                if (!(inputedCharacter >= '0' && inputedCharacter <= '9')) {
                    return;
                }

                PinDigitView digitView = getNextEmptyDigitView();

                // Once every digit is filled, further characters are ignored.
                if(digitView == null){
                    return;
                }

                digitView.setDigit(String.valueOf(inputedCharacter));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every text change and starts validation whenever no digit view
                // is left empty.
                if(getNextEmptyDigitView() == null){
                    onValidatePin();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }

    /**
     * The search runs from the start for the first empty view; the next method searches from the
     * end for the last filled one.
     */
    private PinDigitView getNextEmptyDigitView() {
        for (PinDigitView pin: pinDigitViews) {
            if (pin.isEmpty()) {
                return pin;
            }
        }

        return null; //no next view
    }

    private PinDigitView getLastFilledDigitView() {
        for (int i = pinDigitViews.size() - 1; i >= 0 ; i--) {
            if (!pinDigitViews.get(i).isEmpty()) {
                return pinDigitViews.get(i);
            }
        }

        return null; //no filled view
    }

    public static class Builder extends FlavoredPinDialog.Builder<PinDialog> {

        /**
         * This supplies the concrete dialog that the base builder's setters write into.
         */
        @Override
        protected PinDialog getPinDialog() {
            return new PinDialog();
        }
    }
}
