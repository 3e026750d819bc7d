/*
 * A full-screen translucent dialog fragment that inflates the shared login layout and binds its
 * email and password fields, labels, login button, spinner and back icon. It then hands control to
 * the subclass's updateLayout to style and wire those views. The layout config, translator,
 * account handler and navigator are looked up when each instance is constructed, so subclasses can
 * use them directly. Instances come from the nested Builder, whose constructor calls
 * getLoginDialog once and whose build returns that same dialog.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Abstract base class for login dialogs.
 * Screens inherit from this base class to share the login layout and views.
 */
public abstract class BaseLoginDialog extends BaseDialogFragment {

    @BindView(R.id.email_label)
    TextView emailLabel;
    @BindView(R.id.password_label)
    TextView passwordLabel;
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.login_password)
    EditText password;
    @BindView(R.id.login_button)
    FontTextView login;
    @BindView(R.id.loading_spinner)
    View loadingSpinner;
    @BindView(R.id.navigation_back_icon)
    ImageView navigationBackIcon;

    /**
     * These lookups run during field initialisation, so Components must already hold all four
     * types before any subclass is instantiated.
     */
    protected LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    protected Translator translator = Components.get(Translator.class);
    protected AccountHandler accountHandler = Components.get(AccountHandler.class);
    protected Navigator navigator = Components.get(Navigator.class);

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.login_dialog, container, false);
        // Binding must come before updateLayout, because every @BindView field stays null until
        // this call fills it from the root view.
        ButterKnife.bind(this, root);
        updateLayout();

        return root;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // The translucent, title-less full-screen theme lets the inflated login layout define the
        // whole visible surface.
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public abstract void updateLayout();

    public abstract static class Builder<T extends BaseLoginDialog> {

        /**
         * Created once in the constructor; subclass setters configure this instance, and build
         * hands it back uncopied, so calling build twice returns the same dialog.
         */
        protected final T loginDialog;

        public Builder() {
            // This runs in the base constructor, before any subclass builder field is initialised,
            // so implementations should only create the dialog and not read builder state.
            loginDialog = getLoginDialog();
        }

        public abstract Builder<T> setStepCallback(StepCallback stepCallback);

        protected abstract T getLoginDialog();

        public T build() {
            return loginDialog;
        }
    }

    public interface OnLoginSuccessCallback {

        void onSuccess();
    }

}
