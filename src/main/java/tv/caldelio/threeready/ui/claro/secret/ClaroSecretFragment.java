/*
 * Operator-specific hidden settings screen that shows the app version, the device IP address and
 * the current control center, and changes debug options. Checkboxes and the geolocation spinner
 * write their values to Settings or shared preferences as soon as they change. The control center
 * choice is only written when Restart is pressed, which then clears caches and restarts the app.
 * Sending logs asks for a password in a platform dialog and uploads through AccountHandler off the
 * main thread behind a progress dialog. The result appears in the app's own alert dialog, and the
 * upload subscription and progress dialog are released in onDestroyView.
 */
package tv.caldelio.threeready.ui.claro.secret;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.claro.utils.ClaroSharedPreferencesUtils;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.utils.CacheUtils;
import tv.caldelio.threeready.data.utils.SharedPreferencesUtils;
import tv.caldelio.threeready.ui.account.geolocation.GeolocationData;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.secret.SecretFragment;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Secret menu with operator specific features.
 */
public class ClaroSecretFragment extends SecretFragment {

    /**
     * Log tag used for the Restart button messages.
     */
    static final String TAG = LogTag.makeTag(ClaroSecretFragment.class);

    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);
    protected final Translator translator = Components.get(Translator.class);

    /**
     * Disposed together with the upload subscription in onDestroyView.
     */
    final CompositeDisposable disposableList = new CompositeDisposable();

    @BindView(R2.id.send_log_button)
    Button btnSendLogs;
    @BindView(R2.id.restart_button)
    Button btnRestart;

    @BindView(R2.id.app_version_tv)
    TextView tvAppVersion;

    @BindView(R2.id.geolocation_spinner)
    Spinner geolocationSpinner;

    @BindView(R2.id.spinner_container)
    LinearLayout spinnerContainer;

    @BindView(R2.id.et_task_id)
    EditText etTaskId;

    @BindView(R2.id.reset_fti)
    CheckBox cbResetFti;

    @BindView(R2.id.allow_language_selection)
    CheckBox allowLanguageSelection;

    @BindView(R2.id.device_id_header)
    CheckBox cbDeviceIdHeaderForCC;

    @BindView(R2.id.show_epg_entry_point)
    CheckBox cbShowEpgEntryPoint;

    @BindView(R2.id.ip_address)
    TextView ipAddress;

    @BindView(R2.id.cc_version_group)
    RadioGroup ccRadioGroup;

    @BindView(R2.id.cc_version_label)
    TextView ccVersionLabel;

    @BindView(R2.id.cc_stable)
    RadioButton ccStableRadioButton;

    @BindView(R2.id.cc_pet)
    RadioButton ccPetRadioButton;

    @BindView(R2.id.cc_prod)
    RadioButton ccProdRadioButton;

    /**
     * Subscription of the latest log upload. It is disposed before a new upload starts and when
     * the view is destroyed, so at most one upload reports back.
     */
    Disposable ftpCredentialsDisposable;
    /**
     * Created in initUi, shown while logs upload, and dismissed on the upload result and in
     * onDestroyView.
     */
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan the window to keep the focused input visible above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secret_claro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // initUi reads the bound views, so it must run after ButterKnife.bind.
        initUi();
    }

    private void initUi() {
        tvAppVersion.setText("App version: " + FlavoredDeviceUtils.getAppVersion(getActivity()));

        String activeApiBaseUrl;
        ccVersionLabel.setVisibility(View.VISIBLE);
        ccRadioGroup.setVisibility(View.VISIBLE);
        // getCCVersionString turns the stored control center URL and operator id into a label, and
        // the matching radio button is checked below. An unrecognised URL yields an empty label
        // and leaves every button unchecked.
        activeApiBaseUrl = getCCVersionString();
        ccVersionLabel.setText("Control Center version: " + activeApiBaseUrl);
        if ("Staging CC".equals(activeApiBaseUrl)) {
            ccStableRadioButton.setChecked(true);
        } else if ("PROD/Operator CC".equals(activeApiBaseUrl)) {
            ccProdRadioButton.setChecked(true);
        } else if ("Operator PET CC".equalsIgnoreCase(activeApiBaseUrl)) {
            ccPetRadioButton.setChecked(true);
        }

        initGeolocationSpinner();

        initLanguageSelection();

        // The reset happens only when the box is checked; unchecking it does nothing.
        cbResetFti.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SystemUtils.resetFti(getContext());
            }
        });

        // Defaults to false when nothing is stored; each toggle is written to Settings
        // immediately.
        cbDeviceIdHeaderForCC.setChecked(Settings.addDeviceIdHeaderForCC.get(app, false));
        cbDeviceIdHeaderForCC.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Settings.addDeviceIdHeaderForCC.put(app, isChecked);
        });

        cbShowEpgEntryPoint.setChecked(Settings.showEpgEntryPoint.get(app, false));
        cbShowEpgEntryPoint.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Settings.showEpgEntryPoint.put(app, isChecked);
        });

        btnSendLogs.setOnClickListener(v -> requestPassword(false));

        // Writes the control center URL and operator id for the checked button, then clears caches
        // and restarts. With no button checked nothing is written, but the caches are still
        // cleared and the app restarted.
        btnRestart.setOnClickListener(v -> {
            Log.i(TAG, "RESTART button clicked.");
            int checkedRadioButton = ccRadioGroup.getCheckedRadioButtonId();

            if (checkedRadioButton == R.id.cc_stable) {
                Log.i(TAG, "CC stable was selected");
                ClaroSharedPreferencesUtils.putControlCenterUrl(getContext(), "https://stage-center.example");
                Settings.operatorId.put(getContext(), "claro");
            } else if (checkedRadioButton == R.id.cc_pet) {
                Log.i(TAG, "CC PET was selected");
                // PET and Prod store the same URL and differ only in operator id, which is how
                // getCCVersionString tells them apart after the restart.
                ClaroSharedPreferencesUtils.putControlCenterUrl(getContext(), "https://prod-center.example");
                Settings.operatorId.put(getContext(), "claro_pet");
            } else if (checkedRadioButton == R.id.cc_prod) {
                Log.i(TAG, "CC Prod was selected");
                ClaroSharedPreferencesUtils.putControlCenterUrl(getContext(), "https://prod-center.example");
                Settings.operatorId.put(getContext(), "claro");
            }
            CacheUtils.clearCaches(getActivity());
            SystemUtils.restartApplication(getActivity());
        });

        ipAddress.setText("IP Address: " + FlavoredDeviceUtils.getActiveNetworkIpAddress(getContext()));

        // Cancelable, so the user can close the progress dialog. That does not dispose the upload,
        // and its result dialog still appears.
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Loading");
        progress.setCancelable(true);
    }


    /**
     * Shows a password prompt. On Send with a blank password it reopens itself with wrongPassword
     * true, which marks the new input with an error. A non-blank password starts the upload
     * together with the task id.
     */
    private void requestPassword(boolean wrongPassword) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        EditText input = new EditText(getActivity());
        alert.setMessage(translator.get("ENTER_PASSWORD_BODY"));
        alert.setTitle(translator.get("ENTER_PASSWORD_TITLE"));
        alert.setView(input);

        if (wrongPassword) {
            // show the mandatory password error
            input.setError(translator.get("ENTER_PASSWORD_MANDATORY_ERROR"));
        }
        alert.setNeutralButton(translator.get("SEND_LOGS_BUTTON"), (dialog, which) -> {
            String password = input.getText().toString();
            if (!StringUtils.isBlank(password)) {
                progress.show();
                // Drops any earlier upload subscription, so only the newest upload's result closes
                // the progress dialog and shows a response.
                RxUtils.disposeSilently(ftpCredentialsDisposable);

                // Read when Send is pressed; an empty field is passed on as an empty task id.
                String taskId = etTaskId.getText().toString();

                // The upload runs on the io scheduler and its callbacks run on the main thread,
                // where the progress and result dialogs are touched.
                accountHandler.uploadLogs(password, taskId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                ftpCredentialsDisposable = d;
                            }

                            @Override
                            public void onSuccess(Boolean success) {
                                progress.dismiss();
                                // A false result without an exception shows the generic upload
                                // failure text.
                                showLogResponseDialog(success, null);
                            }

                            @Override
                            public void onError(Throwable e) {
                                progress.dismiss();
                                // Any error with a non-blank message is reported with the wrong
                                // password text by showLogResponseDialog.
                                showLogResponseDialog(false, e.getMessage());
                            }
                        });
            } else {
                requestPassword(true);
            }

        });
        // The empty handler only lets the button close the dialog.
        alert.setNegativeButton(translator.get("CANCEL_BUTTON"), (dialog, which) -> {});

        alert.show();
    }


    /**
     * Show generic log response dialogs.
     *
     * @param success   Indicates whenever the log upload was successful or not.
     * @param errorMsg  Error message if failed.
     */
    final void showLogResponseDialog(boolean success, String errorMsg) {
        // Picks translation keys. Success gives the success title and body. Failure keeps the
        // failed title, and the body is the wrong password text when errorMsg is non-blank, else
        // the upload failed text. For example, onError with message "timeout" shows the wrong
        // password body, while onSuccess(false) shows the upload failed body.
        String title = "FAILED";
        String body = "FILE_UPLOAD_FAILED";
        if (!success) {
            if (!StringUtils.isBlank(errorMsg)) {
                body = "FTP_WRONG_PASSWORD";
            }
        } else {
            title = "SUCCESS_TITLE";
            body = "FILE_UPLOAD_SUCCESS";
        }

        tv.caldelio.threeready.ui.generic.dialog.AlertDialog.Builder builder =
                new tv.caldelio.threeready.ui.generic.dialog.AlertDialog.Builder();
        builder.title(translator.get(title));
        builder.description(translator.get(body));
        builder.cancelable(true);
        builder.dismissOnBtnClick(true);
        builder.priority(Integer.MAX_VALUE);
        builder.addButton(0, Components.get(Translator.class).get("EXIT_BUTTON"));

        tv.caldelio.threeready.ui.generic.dialog.AlertDialog dialog = builder.build();
        // Shown through the Navigator with the app's own dialog class, unlike the platform
        // AlertDialog used for the password prompt.
        Components.get(Navigator.class).showDialog(dialog);
    }


    /**
     * Offers five fixed choices in this order and selects the saved one, falling back to AUTOMATIC
     * when nothing is stored.
     */
    private void initGeolocationSpinner() {
        spinnerContainer.setVisibility(View.VISIBLE);
        List<GeolocationData> geolocationList = new ArrayList<>();
        geolocationList.add(GeolocationData.AUTOMATIC);
        geolocationList.add(GeolocationData.NO_GEOLOCATION);
        geolocationList.add(GeolocationData.SAO_PAULO);
        geolocationList.add(GeolocationData.RIO_DE_JANEIRO);
        geolocationList.add(GeolocationData.BELO_HORIZONTE);

        GeolocationData savedPosition = SharedPreferencesUtils.getObject(Components.get(Navigator.class).getActivity(),
                "key_geolocation", GeolocationData.class, GeolocationData.AUTOMATIC);
        // Posted to the spinner's message queue, so the selection is applied after this method has
        // set the adapter below.
        geolocationSpinner.post(() -> {
            geolocationSpinner.setSelection(geolocationList.indexOf(savedPosition));
        });
        ArrayAdapter<GeolocationData> geolocationArrayAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.geolocation_spinner_item,
                geolocationList
        );
        geolocationSpinner.setAdapter(geolocationArrayAdapter);
        // Each selection is saved under the same key that is read above, so it becomes the
        // preselected entry next time.
        geolocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GeolocationData geolocation = (GeolocationData) parent.getSelectedItem();
                SharedPreferencesUtils.putObject(getContext(), "key_geolocation", geolocation);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The checkbox starts from the stored preference, falling back to the current value of
     * LocaleUtils.allowLanguageSelection. Each change updates both the preference and that static
     * flag, so code reading the flag sees the change without a restart.
     */
    private void initLanguageSelection() {
        allowLanguageSelection.setChecked(SharedPreferencesUtils.getBooleanValue(getContext(),
                "key_allow_language", LocaleUtils.allowLanguageSelection));
        allowLanguageSelection.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            SharedPreferencesUtils.putBooleanValue(getContext(), "key_allow_language", isChecked);
            LocaleUtils.allowLanguageSelection = isChecked;
        });
    }

    /**
     * Disposing the upload here stops its callbacks from running after the view is gone; the
     * progress dialog is closed at the same point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.disposeSilently(disposableList);
        RxUtils.disposeSilently(ftpCredentialsDisposable);
        progress.dismiss();
    }

    /**
     * Maps the stored URL to a label: the staging URL gives Staging CC. The URL shared by PET and
     * Prod gives Operator PET CC when the operator id (with its default when unset) equals the PET
     * id, ignoring case, and PROD/Operator CC otherwise. Any other URL, including none, gives an
     * empty string.
     */
    private String getCCVersionString() {
        String url = ClaroSharedPreferencesUtils.getControlCenterUrl(getContext());
        if ("https://stage-center.example".equals(url)) {
            return "Staging CC";
        } else if ("https://prod-center.example".equals(url)) {
            if ("claro_pet".equalsIgnoreCase(Settings.operatorId.get(getContext(), "claro"))) {
                return "Operator PET CC";
            } else {
                return "PROD/Operator CC";
            }
        }
        return "";
    }
}
