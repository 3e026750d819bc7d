/*
 * Shows a full-screen translucent dialog with a bold title, a description and a row of buttons,
 * all taken from a serializable model. The Builder fills the model, and build() stores it in the
 * fragment arguments under "model". The base onCreate reads the model back and onCreateView binds
 * the views. The base onViewCreated then adds one button per model entry to the bound container,
 * and only after that are the title and description styled and filled. onStart stretches the
 * window over the whole screen.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ActionBarDialog extends BaseButtonDialog {

    @BindView(R.id.dialog_title)
    protected FontTextView titleView;
    @BindView(R.id.dialog_description)
    protected TextView descriptionView;
    @BindView(R.id.buttons_container)
    protected ViewGroup buttonsContainer;

    /**
     * The key "model" must match the key the base onCreate reads; otherwise mModel stays null when
     * onViewCreated walks its buttons.
     */
    protected static ActionBarDialog newInstance(DialogModel dialogModel) {
        ActionBarDialog actionBarDialog = new ActionBarDialog();

        Bundle args = new Bundle();
        args.putSerializable("model", dialogModel);
        actionBarDialog.setArguments(args);

        return actionBarDialog;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment attaches the returned view itself. Binding
        // must happen here, before the base onViewCreated asks getButtonsContainer for the
        // container.
        final View view = inflater.inflate(R.layout.action_bar_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call runs first and adds the buttons, so the texts below are set after the
        // buttons already exist.
        super.onViewCreated(view, savedInstanceState);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        titleView.setTextColor(layoutConfig.getFontColor());
        titleView.setFontType(FontType.BOLD);

        descriptionView.setTextColor(Components.get(LayoutConfig.class).getFontColor());

        // A null or empty title hides the view. The text is still set below, but it is not visible
        // while the view is gone.
        if(TextUtils.isEmpty(mModel.getTitle())) {
            titleView.setVisibility(View.GONE);
        }

        titleView.setText(mModel.getTitle());
        descriptionView.setText(mModel.getDescription());
    }

    @Override
    protected ViewGroup getButtonsContainer() {
        return buttonsContainer;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs after the base onStart has notified the listener and applied cancelability.
        // Both getDialog and getWindow are null-checked before the size is changed.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    public static class Builder {

        /**
         * Holds an AlertDialog.DialogModel with the base defaults: cancelable, priority 100, keys
         * not blocked, no dismiss on click and an empty button list. Each builder owns a single
         * model.
         */
        private BaseButtonDialog.DialogModel model = new AlertDialog.DialogModel();

        public Builder dismissOnBtnClick(boolean dismissOnBtnClick) {
            model.dismissOnBtnClick = dismissOnBtnClick;
            return this;
        }

        public Builder addButton(int id, String text) {
            model.buttons.add(new BaseButtonDialog.ButtonModel(id, text));
            return this;
        }

        public Builder title(String title) {
            model.title = title;
            return this;
        }

        public Builder description(String description) {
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

        /**
         * Returns the live model rather than a copy, so later builder calls still change it, and
         * two build() calls yield dialogs sharing it.
         */
        public BaseButtonDialog.DialogModel buildModel() {
            return model;
        }

        public ActionBarDialog build() {
            final BaseButtonDialog.DialogModel model = buildModel();
            return ActionBarDialog.newInstance(model);
        }
    }
}
