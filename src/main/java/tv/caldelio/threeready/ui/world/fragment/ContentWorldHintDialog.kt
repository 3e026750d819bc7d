/*
 * A full-screen translucent overlay that explains the gestures for managing content worlds. It is
 * built through newInstance, which stores the number of content items in the fragment arguments.
 * onCreateView binds the views, then onViewCreated fills in the background image, the close
 * button, the three translated hint texts and the top margin of the add/remove hint. The item
 * count is read again wherever a layout choice depends on it: above 6 items both the overlay image
 * and the margin switch to the two-row variant. Dismissing the dialog clears the background image
 * before the base class handles the dismissal.
 */
package tv.caldelio.threeready.ui.world.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.utils.clearImage
import tv.caldelio.threeready.ui.utils.loadDrawable
import tv.caldelio.threeready.ui.utils.UiUtils

class ContentWorldHintDialog : BaseDialogFragment() {

    /**
     * Both dependencies are resolved from Components once, when the fragment object is
     * constructed.
     */
    private val translator = Components.get(Translator::class.java)
    private val layoutConfig = Components.get(LayoutConfig::class.java)

    /**
     * These lateinit views are only assigned in onCreateView, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dismissButton: FontTextView
    lateinit var backgroundImage: ImageView

    lateinit var hintMove: FontTextView
    lateinit var hintAddRemove: FontTextView
    lateinit var hintLongPress: FontTextView

    companion object {
        /**
         * This is the argument key for the item count that isMultipleRow reads.
         */
        private const val CONTENT_ITEMS_COUNT = "CONTENT_ITEMS_COUNT"

        @JvmStatic
        fun newInstance(itemsCount: Int): ContentWorldHintDialog {
            return ContentWorldHintDialog().apply {
                arguments = Bundle().apply {
                    putInt(CONTENT_ITEMS_COUNT, itemsCount)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.content_world_hint_dialog, container, false).also {
            dismissButton = it.findViewById(R.id.hint_dismiss_button)
            backgroundImage = it.findViewById(R.id.hint_background_image)

            hintMove = it.findViewById(R.id.hint_move)
            hintAddRemove = it.findViewById(R.id.hint_add_remove)
            hintLongPress = it.findViewById(R.id.hint_long_press)
        }
    }

    /**
     * The view references are already bound at this point, and all four steps write to those
     * views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showHintImage()
        showDismissButton()
        setHintMessages()
        changeHintLocation()
    }

    /**
     * Show the hint image. Based on the content item count
     */
    private fun showHintImage() {
        // For example, 7 items selects the two-row overlay, while 6 or fewer selects the one-row
        // overlay.
        if (isMultipleRow()) {
            backgroundImage.loadDrawable(R.drawable.hint_overlay_two_rows)
        } else {
            backgroundImage.loadDrawable(R.drawable.hint_overlay_one_row)
        }
    }

    private fun setHintMessages() {
        hintMove.text = translator["CONTENT_WORLD_HINT_MOVE"]
        hintAddRemove.text = translator["CONTENT_WORLD_HINT_ADD_REMOVE"]
        hintLongPress.text = translator["CONTENT_WORLD_HINT_LONG_PRESS"]

        // The colour is looked up from Components again here, which is the same source as the
        // layoutConfig field.
        hintMove.setTextColor(Components.get(LayoutConfig::class.java).fontColor)
        hintMove.setFontType(FontType.BOLD)

        hintAddRemove.setTextColor(Components.get(LayoutConfig::class.java).fontColor)
        hintAddRemove.setFontType(FontType.BOLD)

        hintLongPress.setTextColor(Components.get(LayoutConfig::class.java).fontColor)
        hintLongPress.setFontType(FontType.REGULAR)
        changeHintLocation()
    }

    private fun changeHintLocation() {
        // The safe cast means that if the parent gives params without margins, the margin is left
        // unchanged.
        val params = hintAddRemove.layoutParams as? ViewGroup.MarginLayoutParams
        params?.let {
            if (isMultipleRow()) {
                // The offset is read as whole pixels, so the dimension resource is rounded down.
                it.topMargin = resources.getDimensionPixelOffset(R.dimen.content_world_hint_two_rows_add_remove_margin_top)
            } else {
                it.topMargin = resources.getDimensionPixelOffset(R.dimen.content_world_hint_one_row_add_remove_margin_top)
            }
        }
    }

    private fun isMultipleRow(): Boolean {
        // A missing argument defaults to 0, which counts as a single row.
        val itemsCount = arguments.getInt(CONTENT_ITEMS_COUNT, 0)

        return itemsCount > 6
    }

    private fun showDismissButton() {
        val style = Components.get(ButtonStyle::class.java)
        // The background is built from the global LayoutConfig together with the ButtonStyle
        // resolved just above.
        dismissButton.background = UiUtils.createButtonBackground(context, layoutConfig, style)
        dismissButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig))
        dismissButton.setFontType(FontType.BOLD)
        dismissButton.text = translator["CLOSE_BUTTON"]

        // Closing runs the normal dismiss path, which ends in onDismiss below.
        dismissButton.setOnClickListener { dismiss() }

        dismissButton.visibility = View.VISIBLE
        // Requesting focus makes key navigation start on the close button.
        dismissButton.requestFocus()
    }

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        // The fullscreen, untitled, translucent theme lets the hint image overlay the screen
        // underneath.
        return Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The image is cleared before the base dismissal runs, while backgroundImage is still
        // bound.
        backgroundImage.clearImage()
        super.onDismiss(dialog)
    }
}
