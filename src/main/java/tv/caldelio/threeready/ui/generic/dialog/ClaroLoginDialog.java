/*
 * Presents a username and password login form on top of the views and helpers from
 * BaseLoginDialog, styling each field from layoutConfig and translator text. updateLayout wires
 * the back icon, both input fields and the login button. The login button sends the credentials
 * through accountHandler.authenticate; success broadcasts a logged-in intent and calls
 * onLoginSuccessCallback, while failure shows a retry alert. The back key and the back icon either
 * open the linked QR code dialog, when QR login is enabled in AppConfig, or mark the session as
 * guest and hand control to stepCallback. The nested Builder creates the instance and injects both
 * callbacks into it.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * A [DialogFragment] dialog responsible for presenting the login screen.
 */
public class ClaroLoginDialog extends BaseLoginDialog {

    /**
     * Toggles password visibility on click, and its alpha follows its focus state.
     */
    @BindView(R.id.show_password_icon)
    ImageView showPasswordIcon;

    @BindView(R.id.forgot_password_text)
    FontTextView forgotPasswordText;

    /**
     * Read once when the dialog is constructed; it decides which of the two back paths both the
     * back key and the back icon take.
     */
    private final boolean qrLoginEnabled = Components.get(AppConfig.class).getMiscellaniousSettings().isQrLoginEnabled();
    private AppConfig appConfig = Components.get(AppConfig.class);

    /**
     * Refreshed from AppConfig in updateLayout and replaced by an empty list when not configured,
     * so it is non-null after that call.
     */
    private List<Object> userCredentialsList = new ArrayList<Object>();
    /**
     * Kept in a field so the retry button listener can dismiss the same dialog it belongs to.
     */
    private AlertDialog errorDialog;
    /**
     * Set in onSubscribe of the authentication call and disposed in onDestroyView.
     */
    private Disposable loginDisposable;
    /**
     * Injected by Builder.setStepCallback; it may be null, which backNavigation checks before
     * calling it.
     */
    protected StepCallback stepCallback;
    /**
     * Injected by Builder.setOnLoginSuccessCallback and invoked after authentication completes.
     */
    protected OnLoginSuccessCallback onLoginSuccessCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window so the focused input stays visible above the soft keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDestroyView() {
        // Disposed before super so an in-flight login stops delivering callbacks to views that are
        // being torn down; nulling drops the stale reference.
        RxUtils.disposeSilently(loginDisposable);
        loginDisposable = null;
        super.onDestroyView();
    }

    @Override
    public boolean onKeyUp(KeyEvent keyEvent) {
        // Back either opens the QR code dialog with no preset first argument or marks the session
        // as guest and notifies the step callback; in both cases the key is still passed to super,
        // which decides the return value.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (qrLoginEnabled) {
                navigator.showLinkedQrCodeDialog(null, stepCallback);
            } else {
                backNavigation();
            }
        }
        return super.onKeyUp(keyEvent);
    }

    /**
     * Updates all child view components from this dialog.
     */
    @Override
    public void updateLayout() {
        // Repeats the back key logic but also dismisses this dialog; in the QR case the QR dialog
        // is shown before the dismiss, in the other case the dismiss comes first.
        navigationBackIcon.setImageDrawable(UiUtils.createNavigationBackBtn(getContext(), layoutConfig));
        navigationBackIcon.setOnClickListener(view -> {
            if (qrLoginEnabled) {
                navigator.showLinkedQrCodeDialog(null, stepCallback);
                dismiss();
            } else {
                dismiss();
                backNavigation();
            }
        });

        userCredentialsList = appConfig.getUserCredentials();

        // if credentials was not configured
        if (userCredentialsList == null)
            userCredentialsList = new ArrayList();

        // The username setup ends by requesting focus, and neither later step requests focus, so
        // the username field keeps the initial focus.
        updateUserNameRelatedViews();
        updatePasswordRelatedViews();
        updateLoginButton();
    }

    /**
     * Updates the views responsible for the user email.
     */
    private void updateUserNameRelatedViews() {
        // Label and hint share one translated text; the label is shown only while the field has
        // text, taking over once the hint disappears.
        emailLabel.setText(translator.get("SCREEN_LOGIN_EMAIL_FIELD"));
        username.setHint(translator.get("SCREEN_LOGIN_EMAIL_FIELD"));
        // Starts in the placeholder color; the focus listener switches to the normal font color on
        // focus and nothing here switches it back.
        username.setTextColor(layoutConfig.getPlaceholderFontColor());
        username.setTypeface(UiUtils.createTypefaceForActualFontFamily(FontType.REGULAR, getContext()));

        // set Listeners
        username.setOnFocusChangeListener((v, hasFocus) -> {
            // change text color if input field focused
            if (hasFocus) {
                // show virtual keyboard for TV
                SystemUtils.showSoftInput(getActivity());
                username.setTextColor(layoutConfig.getFontColor());
            }
        });

        // With text, the label is shown and the input text is pushed to the bottom with extra
        // bottom padding so it sits under the label; when empty, the label is hidden and the text
        // is centered vertically with no bottom padding. Start and end padding are the same in
        // both states.
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Resources res = getActivity().getResources();
                if (s.length() > 0) {
                    emailLabel.setVisibility(View.VISIBLE);
                    username.setGravity(Gravity.BOTTOM);
                    username.setPadding(res.getDimensionPixelOffset(R.dimen.fti_login_input_start), 0, res.getDimensionPixelOffset(R.dimen.fti_login_input_start), res.getDimensionPixelOffset(R.dimen.fti_login_input_bottom));
                } else {
                    emailLabel.setVisibility(View.GONE);
                    username.setGravity(Gravity.CENTER_VERTICAL);
                    username.setPadding(res.getDimensionPixelOffset(R.dimen.fti_login_input_start), 0, res.getDimensionPixelOffset(R.dimen.fti_login_input_start), 0);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Done on the username keyboard moves focus to the password field; returning true consumes
        // the action so the default Done handling does not run.
        username.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // move focus to the password field
                password.requestFocus();
                return true;
            }
            return false;
        });

        // Clearing the text runs the watcher above, which puts the empty field into its centered,
        // label-hidden state.
        username.setText("");

        // Initial focus here also triggers the focus listener, which shows the soft keyboard.
        username.requestFocus();
    }

    /**
     * Updates the views responsible for the user password.
     */
    private void updatePasswordRelatedViews() {
        passwordLabel.setText(translator.get("SCREEN_LOGIN_PASSWORD_FIELD"));
        password.setHint(translator.get("SCREEN_LOGIN_PASSWORD_FIELD"));
        // Same placeholder-then-font-color scheme as the username field; on focus, the listener
        // below also forces full opacity.
        password.setTextColor(layoutConfig.getPlaceholderFontColor());
        password.setTypeface(UiUtils.createTypefaceForActualFontFamily(FontType.REGULAR, getContext()));

        // set Listeners
        password.setOnFocusChangeListener((v, hasFocus) -> {
            // change text color if input field focused
            if (hasFocus) {
                password.setTextColor(layoutConfig.getFontColor());
                password.setAlpha(1f);
            }
        });

        // Same floating-label layout rules as the username watcher, applied to the password field
        // and its label.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Resources res = getActivity().getResources();
                if (s.length() > 0) {
                    passwordLabel.setVisibility(View.VISIBLE);
                    password.setGravity(Gravity.BOTTOM);
                    password.setPadding(res.getDimensionPixelOffset(R.dimen.fti_login_input_start), 0, res.getDimensionPixelOffset(R.dimen.fti_login_input_start), res.getDimensionPixelOffset(R.dimen.fti_login_input_bottom));
                } else {
                    passwordLabel.setVisibility(View.GONE);
                    password.setGravity(Gravity.CENTER_VERTICAL);
                    password.setPadding(res.getDimensionPixelOffset(R.dimen.fti_login_input_start), 0, res.getDimensionPixelOffset(R.dimen.fti_login_input_start), 0);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs the watcher so the password field also starts in its empty layout state.
        password.setText("");

        forgotPasswordText.setText(translator.get("SCREEN_LOGIN_FORGOTPASSWORD_TEXT"));
        forgotPasswordText.setFontType(FontType.REGULAR);

        // Focused and unfocused alpha come from float dimension resources, letting the icon show
        // focus during remote-control navigation.
        showPasswordIcon.setOnFocusChangeListener((view, isFocused) -> {
            float focusedAlpha = ResourcesCompat.getFloat(getContext().getResources(), R.dimen.fti_login_show_password_icon_focused_alpha);
            float unfocusedAlpha = ResourcesCompat.getFloat(getResources(), R.dimen.fti_login_show_password_icon_unfocused_alpha);
            showPasswordIcon.setAlpha(isFocused ? focusedAlpha : unfocusedAlpha);
        });

        // The selected state is the toggle: selected shows the password as plain text, unselected
        // masks it again.
        showPasswordIcon.setOnClickListener(clickedView -> {
            clickedView.setSelected(!clickedView.isSelected());
            if (clickedView.isSelected()) {
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    /**
     * Updates the behavior and views associated with
     * the back button.
     **/
    private void backNavigation() {
        // Records the user as guest in the session store before the step callback is notified.
        Session.isGuest.put(getContext(), true);
        if (stepCallback != null) {
            stepCallback.onBackPressed();
        }
    }

    /**
     * Updates the behavior and views associated with
     * the login button.
     **/
    private void updateLoginButton() {
        ButtonStyle btnStyle = Components.get(ButtonStyle.class);

        login.setText(translator.get("SCREEN_LOGIN_BUTTON"));
        login.setFontType(FontType.BOLD);
        login.setBackground(UiUtils.createButtonBackground(getActivity(), layoutConfig, btnStyle));
        login.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));

        // Moving focus onto the login button hides the soft keyboard; the checks skip this when
        // the fragment has no activity, no view or no input manager.
        login.setOnFocusChangeListener((v, hasFocus) -> {
            // hide virtual keyboard for TV
            if (hasFocus && getActivity() != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null && getView() != null) {
                    inputManager.hideSoftInputFromWindow(getView().getRootView().getWindowToken(), 0);
                }
            }
        });

        login.setOnClickListener(view -> {
            // The spinner stays visible for the whole request; only the error path hides it here.
            loadingSpinner.setVisibility(View.VISIBLE);
            // Authentication runs on the io scheduler and reports on the main thread, since both
            // outcomes touch views and the activity.
            accountHandler.authenticate(username.getText().toString(), password.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            loginDisposable = d;
                        }

                        @Override
                        public void onComplete() {
                            // The same action string is set in the constructor and again with
                            // setAction, and the intent is sent as a broadcast other components
                            // can receive.
                            Intent intent = new Intent("intent.action.INTENT_ACTION_LOGGED_IN");
                            intent.setAction("intent.action.INTENT_ACTION_LOGGED_IN");
                            getActivity().sendBroadcast(intent);
                            onLoginSuccessCallback.onSuccess();
                        }

                        @Override
                        public void onError(Throwable exception) {
                            Log.e("Error on handling the authentication", exception);
                            loadingSpinner.setVisibility(View.GONE);
                            // Called after the spinner is hidden, so the retry alert appears over
                            // an idle form.
                            handleLoginError(exception);
                        }
                    });
        });

    }

    /**
     * Builds a non-cancelable alert with a single retry button with id 0 that dismisses itself on
     * click; protected so subclasses can replace the error handling.
     */
    protected void handleLoginError(Throwable exception){
        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder();

        errorDialogBuilder.title(translator.get("SCREEN_PASSWORDFIELD_EMAILFIELD_INCORRECT_TITLE"));
        errorDialogBuilder.description(translator.get("SCREEN_PASSWORDFIELD_EMAILFIELD_INCORRECT_BODY"));
        errorDialogBuilder.addButton(0, translator.get("TRY_AGAIN_BUTTON"), navigator.getActivity().getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.try_again_button_width));
        errorDialogBuilder.cancelable(false);
        errorDialogBuilder.dismissOnBtnClick(true);
        errorDialog = errorDialogBuilder.build();
        errorDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                // Retry clears only the password and focuses the first field that needs input: a
                // username of only spaces trims to length 0 and gets focus, otherwise the password
                // does.
                if(buttonId == 0) {
                    // Try again button
                    errorDialog.dismiss();
                    password.setText("");
                    // username field has some content provide focus on password if not than on username field
                    if (username.getText().toString().trim().length() == 0) {
                        username.requestFocus();
                    } else {
                        password.requestFocus();
                    }
                }
            }
        });
        // Shown on top of this dialog rather than replacing it, so the form and its entered
        // username remain underneath.
        navigator.showDialogOnTop(errorDialog);
    }

    /**
     * Builder representation for LoginDialog.
     */
    public static class Builder<T extends ClaroLoginDialog> extends BaseLoginDialog.Builder<T> {
        @Override
        protected T getLoginDialog() {
            // Creates the concrete instance that the setters below cast loginDialog back to.
            return (T) new ClaroLoginDialog();
        }

        /**
         * Writes the callback straight onto the instance held by the base builder and returns the
         * builder for chaining.
         */
        public BaseLoginDialog.Builder<T> setOnLoginSuccessCallback(OnLoginSuccessCallback onLoginSuccessCallback) {
            ((ClaroLoginDialog)loginDialog).onLoginSuccessCallback = onLoginSuccessCallback;
            return this;
        }

        @Override
        public BaseLoginDialog.Builder<T> setStepCallback(StepCallback stepCallback) {
            ((ClaroLoginDialog)loginDialog).stepCallback = stepCallback;
            return this;
        }

    }
}
