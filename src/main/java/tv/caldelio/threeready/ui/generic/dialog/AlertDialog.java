/*
 * Shows a full-screen alert built from a serialized model: title, description, optional secondary
 * text, optional error code and buttons. Builder fills the model, and newInstance stores it under
 * "model"; both this class and its base read it back in onCreate. The views are bound from the
 * layout given by getLayoutId, and the base onViewCreated adds the buttons before this class fills
 * the texts. Subclasses can swap the layout and pass their own instance to newInstance. After each
 * resume, a registered FocusChangeListener is told when a view in the dialog holds focus, and
 * showLoadingSpinner locks the buttons while work runs.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.ErrorHelper;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Dialog implementation.
 */
public class AlertDialog extends BaseButtonDialog {

    protected final ErrorHelper errorHelper = Components.get(ErrorHelper.class);

    /**
     * Read from the same argument as the base's mModel, but typed as this class's model so that
     * getErrorCode can be reached.
     */
    protected DialogModel model;

    @BindView(R.id.dialog_title)
    protected FontTextView titleView;
    @BindView(R.id.dialog_desc)
    protected TextView descriptionView;
    @BindView(R.id.dialog_secondary_desc)
    protected TextView secondaryDescView;
    @BindView(R.id.btns_layout)
    protected LinearLayout buttonsLayout;
    @BindView(R.id.dialog_error_code)
    protected FontTextView errorCodeView;
    @BindView(R.id.loading_spinner)
    protected ProgressBar loadingSpinner;

    /**
     * Stays null until setFocusChangeListener is called; checkFocusGained returns at once while it
     * is null.
     */
    protected FocusChangeListener focusChangeListener = null;

    /**
     * Takes the instance from the caller so a subclass can reuse this argument setup. The key
     * "model" must stay in sync with both onCreate methods.
     */
    static AlertDialog newInstance(DialogModel dialogModel, AlertDialog dialog) {
        Bundle args = new Bundle();
        args.putSerializable("model", dialogModel);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is to this class's nested DialogModel, so the arguments must hold that type.
        model = (DialogModel) getArguments().getSerializable("model");
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.FullDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Subclasses override this to inflate another layout. That layout must still contain every
     * required id bound for this class.
     */
    protected int getLayoutId() {
        return R.layout.alert_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // Style and text are applied only when a title exists; otherwise the view is removed from
        // the layout.
        if (TextUtils.isEmpty(model.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(model.getTitle());
            titleView.setTextColor(layoutConfig.getFontColor());
            titleView.setFontType(FontType.BOLD);
        }

        descriptionView.setText(model.getDescription());
        descriptionView.setTextColor(layoutConfig.getFontColor());


        // Secondary text is shown only when present. When it is empty, the view keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(model.getSecondaryDesc())) {
            secondaryDescView.setVisibility(View.VISIBLE);
            secondaryDescView.setText(model.getSecondaryDesc());
            secondaryDescView.setTextColor(layoutConfig.getFontColor());
        }

        // With no buttons the base has added nothing, and the whole button row is removed so it
        // takes no space.
        if (model.getButtons() == null || model.getButtons().isEmpty()) {
            buttonsLayout.setVisibility(View.GONE);
        }

        // The line is the translation of "ERR_CODE", a space, then the code. For example, with a
        // translation "Code" and code "104" the view shows "Code 104". Without a code the view
        // keeps its layout text.
        if (!TextUtils.isEmpty(model.getErrorCode())) {
            errorCodeView.setText(String.format("%s %s", translator.get("ERR_CODE"), model.getErrorCode()));
            errorCodeView.setFontType(FontType.REGULAR);
        }
    }

    @Override
    protected ViewGroup getButtonsContainer() {
        return buttonsLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both getDialog and getWindow are null-checked before the window is made to fill the
        // screen in both directions.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Show the loading spinner and disable all the buttons to prevent double click.
     */
    public void showLoadingSpinner() {
        // Acts only when the spinner is GONE, so repeated calls do nothing more, and a spinner
        // that starts INVISIBLE is never shown here. The buttons are disabled and made unfocusable
        // before the spinner appears.
        if(loadingSpinner.getVisibility() == View.GONE) {
            toggleEnableButtons(false);
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    public static class Builder {

        /**
         * One model per builder, so every dialog returned by build() from the same builder shares
         * it.
         */
        private final AlertDialog.DialogModel model = new AlertDialog.DialogModel();

        public Builder errorCode(String errorCode) {
            model.errorCode = errorCode;
            return this;
        }

        public Builder dismissOnBtnClick(boolean dismissOnBtnClick) {
            model.dismissOnBtnClick = dismissOnBtnClick;
            return this;
        }

        public Builder addButton(int id, String text) {
            model.buttons.add(new ButtonModel(id, text));
            return this;
        }

        /**
         * A non-zero width is passed to the button's setWidth in pixels by the base addButton;
         * zero keeps the layout width.
         */
        public Builder addButton(int id, String text, int width) {
            model.buttons.add(new ButtonModel(id, text, width));
            return this;
        }

        /**
         * ButtonModel keeps this listener in a transient field, so it is lost whenever the model
         * goes through Java serialization.
         */
        public Builder addButton(int id, String text, ButtonClickListener clickListener) {
            model.buttons.add(new ButtonModel(id, text, clickListener));
            return this;
        }

        public Builder title(String title) {
            model.title = title;
            return this;
        }

        public Builder description(CharSequence description) {
            model.description = description;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            model.cancelable = cancelable;
            return this;
        }

        public Builder priority(int priority) {
            model.priority = priority;
            return this;
        }

        public Builder blockKeys(boolean block) {
            model.blockKeys = block;
            return this;
        }

        public DialogModel buildModel() {
            return model;
        }

        /**
         * Returns the description set so far, or null if none has been set.
         */
        public CharSequence getDescription(){
            return model.description;
        }

        /**
         * Creates a new fragment on each call, but each one receives this builder's single model.
         */
        public AlertDialog build() {
            final DialogModel model = buildModel();
            AlertDialog dialogFragment = new AlertDialog();
            return AlertDialog.newInstance(model, dialogFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the listener can fire again each time the dialog returns
        // with a focused view.
        checkFocusGained();
    }

    /**
     * Check if some of the UI buttons has focus.
     */
    private void checkFocusGained() {
        if(focusChangeListener == null) {
            return;
        }

        Dialog dialog = getDialog();
        if(dialog == null) {
            return;
        }

        // The listener is called only when the dialog has a current focus view that still reports
        // hasFocus.
        View current = dialog.getCurrentFocus();
        if(current == null || !current.hasFocus()) {
            return;
        }

        focusChangeListener.onFocusGained(this);
    }

    public interface FocusChangeListener {
        void onFocusGained(AlertDialog dialog);
    }

    /**
     * Set a focus changed listener.
     */
    public void setFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public static class DialogModel extends BaseButtonDialog.DialogModel implements Serializable {

        /**
         * Package-level field written directly by Builder.errorCode. A null or empty value means
         * no error-code line is filled in.
         */
        String errorCode;

        protected DialogModel() {
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
