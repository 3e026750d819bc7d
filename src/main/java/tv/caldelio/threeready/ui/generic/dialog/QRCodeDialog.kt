/*
 * Shows a full-screen dialog with a title, a body, a back button and a QR code drawn from a URL in
 * the api config. The Builder fills a serializable model, and newInstance stores it in the
 * fragment arguments. onCreate reads the model back, onCreateView inflates the views, adjusts them
 * for Fire TV and draws the QR bitmap, and onViewCreated then applies colors, texts and dismiss
 * listeners. The model has to be in the arguments before onCreate runs, which build takes care of.
 */
package tv.caldelio.threeready.ui.generic.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import java.io.Serializable
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.ApiConfig
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.qr.QrCodeGenerator
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Displays the Qr information's in a dialog view.
 */
class QRCodeDialog : BaseDialogFragment() {
    private val TAG = QRCodeDialog::class.simpleName
    private val translator = Components.get(Translator::class.java)
    private val layoutConfig = Components.get(LayoutConfig::class.java)

    private val QR_CODE_IMAGE_KEY = "sign_up_qr"
    private val QR_CODE_ROUTE_KEY = "Config"

    private lateinit var model: QRDialogModel
    private lateinit var titleView: FontTextView
    private lateinit var bodyView: FontTextView
    private lateinit var backButton: FontTextView
    private lateinit var popCornImage: ImageView
    private lateinit var qrCodeImage: ImageView
    private lateinit var navigationBackIcon: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the dialog was not made through Builder.build, since the arguments or the
        // model entry under QR_DIALOG_MODEL would then be missing.
        model = arguments.getSerializable(QR_DIALOG_MODEL) as QRDialogModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.qr_code_dialog, container, false)
        titleView = view.findViewById(R.id.qr_title)
        bodyView = view.findViewById(R.id.qr_body)
        backButton = view.findViewById(R.id.qr_back_button)
        popCornImage = view.findViewById(R.id.popcorn_image)
        qrCodeImage = view.findViewById(R.id.qr_image)
        navigationBackIcon = view.findViewById(R.id.navigation_back_icon)

        // On Fire TV the QR image is hidden and the back button is moved below the body text, so
        // the screen shows only text, the button and the Fire TV popcorn image.
        if (FlavoredDeviceUtils.isFireTv()) {
            //reposition views to match the ftv layout.
            val titleLaout = titleView.layoutParams as RelativeLayout.LayoutParams
            titleLaout.topMargin = resources.getDimensionPixelSize(R.dimen.landing_qr_title_top_margin_ftv)

            val backBtnLayout = backButton.layoutParams as RelativeLayout.LayoutParams
            backBtnLayout.addRule(RelativeLayout.BELOW, R.id.qr_body)
            // Assigning the params back makes the view request a new layout, so the added BELOW
            // rule takes effect.
            backButton.layoutParams = backBtnLayout
            backButton.invalidate()

            qrCodeImage.visibility = View.GONE

            popCornImage.setImageResource(R.drawable.landing_popcorn_ftv)
        }

        // Runs on every device, so on Fire TV the bitmap is still made even though its view is
        // gone.
        updateQrCodeImage()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so every lateinit view used in initView has already been
        // assigned.
        initView()
    }

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        // The translucent full-screen theme has no title bar and lets the screen beneath show
        // through transparent parts of the layout.
        return Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    /**
     * Initialize active dialog view with the necessary information.
     */
    private fun initView() {
        // Update colors
        titleView.setTextColor(layoutConfig.fontColor)
        bodyView.setTextColor(layoutConfig.fontColor)

        // Apply text.
        titleView.text = model.title
        bodyView.text = model.body

        // Change button color.
        val buttonStyle = Components.get(ButtonStyle::class.java)
        // The button background and text colors come from the shared LayoutConfig and ButtonStyle,
        // so the button follows the app's branding.
        backButton.background = UiUtils.createButtonBackground(activity, layoutConfig, buttonStyle)
        backButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig))
        backButton.text = translator["BACK_BUTTON"]
        backButton.setFontType(FontType.BOLD)
        // The back button and the navigation icon both just dismiss the dialog.
        backButton.setOnClickListener {
            dismiss()
        }

        navigationBackIcon.setImageDrawable(UiUtils.createNavigationBackBtn(context, layoutConfig))
        navigationBackIcon.setOnClickListener {
            dismiss()
        }

    }

    /**
     * Read the QR code image URL from the api config.
     */
    private fun getQrCodeImageUrl(): String {
        val apiConfig = Components.get(ApiConfig::class.java)
        // Only the HashMap type is checked at runtime, and the String key and value types are
        // taken on trust.
        @Suppress("UNCHECKED_CAST")
        val routes = (apiConfig.routes[QR_CODE_ROUTE_KEY] as HashMap<String, String>?)
                ?.filterKeys { it == QR_CODE_IMAGE_KEY }
                ?.values

        // Returns an empty string when there is no "Config" route or it has no "sign_up_qr" key.
        // Because filterKeys matches one exact key, there is at most one value. For example,
        // routes {"Config": {"sign_up_qr": "u", "x": "y"}} gives "u".
        return routes?.firstOrNull() ?: ""
    }

    /**
     * Update the qr code image view.
     */
    private fun updateQrCodeImage(){
        val bitmap = QrCodeGenerator.getQrCodeImage(getQrCodeImageUrl(), resources.getInteger(R.integer.qr_code_image_size))
        // If no bitmap is made, the image view keeps whatever its layout set.
        if (bitmap != null) {
            qrCodeImage.setImageBitmap(bitmap)
            // Clips the bitmap to the view's outline, such as a rounded background shape.
            qrCodeImage.clipToOutline = true
        }
    }

    /**
     * Holds the title and body shown in the dialog.
     */
    private class QRDialogModel(var title: String = "", var body: String = "") : Serializable

    /**
     * Its setters return the Builder so calls can be chained, and any field that is not set stays
     * an empty string.
     */
    class Builder {
        private val model = QRDialogModel()

        fun setTitle(title: String): Builder {
            model.title = title
            return this
        }

        fun setBody(body: String): Builder {
            model.body = body
            return this
        }

        fun build(): QRCodeDialog {
            return newInstance(model, QRCodeDialog())
        }
    }

    companion object {
        /**
         * The same key is used when newInstance writes the model and when onCreate reads it.
         */
        private const val QR_DIALOG_MODEL = "qr_dialog_model"

        private fun newInstance(model: QRDialogModel, fragment: QRCodeDialog): QRCodeDialog {
            val args = Bundle()
            args.putSerializable(QR_DIALOG_MODEL, model)
            fragment.arguments = args
            return fragment
        }
    }
}
