/*
 * Shows the login form during startup and authenticates the entered username and password through
 * the account handler. Views are bound after inflation and then styled and wired by updateLayout,
 * which must run after binding. A click on login starts one authentication at a time on an IO
 * thread and observes the result on the main thread. Success finishes the step callback or
 * restarts startup, and failure shows a retry dialog that clears the password. The pending
 * authentication is disposed when the view is destroyed.
 */
package tv.caldelio.threeready.ui.claro.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class ClaroLoginFragment extends StartFragment {

    @BindView(R2.id.login_button)
    FontTextView login;
    @BindView(R2.id.username)
    EditText username;
    @BindView(R2.id.login_password)
    EditText password;
    @BindView(R2.id.email_label)
    TextView emailLabel;
    @BindView(R2.id.password_label)
    TextView passwordLabel;
    @BindView(R2.id.loading_spinner)
    View loadingSpinner;

    /**
     * These collaborators are resolved from the component registry when the fragment is
     * constructed.
     */
    private LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private Translator translator = Components.get(Translator.class);
    private AccountHandler accountHandler = Components.get(AccountHandler.class);

    private AlertDialog errorDialog;

    /**
     * Non-null only while an authentication is in flight. The click handler uses it to ignore
     * repeated presses, and onDestroyView disposes it.
     */
    private Disposable authDisposable;

    Navigator navigator = Components.get(Navigator.class);

    private AppConfig appConfig = Components.get(AppConfig.class);

    public ClaroLoginFragment() {
        new ArrayList<>();
    }

    /**
     * The step callback may stay null. The success handler then restarts the startup flow instead
     * of finishing a step.
     */
    public static ClaroLoginFragment newInstance(StepCallback stepCallback) {
        ClaroLoginFragment fragment = new ClaroLoginFragment();
        fragment.setStepCallback(stepCallback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appConfig.getUserCredentials();

        // Binding has to come before updateLayout, because updateLayout dereferences every bound
        // view.
        ButterKnife.bind(this, view);
        updateLayout();
        login.requestFocus();
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops a late authentication result from touching views that no longer
        // exist after the view is destroyed.
        RxUtils.disposeSilently(authDisposable);
        authDisposable = null;
        super.onDestroyView();
    }

    // Back is consumed so the login screen cannot be left.
    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(event);
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // The key-up half of a back press is also consumed, so neither half of the press reaches
        // the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(event);
    }
 
    /**
     * Applies the translated texts, fonts and colors, and attaches the focus, text and click
     * listeners. Both fields are cleared at the end, so each call starts with blank credentials.
     */
    public void updateLayout() {
        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);

        // Username
        username.setHint(translator.get("SCREEN_LOGIN_EMAIL_FIELD"));
        // The field starts in the placeholder color. The focus listener below switches it to the
        // normal font color on first focus and never switches it back.
        username.setTextColor(layoutConfig.getPlaceholderFontColor());
        username.setTypeface(UiUtils.createTypefaceForActualFontFamily(FontType.REGULAR, this.getContext()));
        username.setOnFocusChangeListener((view, hasfocus) -> {
            if (hasfocus) {
                username.setTextColor(layoutConfig.getFontColor());
            }
        });
        TextWatcher textWatcherUsername = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts as a floating label. Any text, even one character, shows the label and
                // pushes the input to the bottom, while an empty field hides the label and centers
                // the input vertically.
                if (s.length() > 0) {
                    emailLabel.setVisibility(View.VISIBLE);
                    username.setGravity(Gravity.BOTTOM);
                } else {
                    emailLabel.setVisibility(View.GONE);
                    username.setGravity(Gravity.CENTER_VERTICAL);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };
        username.addTextChangedListener(textWatcherUsername);

        // Password
        passwordLabel.setText(translator.get("SCREEN_LOGIN_PASSWORD_FIELD"));
        // The email label's text is set here alongside the password texts, and it is the same
        // translation key as the username hint.
        emailLabel.setText(translator.get("SCREEN_LOGIN_EMAIL_FIELD"));

        password.setHint(translator.get("SCREEN_LOGIN_PASSWORD_FIELD"));
        password.setTextColor(layoutConfig.getPlaceholderFontColor());
        password.setTypeface(UiUtils.createTypefaceForActualFontFamily(FontType.REGULAR, this.getContext()));
        password.setOnFocusChangeListener((view, hasfocus) -> {
            if (hasfocus) {
                password.setTextColor(layoutConfig.getFontColor());
                // Focus also restores full opacity, in case the password field was drawn faded
                // before.
                password.setAlpha(1f);
            }
        });

        TextWatcher textWatcherPassword = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    passwordLabel.setVisibility(View.VISIBLE);
                    password.setGravity(Gravity.BOTTOM);
                } else {
                    passwordLabel.setVisibility(View.GONE);
                    password.setGravity(Gravity.CENTER_VERTICAL);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };
        password.addTextChangedListener(textWatcherPassword);

        //Login button
        username.setText("");
        password.setText("");
        login.setText(translator.get("SCREEN_LOGIN_BUTTON"));
        login.setBackground(UiUtils.createButtonBackground(this.getContext(), layoutConfig, buttonStyle));
        login.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        login.setFontType(FontType.BOLD);
        login.setOnClickListener(v -> {
            // A non-null disposable means a request is already pending, so a second click returns
            // without starting another one.
            if (authDisposable != null) {
                return;
            }
            // The spinner is hidden again only on error. On success it stays visible while the
            // next step takes over.
            loadingSpinner.setVisibility(View.VISIBLE);
            accountHandler.authenticate(username.getText().toString(), password.getText().toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                    // subscribe calls onSubscribe before the click handler returns, so the guard
                    // above is armed at once.
                    authDisposable = d;
                }

                @Override
                public void onComplete() {
                    // The disposable is cleared before moving on, so a later click could start a
                    // new authentication.
                    authDisposable = null;
                    if (stepCallback != null) {
                        stepCallback.onFinished();
                    } else {
                        navigator.restartStartupFlow();
                    }
                    Log.d(TAG, "stepcallback called");
                }

                @Override
                public void onError(Throwable e) {
                    authDisposable = null;
                    Log.e(TAG, "Error on handling the authentication", e);
                    loadingSpinner.setVisibility(View.GONE);
                    handleLoginError(e);
                }
            });
        });

        // Hides the soft keyboard when focus moves to the login button, and it needs both the
        // activity and the view to exist.
        login.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (getActivity() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null && getView() != null) {
                        inputManager.hideSoftInputFromWindow(getView().getRootView().getWindowToken(), 0);
                    }
                }
            }
        });
    }


    /**
     * The throwable is not examined, so every failure shows the same incorrect-credentials dialog.
     */
    final void handleLoginError(Throwable e) {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.title(translator.get("SCREEN_PASSWORDFIELD_EMAILFIELD_INCORRECT_TITLE"));
        builder.description(translator.get("SCREEN_PASSWORDFIELD_EMAILFIELD_INCORRECT_BODY"));
        // Button index 0 is the only button, and its width comes from a dimension resource read
        // through the navigator's activity.
        builder.addButton(0, translator.get("TRY_AGAIN_BUTTON"), navigator.getActivity().getApplicationContext().getResources().getDimensionPixelOffset(tv.caldelio.threeready.ui.R.dimen.try_again_button_width));
        // The dialog cannot be cancelled, so the retry button is the only way to close it.
        builder.cancelable(false);
        builder.dismissOnBtnClick(true);
        errorDialog = builder.build();
        errorDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonIndex, BaseButtonDialog dialog) {
                switch (buttonIndex) {
                    case 0:
                        errorDialog.dismiss();
                        password.setText("");
                        // Focus goes to the username when it is blank or only whitespace, because
                        // trim makes "  " count as empty, and otherwise to the cleared password
                        // field.
                        if (username.getText().toString().trim().length() == 0) {
                            username.requestFocus();
                        } else {
                            password.requestFocus();
                        }
                        break;
                }
            }
        });
        // The dialog is shown through the navigator on top of the current screen instead of
        // replacing it.
        navigator.showDialogOnTop(errorDialog);
    }

}
