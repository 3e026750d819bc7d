/*
 * Base for dialogs whose buttons are described by a serializable DialogModel kept in the fragment
 * arguments. onCreate reads the model, and subclasses bind the container returned by
 * getButtonsContainer. onViewCreated then inflates one button per model entry into that container,
 * in list order. A click runs the button's own listener, then the dialog listener, then dismisses
 * if the model asks for it. Cancelability, key blocking and priority come from the model once it
 * is loaded, and from the base defaults before that.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public abstract class BaseButtonDialog extends BaseDialogFragment {
    // Dependency injection
    protected final Translator translator = Components.get(Translator.class);

    /**
     * Set in onCreate and null before then, which is why the overrides further down check it.
     */
    protected DialogModel mModel;
    protected DialogListener listener;

    /**
     * The listener is stored in two places: here for button clicks, and in the base for the start
     * and dismiss callbacks. The base drops its copy on dismiss, while this one stays.
     */
    public void setDialogListener(DialogListener listener) {
        super.setDialogListener(listener);
        this.listener = listener;
    }

    protected abstract ViewGroup getButtonsContainer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must already be set, as every newInstance method does, or this line
        // throws.
        mModel = (DialogModel) getArguments().getSerializable("model");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses must bind their container before calling this, since addButton reads
        // getButtonsContainer for each entry.
        for(ButtonModel buttonModel : mModel.getButtons()) {
            addButton(buttonModel);
        }
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {

        List<Integer> keyCodes = getIgnoredButtonKeys();
        // A key in the ignored list is consumed here, so the base handling never sees it. With the
        // default empty list, nothing is skipped.
        if(!keyCodes.isEmpty() && keyCodes.contains(event.getKeyCode())) {
            return true;
        }

        return super.onKeyUp(event);
    }

    /**
     * Subclasses override this to return the key codes whose key-up events the dialog swallows.
     */
    protected List<Integer> getIgnoredButtonKeys() {
        return Collections.emptyList();
    }

    /**
     * Add a button to the dialog.
     * @param model Description of the button.
     */
    protected void addButton(ButtonModel model) {

        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // The container is passed only so the button gets matching layout params; attachToRoot is
        // false and the view is added at the end. The layout root must be a FontTextView or the
        // cast throws.
        TextView button = (FontTextView) getActivity().getLayoutInflater().inflate(R.layout.dialog_button_item, getButtonsContainer(), false);
        button.setBackground(UiUtils.createButtonBackground(getActivity(), layoutConfig, buttonStyle));
        button.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        button.setText(model.getText());
        // The tag holds the id boxed as an Integer; toggleEnableButton finds the button by
        // comparing this tag.
        button.setTag(model.getId());

        // Zero means no width was given, so the layout width stays; any other value goes to
        // setWidth in pixels.
        if(model.getButtonWidth() != 0) {
            button.setWidth(model.getButtonWidth());
        }

        button.setOnClickListener(getButtonClickListener(model));

        getButtonsContainer().addView(button);
    }

    protected View.OnClickListener getButtonClickListener(ButtonModel buttonModel) {
        // The per-button listener runs before the dialog listener, and dismissal comes last, so
        // both listeners see the dialog still open.
        return v -> {
            if (buttonModel.getClickListener() != null) {
                buttonModel.getClickListener().onButtonClick(this);
            }

            if (listener != null) {
                listener.onButtonClick(buttonModel.getId(), this);
            }

            if (mModel.dismissOnBtnClick()) {
                dismiss();
            }
        };
    }

    public void toggleEnableButton(int childId, boolean enable) {
        ViewGroup buttonsContainer = getButtonsContainer();
        for(int i=0; i<buttonsContainer.getChildCount(); i++) {
            View button = buttonsContainer.getChildAt(i);
            Object tag = button.getTag();
            // childId is autoboxed to an Integer to match the tag set in addButton; only the first
            // matching button is changed.
            if(tag.equals(childId)) {
                button.setEnabled(enable);
                // Focusability is cleared along with enabled, so focus navigation skips a disabled
                // button.
                button.setFocusable(enable);
                return;
            }
        }
    }

    /**
     * Disable or Enable all the buttons from the dialog.
     */
    public void toggleEnableButtons(boolean enable) {
        ViewGroup buttonsContainer = getButtonsContainer();
        for(int i=0; i<buttonsContainer.getChildCount(); i++) {
            View button = buttonsContainer.getChildAt(i);
            button.setEnabled(enable);
            button.setFocusable(enable);
        }
    }

    @Override
    public boolean isCancelable() {
        // Before onCreate the model is null and the base default applies. The base onStart passes
        // this result to setCancelable.
        if (mModel != null) {
            return mModel.isCancelable();
        }
        return super.isCancelable();
    }

    @Override
    public boolean blockKeys() {
        if (mModel != null) {
            return mModel.blockKeys();
        }
        return super.blockKeys();
    }

    @Override
    public int getPriority() {
        if (mModel != null) {
            return mModel.getPriority();
        }
        return super.getPriority();
    }

    public interface DialogListener extends BaseDialogFragment.DialogListener {
        default void onButtonClick(int buttonId, BaseButtonDialog dialog) {

        }
    }

    public interface ButtonClickListener {
        void onButtonClick(BaseButtonDialog dialog);
    }

    /**
     * clickListener is transient and is lost through serialization. A buttonWidth of 0 means no
     * explicit width.
     */
    protected static class ButtonModel implements Serializable {

        private final int id;
        private final String text;
        private transient ButtonClickListener clickListener;
        private int buttonWidth = 0;

        public ButtonModel(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public ButtonModel(int id, String text, int width) {
            this.id = id;
            this.text = text;
            this.buttonWidth = width;
        }

        public ButtonModel(int id, String text, ButtonClickListener clickListener) {
            this.id = id;
            this.text = text;
            this.clickListener = clickListener;
        }

        public int getId() {
            return id;
        }

        public int getButtonWidth() {
            return buttonWidth;
        }

        public String getText() {
            return text;
        }

        public ButtonClickListener getClickListener() {
            return clickListener;
        }
    }

    /**
     * Defaults are cancelable, priority 100, keys not blocked, no dismiss on click and an empty
     * button list. The fields are package-private so that builders write them directly.
     */
    public static class DialogModel implements Serializable {

        String title;
        CharSequence description;
        String secondaryDesc;

        boolean cancelable = true;
        int priority = 100;
        boolean blockKeys = false;

        List<ButtonModel> buttons = new ArrayList<>();
        boolean dismissOnBtnClick = false;

        public List<ButtonModel> getButtons() {
            return buttons;
        }

        public boolean dismissOnBtnClick() {
            return dismissOnBtnClick;
        }

        public String getTitle() {
            return title;
        }

        public CharSequence getDescription() {
            return description;
        }

        public String getSecondaryDesc() {
            return secondaryDesc;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public int getPriority() {
            return priority;
        }

        public boolean blockKeys() {
            return blockKeys;
        }
    }
}
