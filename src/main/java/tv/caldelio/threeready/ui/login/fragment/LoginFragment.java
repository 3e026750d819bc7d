/*
 * Runs a full-screen login dialog that asks for the account name and then the password in one
 * shared text field, swapping the title, input type, masking and editor listener between the two
 * steps. onCreate loads the stored name and an optional LoginError from the arguments, and
 * onViewCreated opens either the error dialog or the name step. Pressing Done in the password step
 * calls login(), which authenticates on an IO thread. Success saves the name, closes the dialog
 * and restarts the startup flow; failure shows the error dialog, whose button leads back to the
 * name step.
 */
package tv.caldelio.threeready.ui.login.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.LoginError;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Dialog fragment to enter the login credentials.
 */
public class LoginFragment extends BaseDialogFragment {

    /**
     * Argument key under which newInstance stores the LoginError and onCreate reads it back.
     */
    private static final String EXTRA_LOGIN_FAILED = "EXTRA_LOGIN_FAILED";

    @BindView(R2.id.login_title)
    TextView mTitle;

    @BindView(R2.id.login_input)
    EditText mInput;

    @BindView(R2.id.login_show_password)
    CheckBox mShowPassword;

    /**
     * Starts null, so the first password step shows an empty field; it is set on each Done in the
     * password step and kept when the user goes back to the name step.
     */
    private String mPassword;
    /**
     * Prefilled from the stored name in onCreate, replaced on each Done in the name step, and
     * saved to Settings only after a successful login.
     */
    private String mUsername;

    /**
     * Rebuilt by every createErrorDialog call; hideErrorDialog dismisses whichever instance was
     * built last.
     */
    private AlertDialog mErrorDialog;

    /**
     * Non-null only when newInstance received an error, in which case the error dialog is shown
     * before any input step.
     */
    private LoginError mLoginError;

    private final Translator mTranslator = Components.get(Translator.class);
    /**
     * Holds the pending authenticate call so a new attempt or onDestroyView can cancel it.
     */
    private Disposable mLoginDisposable;

    /**
     * A null loginError leaves the argument null, so the fragment opens on the name step.
     */
    public static LoginFragment newInstance(LoginError loginError) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_LOGIN_FAILED, loginError);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the view exists so showEmailLayout can prefill the field.
        mUsername = Settings.authenticationUsername.get(getContext(), "");
        if (getArguments() != null) {
            mLoginError = (LoginError) getArguments().getSerializable(EXTRA_LOGIN_FAILED);
        }
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view fields must be bound before any show method or the error dialog touches them.
        ButterKnife.bind(this, view);
        view.setBackgroundColor(Components.get(LayoutConfig.class).getBackgroundColor());

        // In the error case the field gets no focus and no keyboard until the user presses the
        // dialog button.
        if (mLoginError != null) {
            createErrorDialog();
            navigator.showDialogOnTop(mErrorDialog);
        } else {
            showEmailLayout();
            mInput.requestFocus();
            SystemUtils.showSoftInput(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an in-flight login so its callbacks cannot call dismiss or the navigator after
        // the view is gone.
        RxUtils.disposeSilently(mLoginDisposable);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    public void showEmailLayout() {
        mTitle.setText(mTranslator.get("SCREEN_LOGIN_ACCOUNT_NAME_FIELD"));
        mTitle.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        mShowPassword.setVisibility(View.GONE);
        mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Clears the masking left behind by the password step, because the same EditText is
        // reused.
        mInput.setTransformationMethod(null);
        mInput.setText(mUsername);
        UiUtils.setCursorColor(mInput, getContext().getColor(R.color.login_input_color));
        // The listener returns true for every editor action, so actions other than Done are
        // consumed and ignored.
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mUsername = mInput.getText().toString();
                mInput.setText(mUsername);
                SystemUtils.hideSoftInput(getActivity());

                showPasswordLayout();
            }
            return true;
        });
    }

    public void showPasswordLayout() {
        mTitle.setText(mTranslator.get("SCREEN_LOGIN_PASSWORD_FIELD"));
        mTitle.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        mShowPassword.setVisibility(View.VISIBLE);
        mShowPassword.setText(mTranslator.get("SCREEN_LOGIN_SHOW_PASSWORD"));
        // The checkbox listener below changes only the masking; the input type stays the password
        // variation.
        mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mInput.setText(mPassword);
        mInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        UiUtils.setCursorColor(mInput, getContext().getColor(R.color.login_input_color));
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPassword = mInput.getText().toString();
                // Submits the name captured in the name step together with this password.
                login();
            }
            return true;
        });

        mShowPassword.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                mInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        mInput.requestFocus();
        SystemUtils.showSoftInput(getActivity());
    }

    /**
     * Each call builds a new non-cancelable dialog with one button of id 0; it closes on a button
     * click, and its minimum width comes from a dimension resource.
     */
    public void createErrorDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder();
        alertBuilder.title(mTranslator.get("SCREEN_PASSWORDFIELD_EMAILFIELD_INCORRECT_TITLE"));
        alertBuilder.description(mTranslator.get("SCREEN_PASSWORDFIELD_EMAILFIELD_INCORRECT_BODY"));
        int buttonMinWidth = navigator.getActivity().getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.try_again_button_width);
        alertBuilder.addButton(0, mTranslator.get("TRY_AGAIN_BUTTON"), buttonMinWidth);
        alertBuilder.cancelable(false);
        alertBuilder.dismissOnBtnClick(true);
        mErrorDialog = alertBuilder.build();
        mErrorDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int which, BaseButtonDialog dialog) {
                // Id 0 is the only button added above.
                if (which == 0) {
                    hideErrorDialog();
                }
            }
        });
    }

    /**
     * Returns to the name step with the last entered name still in the field.
     */
    public void hideErrorDialog() {
        mErrorDialog.dismiss();
        showEmailLayout();
        SystemUtils.showSoftInput(getActivity());
    }

    /**
     * Submits the account name and password. Once they are accepted the startup flow, stopped by
     * the failed login, runs again; a refused login shows the error dialog.
     */
    private void login() {
        SystemUtils.hideSoftInput(getActivity());
        // Drops any earlier attempt so a repeated Done cannot produce two sets of callbacks.
        RxUtils.disposeSilently(mLoginDisposable);
        // Authentication runs on the IO scheduler and results come back on the main thread,
        // because both callbacks touch views and the navigator.
        mLoginDisposable = Components.get(AccountHandler.class).authenticate(mUsername, mPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Settings.authenticationUsername.put(getContext(), mUsername);
                    dismiss();
                    navigator.restartStartupFlow();
                }, e -> {
                    // A failed login shows a freshly built error dialog; its button leads back to
                    // the name step.
                    Log.e("LoginFragment", "Login failed.", e);
                    createErrorDialog();
                    navigator.showDialogOnTop(mErrorDialog);
                });
    }
}
