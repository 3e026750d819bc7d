/*
 * Fullscreen dialog with a title, a description, one text field, an error line and buttons, set up
 * from a serializable model. Builder fills an InputDialogModel, newInstance puts it in the
 * arguments bundle and onCreate reads it back, so dialogs must be created through these.
 * onCreateView binds the views, then onViewCreated styles them from LayoutConfig and adds the
 * focus and key listeners. A button click runs the button's own listener, then either shows the
 * empty-input error for button id 0 or hands the text to a DialogListener, and last dismisses when
 * the model asks for it.
 */
package tv.caldelio.threeready.ui.generic.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import java.io.Serializable
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.utils.SystemUtils
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Dialog for input.
 */
open class InputDialog : BaseButtonDialog() {

    private lateinit var titleTextView: FontTextView
    private lateinit var descriptionTextView: TextView
    private lateinit var dialogInput: EditText
    private lateinit var errorTextView: FontTextView
    private lateinit var buttonsLayout: LinearLayout

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails with a null pointer or cast error unless newInstance set the arguments with an
        // InputDialogModel under this key.
        mModel = arguments!!.getSerializable("model") as InputDialogModel
    }

    protected override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        // Translucent fullscreen theme without a title bar, so the inflated layout supplies
        // everything that is visible.
        return Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun getButtonsContainer(): ViewGroup {
        // Only valid after onCreateView has assigned the lateinit field.
        return buttonsLayout
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.input_dialog, container, false)

        titleTextView = view.findViewById(R.id.dialog_title)
        descriptionTextView = view.findViewById(R.id.dialog_desc)
        dialogInput = view.findViewById(R.id.dialog_input)
        errorTextView = view.findViewById(R.id.dialog_error)
        buttonsLayout = view.findViewById(R.id.btns_layout)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    override fun getButtonClickListener(buttonModel: ButtonModel): View.OnClickListener? {
        return View.OnClickListener {
            // The text is read before the button's own listener runs, so that listener cannot
            // change the value passed on below.
            var input = dialogInput.text.toString()
            if (buttonModel.clickListener != null) {
                buttonModel.clickListener.onButtonClick(this@InputDialog)
            }

            // check empty input
            if (input.isEmpty() && buttonModel.id == 0) {
                // An error is shown only when the model has one; for example, an empty field with
                // button 0 and error "Required" shows "Required" and skips the DialogListener.
                when ((mModel as? InputDialogModel)?.error) {
                    null -> {}
                    else -> {
                        showEmptyInputError((mModel as? InputDialogModel)?.error!!)
                    }
                }
            } else {
                // Any other button, or button 0 with non-empty text, passes the text on only if
                // the listener implements this dialog's DialogListener.
                if (listener is DialogListener) {
                    (listener as DialogListener).onButtonClick(buttonModel.id, this, input)
                }
            }

            // Dismissal depends only on the model flag, so it also runs after the empty-input
            // error has been shown.
            if (mModel.dismissOnBtnClick()) {
                dismiss()
            }
        }
    }

    override fun getIgnoredButtonKeys(): MutableList<Int> {
        // Same fixed key code list as the account alert dialog.
        return mutableListOf(172, 3, 256, 200)
    }

    private fun setupUi() {
        val resourcesConfig = Components.get(LayoutConfig::class.java)

        // Shows the soft keyboard as soon as the UI is set up.
        SystemUtils.showSoftInput(activity)

        // title
        if (TextUtils.isEmpty(mModel.title)) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = mModel.title
            titleTextView.setTextColor(resourcesConfig.fontColor)
            titleTextView.setFontType(FontType.BOLD)
        }

        // description
        descriptionTextView.text = mModel.description
        descriptionTextView.setTextColor(resourcesConfig.fontColor)

        // input
        (mModel as? InputDialogModel)?.let { inputDialogModel ->
            inputDialogModel.inputHint?.let { input ->
                dialogInput.setText(input)
                dialogInput.setSelection(input.length)
            }
        }
        // Starts in the placeholder colour; the focus listener switches to the normal font colour
        // while the field has focus.
        dialogInput.setTextColor(resourcesConfig.placeholderFontColor)
        dialogInput.typeface = UiUtils.createTypefaceForActualFontFamily(FontType.REGULAR, context)
        dialogInput.setOnFocusChangeListener { _, hasFocus -> //change text color on focus
            if (hasFocus) {
                dialogInput.setTextColor(resourcesConfig.fontColor)
                SystemUtils.showSoftInput(activity)
                // Focusing the field clears and hides any empty-input error.
                errorTextView.text = ""
                if (errorTextView.visibility == View.VISIBLE) {
                    errorTextView.visibility = View.GONE
                }
            } else {
                dialogInput.setTextColor(resourcesConfig.placeholderFontColor)
            }
        }

        dialogInput.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            var handled = false
            // Only the release of Enter is consumed, which hides the keyboard; the press of Enter
            // and every other key return false and are passed on.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) { //hide keyboard
                val imm = context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                view?.let {
                    imm.hideSoftInputFromWindow(it.rootView.windowToken, 0)
                }
                handled = true
            }
            handled
        }

        // error
        errorTextView.setTextColor(resourcesConfig.errorColor)
        errorTextView.setFontType(FontType.REGULAR)

        // buttons
        if (mModel.buttons.isEmpty()) {
            // With no buttons, the whole button row is hidden.
            buttonsContainer.visibility = View.GONE
        }
    }

    private fun showEmptyInputError(error: String) {
        errorTextView.text = error
        errorTextView.visibility = View.VISIBLE
    }

    /**
     * Generic Interface implemented by all the listeners of the InputDialog actions.
     */
    interface DialogListener : BaseButtonDialog.DialogListener {

        /**
         * Called when a button is clicked in the dialog.
         *
         * @param btnId The id of the clicked button.
         * @param dialog The dialog which contains the button.
         * @param inputText - input
         */
        fun onButtonClick(btnId: Int, dialog: InputDialog?, inputText: String)
    }

    /**
     * Class to create a dialog.
     */
    class Builder {
        /**
         * Every setter returns the builder for chaining; the model starts with an empty hint and
         * an empty error.
         */
        private val model = InputDialogModel()

        /**
         * Set the input hint.
         */
        fun hint(hint: String): Builder {
            model.inputHint = hint
            return this
        }

        /**
         * Set the error message shown for an empty input.
         */
        fun errorMessage(error: String): Builder {
            model.error = error
            return this
        }

        /**
         * Set the dialog title.
         */
        fun title(title: String): Builder {
            model.title = title
            return this
        }

        /**
         * Set the dialog description.
         */
        fun description(description: String): Builder {
            model.description = description
            return this
        }

        /**
         * Add a button to the dialog.
         *
         * @param key Id of the button.
         * @param text Text to display on the button.
         */
        fun addButton(key: Int, text: String): Builder {
            model.buttons.add(ButtonModel(key, text))
            return this
        }
        fun build(): InputDialog {
            return newInstance(
                model, InputDialog()
            )
        }
    }

    /**
     * Dialog model for input
     */
    class InputDialogModel(var inputHint: String = "", var error: String = "") : DialogModel(), Serializable

    companion object {

        /**
         * Stores the model under the "model" key that onCreate reads back.
         */
        fun newInstance(
            model: InputDialogModel, inputDialog: InputDialog
        ): InputDialog {
            val arguments = Bundle()
            arguments.putSerializable("model", model)
            inputDialog.arguments = arguments
            return inputDialog
        }
    }
}
