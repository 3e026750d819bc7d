/*
 * Collects the line number during device registration and turns registration failures into alert
 * dialogs the user cannot cancel. When the view is created, the screen is styled from
 * LayoutConfig. It then either shows an error passed in the arguments, or focuses the input and
 * opens the soft keyboard. Pressing Done with at least nine characters opens a parental PIN
 * dialog; shorter input shows the invalid account dialog. A correct PIN closes all dialogs, leaves
 * this screen and starts the startup flow. Errors routed to onError use the same dialog path, and
 * closing a dialog returns focus and the keyboard to the input.
 */
package tv.caldelio.threeready.ui.claro.login.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.DeviceRegistrationError;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.claro.generic.navigator.ClaroNavigator;
import tv.caldelio.threeready.ui.claro.login.view.BackButtonDisabledEditText;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.dialog.BasePinDialog;
import tv.caldelio.threeready.ui.generic.dialog.PinDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Login fragment to ask the user to enter the line number.
 */
public class LineNumberFragment extends BaseFragment {

    /**
     * Argument key under which newInstance(DeviceRegistrationError) stores the error that
     * onViewCreated shows once.
     */
    private static final String EXTRA_ERROR = "EXTRA_ERROR";

    private final Translator translator = Components.get(Translator.class);
    private final ClaroNavigator navigator = Components.get(ClaroNavigator.class);

    private final StartupFlow startupFlow = Components.get(StartupFlow.class);

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.body)
    TextView body;
    @BindView(R2.id.number_input)
    BackButtonDisabledEditText numberInput;

    /**
     * Last dialog built by showErrorDialog; hideErrorDialog dismisses this one, so a newer dialog
     * replaces the reference to an older one.
     */
    private AlertDialog errorDialog;

    /**
     * Set from the arguments in onViewCreated; null means there is no pending error, which leads
     * to focusing the input instead of showing a dialog.
     */
    private DeviceRegistrationError error;

    public static LineNumberFragment newInstance() {
        return new LineNumberFragment();
    }

    /**
     * putSerializable requires DeviceRegistrationError to be Serializable; the stored error is
     * shown as a dialog once the view is created.
     */
    public static LineNumberFragment newInstance(DeviceRegistrationError error) {
        LineNumberFragment lineNumberFragment = new LineNumberFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ERROR, error);

        lineNumberFragment.setArguments(bundle);

        return lineNumberFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_line_number, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must run before updateLayout, which dereferences title, body and numberInput.
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // Once the key is removed, a later onViewCreated on the same fragment reads null here
            // and resets error, so the view comes up with the input focused instead of the dialog.
            error = (DeviceRegistrationError) getArguments().getSerializable(EXTRA_ERROR);
            // prevent showing the error dialog again
            getArguments().remove(EXTRA_ERROR);
        }

        updateLayout();
        if (error != null) {
            showErrorDialog(error);
        } else {
            numberInput.requestFocus();
            SystemUtils.showSoftInput(getActivity());
        }
    }

    public void updateLayout() {
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // getView is null when no view exists yet or any more, so the background is only painted
        // when there is a view.
        if (getView() != null) {
            getView().setBackgroundColor(layoutConfig.getBackgroundColor());
        }

        title.setText(translator.get("FTI_LINE_NUMBER_TITLE"));
        title.setTextColor(layoutConfig.getFontColor());

        body.setText(translator.get("FTI_LINE_NUMBER_BODY"));
        // Body text uses the font color passed through applyTransparencyToColor with factor 0.7,
        // so it differs from the title color.
        body.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), 0.7f));

        // SRC_IN tints the input's background drawable with the cursor color, keeping the
        // drawable's shape but replacing its colors.
        numberInput.getBackground().setColorFilter(layoutConfig.getInputCursorColor(), PorterDuff.Mode.SRC_IN);

        numberInput.setTypeface(UiUtils.createTypefaceForActualFontFamily(FontType.REGULAR, getContext()));
        UiUtils.setCursorColor(numberInput, layoutConfig.getInputCursorColor());

        // Always returns true, so every editor action is consumed; only IME_ACTION_DONE does any
        // work.
        numberInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Counts characters of the raw text, not digits. With 8 characters the
                // InvalidAccount dialog is shown; with 9 or more the keyboard is hidden and the
                // PIN is requested. The number itself is not passed on from here.
                if (numberInput.getText().toString().length() >= 9) {
                    SystemUtils.hideSoftInput(getActivity());
                    requestPin();
                    return true;
                }

                showErrorDialog(DeviceRegistrationError.InvalidAccount);
            }
            return true;
        });
    }

    /**
     * Builds a parental PinDialog with translated titles, bodies and hints for the normal,
     * re-enter and blocked states. It also hands over the settings that hold the PIN attempt count
     * and the failure timestamp.
     */
    private void requestPin() {
        BasePinDialog.Builder pinDialogBuilder = new PinDialog.Builder();
        pinDialogBuilder.setTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_TITLE"));
        pinDialogBuilder.setReenterTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"));
        pinDialogBuilder.setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"));

        pinDialogBuilder.setBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_CURRENT_PIN_BODY"));
        pinDialogBuilder.setReenterBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_BODY"));
        pinDialogBuilder.setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"));

        pinDialogBuilder.setReenterHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_HINT"));
        pinDialogBuilder.setBlockedHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_HINT"));

        pinDialogBuilder.setPinAttemptsSetting(Settings.parentalPinAttemptsNumber);
        pinDialogBuilder.setPinFailedTimestampSetting(Settings.parentalPinFailedTimestamp);
        pinDialogBuilder.setPinType(PinType.PARENTAL);
        // The entered PIN is ignored. On success all dialogs are cleared first, then the navigator
        // goes back from this screen before the startup flow starts.
        pinDialogBuilder.setOnPinSuccessCallback(pin -> {
            navigator.clearAllDialogs();
            navigator.goBack();

            // The startup flow field is null-checked; when it is null, only the navigation above
            // happens.
            if (startupFlow != null) {
                startupFlow.startStartupFlow();
            }
        });

        BasePinDialog pinDialog = pinDialogBuilder.build();
        navigator.showDialog(pinDialog);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public boolean onError(Error error) {
        // Returns true for the two registration cases to mark them as handled here; any other
        // error type goes to BaseFragment.
        switch (error.getErrorType()) {
            case DEVICE_REGISTRATION_REQUIRED:
                // ignore errors we already are on "Line number" screen
                return true;

            case DEVICE_REGISTRATION_FAILED:
                // The detail is cast without a type check, so a DEVICE_REGISTRATION_FAILED error
                // must carry a DeviceRegistrationError or null as its detail.
                DeviceRegistrationError registrationError = (DeviceRegistrationError) error.getErrorDetail();
                String errorCode = error.getErrorCode();

                // With no detail, the generic dialog is shown with an empty error code and any
                // open dialogs stay. With a detail, open dialogs such as the PIN dialog are
                // cleared first and the error's code is shown.
                if (registrationError == null) {
                    showErrorDialog(DeviceRegistrationError.UnknownError);
                } else {
                    navigator.clearAllDialogs();
                    showErrorDialog(registrationError, errorCode);
                }

                return true;

            default:
                return super.onError(error);
        }
    }

    private void showErrorDialog(DeviceRegistrationError error) {
        showErrorDialog(error, "");
    }

    /**
     * Hides the keyboard, then builds a dialog the user cannot cancel, with one button at index 0.
     * InvalidAccount and RegistrationLimitReached get their own texts and every other value gets
     * the generic texts, each with the given code. The dialog is stored in errorDialog, shown
     * through the navigator and logged as an event.
     */
    private void showErrorDialog(DeviceRegistrationError error, String errorCode) {
        SystemUtils.hideSoftInput(getActivity());

        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder();
        errorDialogBuilder.cancelable(false);
        errorDialogBuilder.dismissOnBtnClick(true);
        switch (error) {
            case InvalidAccount:
                errorDialogBuilder.title(translator.get("FTI_LINE_NUMBER_ERROR_TITLE"));
                errorDialogBuilder.description(translator.get("FTI_LINE_NUMBER_ERROR_BODY"));
                errorDialogBuilder.addButton(0, translator.get("FTI_LINE_NUMBER_ERROR_BUTTON_TRY_AGAIN"));
                errorDialogBuilder.errorCode(errorCode);
                break;
            case RegistrationLimitReached:
                errorDialogBuilder.title(translator.get("MAX_NUMBER_DECODERS_ALERT_HEADER"));
                errorDialogBuilder.description(translator.get("MAX_NUMBER_DECODERS_ALERT_BODY"));
                errorDialogBuilder.addButton(0, translator.get("OK_BUTTON"));
                errorDialogBuilder.errorCode(errorCode);
                break;
            default:
                errorDialogBuilder.title(translator.get("GENERIC_ERROR_HANDLING_TITLE"));
                errorDialogBuilder.description(translator.get("GENERIC_ERROR_HANDLING_BODY"));
                errorDialogBuilder.addButton(0, translator.get("OK_BUTTON"));
                errorDialogBuilder.errorCode(errorCode);
                break;
        }

        errorDialog = errorDialogBuilder.build();
        // Index 0 is the only button added above, so every click dismisses the dialog and returns
        // focus to the input.
        errorDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int index, BaseButtonDialog dialog) {
                if (index == 0) {
                    hideErrorDialog();
                }
            }
        });

        navigator.showDialog(errorDialog);

        // Report event for detailed error information
        Error.Builder errorBuilder = new Error.Builder(error);
        // Every switch branch sets a description, so the logged message is the same translated
        // text the dialog shows.
        errorBuilder.customMessage(errorDialogBuilder.getDescription().toString());
        Log.event(errorBuilder.build());
    }

    /**
     * Dismisses the stored dialog if there is one, then refocuses the input and reopens the soft
     * keyboard so the number can be typed again.
     */
    private void hideErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }

        numberInput.requestFocus();
        SystemUtils.showSoftInput(getActivity());
    }
}
