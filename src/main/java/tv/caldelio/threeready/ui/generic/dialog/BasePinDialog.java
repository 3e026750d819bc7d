/*
 * Base of the pin entry dialogs. It builds four digit views once per fragment in onCreate,
 * attaches them to the digits container when the view is created, and routes every digit entry to
 * the subclass's onValidatePin. Subclasses switch between the enter, re-enter and blocked screens
 * with the setXState methods, which swap in texts held in fields, clear the digits and move focus.
 * The nested Builder writes those texts and the pin type straight into the dialog, so they must be
 * set before any state method reads them. The entered pin is read back by joining the digits in
 * list order.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.LinkedList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.EditTextView;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Base dialog for pin entry. It shows the pin digits and leaves
 * the validation of the entered pin to the subclasses.
 */

public abstract class BasePinDialog extends BaseDialogFragment {
    /**
     * Defaults to PARENTAL unless the builder's setPinType replaces it; subclasses branch on this
     * value.
     */
    protected PinType pinType = PinType.PARENTAL;

    protected final Translator translator = Components.get(Translator.class);
    protected final ConfigHandler configHandler;
    /**
     * Texts for the enter, re-enter and blocked screens, filled by the Builder and shown only when
     * the matching state method runs.
     */
    protected String title;
    protected String body;
    protected String reenterTitle;
    protected String reenterBody;
    protected String reenterHint;
    protected String blockedTitle;
    protected String blockedBody;
    protected String blockedHint;

    @BindView(R.id.pin_title)
    FontTextView titleView;
    @BindView(R.id.pin_body)
    FontTextView bodyView;
    @BindView(R.id.pin_reset_btn)
    FontTextView resetBtn;
    @BindView(R.id.pin_digits_container)
    LinearLayout digitsContainer;
    @BindView(R.id.dialog_loading_spinner)
    protected ProgressBar loadingSpinner;
    @BindView(R.id.hidden_input)
    protected EditTextView hiddenEditText;
    /**
     * Digit views in left-to-right order; this order decides the pin string built by getEnteredPin
     * and which view focusFirstDigit selects.
     */
    protected final List<PinDigitView> pinDigitViews;

    public BasePinDialog() {
        VodHandler vodHandler = Components.get(VodHandler.class);
        this.configHandler = Components.get(ConfigHandler.class);
        this.pinDigitViews = new LinkedList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize the 4 digits for pin entry and add the enter digit callback on them
        PinDigitView.OnEnterDigitCallback onEnterDigitCallback = this::onValidatePin;
        for (int i = 0; i < 4; i++) {
            PinDigitView pinDigitView = new PinDigitView(getContext());
            pinDigitView.setOnEnterDigitCallback(onEnterDigitCallback);
            // getDimension returns pixels as a float, which the cast truncates, e.g. 48.6 becomes
            // 48.
            int size = (int) getResources().getDimension(R.dimen.pin_dialog_digit_side);
            // Only digits 0 to 2 get a right margin, so spacing falls between digits and not after
            // the last one (i = 3 gets 0).
            int marginRight = i < 3 ? (int) getResources().getDimension(R.dimen.pin_dialog_digit_margin_right) : 0;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.setMargins(0, 0, marginRight, 0);
            pinDigitView.setLayoutParams(params);
            pinDigitViews.add(pinDigitView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_dialog, container, false);
        ButterKnife.bind(this, view);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        titleView.setTextColor(layoutConfig.getFontColor());
        bodyView.setTextColor(layoutConfig.getFontColor());
        // The reset button starts hidden; setBlockState is the only method here that shows it.
        resetBtn.setVisibility(View.GONE);

        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);
        // The reset button gets the branded button background and a state-dependent text colour,
        // both built from the layout config and button style.
        Drawable background = UiUtils.createButtonBackground(getActivity(), layoutConfig, buttonStyle);
        resetBtn.setBackground(background);
        ColorStateList colorStates = UiUtils.createButtonBrandingColorStateList(layoutConfig);
        resetBtn.setTextColor(colorStates);

        // Attaching in list order keeps the on-screen order equal to the order used by
        // getEnteredPin and focusNextDigit.
        for (PinDigitView pinDigitView : pinDigitViews) {
            digitsContainer.addView(pinDigitView);
        }
        return view;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    /**
     * Changes the focus to the next digit of the pin.
     */
    protected void focusNextDigit() {
        // findFocus returns null when no digit holds focus, and then nothing moves. If the view to
        // the right is not a PinDigitView, as happens after the last digit, focus stays where it
        // is.
        View focused = digitsContainer.findFocus();
        if (focused != null) {
            View next = focused.focusSearch(View.FOCUS_RIGHT);
            if (next instanceof PinDigitView) {
                next.requestFocus();
            }
        }
    }

    /**
     * Check if each digit of the pin has been entered.
     */
    protected boolean isAllEntered() {
        // Any digit still empty means the pin is incomplete. Before onCreate fills the list, the
        // loop has nothing to check and returns true.
        for (PinDigitView pinDigitView : pinDigitViews) {
            if (pinDigitView.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get the pin as it was entered by the user.
     */
    protected String getEnteredPin() {
        // Appends each digit's value in list order, so digits 1, 2, 3 and 4 give "1234".
        StringBuilder stringBuilder = new StringBuilder();
        for (PinDigitView pinDigitView : pinDigitViews) {
            stringBuilder.append(pinDigitView.getDigit());
        }
        return stringBuilder.toString();
    }

    /**
     * Sets up the enter state of the dialog.
     */
    protected void setEnterState() {
        titleView.setText(title);
        bodyView.setText(body);
        bodyView.setVisibility(View.VISIBLE);
        // This switches the body to the transparent font colour, replacing the full font colour
        // that onCreateView applied.
        bodyView.setTextColor(Components.get(LayoutConfig.class).getTransparentFontColor());
        digitsContainer.setVisibility(View.VISIBLE);
        // Hides the reset button that setBlockState may have shown, then clears the digits and
        // puts focus on the first one.
        resetBtn.setVisibility(View.GONE);
        resetDigits();
        focusFirstDigit();
    }

    /**
     * Sets up the re-enter state of the dialog.
     */
    protected void setReenterState() {
        titleView.setText(reenterTitle);
        bodyView.setText(reenterBody);
        bodyView.setVisibility(View.VISIBLE);
        bodyView.setTextColor(Components.get(LayoutConfig.class).getTransparentFontColor());
        digitsContainer.setVisibility(View.VISIBLE);
        resetDigits();
        focusFirstDigit();
    }

    protected void setReenterNewPinState() {
        setReenterState();
        // Runs the full re-enter setup first, including any subclass override of setReenterState,
        // then hides the body. INVISIBLE keeps the body's space, so the digits do not shift.
        bodyView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets up the block state of the dialog.
     */
    protected void setBlockState() {
        // The blocked screen keeps the current body and digit-container visibility, and only swaps
        // the texts and clears the digits.
        titleView.setText(blockedTitle);
        bodyView.setText(blockedBody);
        bodyView.setTextColor(Components.get(LayoutConfig.class).getTransparentFontColor());
        resetBtn.setText(translator.get("SYSTEM_PIN_RESET_BUTTON"));
        resetDigits();
        // The button is made visible before it requests focus, because a GONE view cannot take
        // focus.
        resetBtn.setVisibility(View.VISIBLE);
        resetBtn.requestFocus();
    }

    /**
     * Focus the 1st pin digit.
     */
    protected void focusFirstDigit() {
        // This needs onCreate to have filled the list first; otherwise get(0) throws
        // IndexOutOfBoundsException.
        pinDigitViews.get(0).requestFocus();
    }

    /**
     * Reset the value of all the digits.
     */
    protected void resetDigits() {
        for (PinDigitView pinView : pinDigitViews) {
            pinView.reset();
        }
    }

    /**
     * Called when a digit of the pin is entered.
     */
    protected abstract void onValidatePin();

    public interface OnPinSuccessCallback {
        void onSuccess(String sender);
    }

    /**
     * Subclass builders supply the concrete dialog through getPinDialog and add the abstract
     * behaviour setters; the text setters below are shared.
     */
    public abstract static class Builder<T extends BasePinDialog> {
        protected final T pinDialog;

        public Builder() {
            // getPinDialog is called from the base constructor, before subclass builder fields are
            // initialised, so it must not depend on them.
            pinDialog = getPinDialog();
        }

        /**
         * Dismiss the current dialog after successful pin validation.
         */
        public abstract Builder<T> setDismissAfterValidation(boolean value);

        /**
         * The settings entry holding the pin attempts.
         */
        public abstract Builder<T> setPinAttemptsSetting(Settings value);

        /**
         * The settings entry holding the failed pin timestamp.
         */
        public abstract Builder<T> setPinFailedTimestampSetting(Settings value);

        /**
         * Callback to be notified on successful pin validate.
         */
        public abstract Builder<T> setOnPinSuccessCallback(OnPinSuccessCallback value);

        /**
         * Is this a temporary pin validate for disabling parental control?
         */
        public abstract Builder<T> setTempDisableParentalControl(boolean value);

        /**
         * Each setter writes directly into the dialog and returns this for chaining; values must
         * be set before the dialog reaches a state method that shows them.
         */
        public Builder<T> setTitle(String value) {
            pinDialog.title = value;
            return this;
        }

        public Builder<T> setReenterTitle(String value) {
            pinDialog.reenterTitle = value;
            return this;
        }

        public Builder<T> setBlockedTitle(String value) {
            pinDialog.blockedTitle = value;
            return this;
        }

        public Builder<T> setBody(String value) {
            pinDialog.body = value;
            return this;
        }

        public Builder<T> setReenterBody(String value) {
            pinDialog.reenterBody = value;
            return this;
        }

        public Builder<T> setBlockedBody(String value) {
            pinDialog.blockedBody = value;
            return this;
        }

        public Builder<T> setReenterHint(String value) {
            pinDialog.reenterHint = value;
            return this;
        }

        public Builder<T> setBlockedHint(String value) {
            pinDialog.blockedHint = value;
            return this;
        }

        public Builder<T> setPinType(PinType value) {
            pinDialog.pinType = value;
            return this;
        }

        protected abstract T getPinDialog();

        /**
         * Returns the same instance every time it is called, with no copy and no validation of the
         * texts set on it.
         */
        public T build() {
            return pinDialog;
        }
    }
}
