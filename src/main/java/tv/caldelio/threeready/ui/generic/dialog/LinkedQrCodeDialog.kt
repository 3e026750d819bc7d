/*
 * Shows a full-screen login dialog that fetches a token from AccountHandler, shows it one
 * character per box beside a QR image, and polls the backend until the token is validated or
 * expires. Builder puts a QrCodeDialogModel into the fragment arguments, and onCreate reads it
 * back. Once a token arrives, a CountDownTimer updates the expiry label while a Handler re-posts a
 * runnable every qrPingInterval ms to call validateToken. A successful validation authenticates,
 * stores the logged-in flags, broadcasts a login intent and dismisses the dialog. Expiry or errors
 * stop polling and enable the button that requests a fresh token, and onDestroyView cancels the
 * timer, the pending runnable and the three subscriptions.
 */
package tv.caldelio.threeready.ui.generic.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.account.AuthenticationTrigger
import tv.caldelio.threeready.api.config.model.generic.ApiConfig
import tv.caldelio.threeready.api.config.model.generic.AppConfig
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.generic.exception.BackendException
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.generic.Session
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.qr.QrCodeGenerator
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Dialog for the QR code flow.
 */
class LinkedQrCodeDialog : BaseDialogFragment() {

    private val TAG = LinkedQrCodeDialog::class.java.canonicalName
    private val INTENT_ACTION_LOGGED_IN = "intent.action.INTENT_ACTION_LOGGED_IN"

    /**
     * This is an instance property, not a companion constant, so newInstance reads it through the
     * dialog instance it is given.
     */
    private val EXTRA_DIALOG_MODEL = "model"
    private val WHITE_SPACE = " "
    private val QR_CODE_IMAGE_KEY = "login_qr"
    private val QR_CODE_ROUTE_KEY = "Config"
    private val TOKEN_WAS_NOT_VALIDATED = "Token was not validated."

    private val translator: Translator = Components.get(Translator::class.java)
    private val layoutConfig: LayoutConfig = Components.get(LayoutConfig::class.java)
    private val accountHandler = Components.get(AccountHandler::class.java)

    /**
     * Each subscription starts as an empty disposable, so onDestroyView can dispose all three even
     * if a request was never made.
     */
    private var tokenDisposable: Disposable = Disposables.empty()
    private var validateDisposable: Disposable = Disposables.empty()
    private var refreshTokenDisposable: Disposable = Disposables.empty()

    private lateinit var model: QrCodeDialogModel

    private lateinit var timer: CountDownTimer

    private lateinit var backButton: ImageView
    private lateinit var title: FontTextView
    private lateinit var description: FontTextView
    private lateinit var qrCodeImage: ImageView
    private lateinit var secondaryDescription: FontTextView
    private lateinit var qrCodeLayout: LinearLayout
    private lateinit var simpleLoginButton: FontTextView
    private lateinit var generateNewCodeButton: FontTextView
    private lateinit var loadingSpinner: ProgressBar

    /**
     * Passed to CountDownTimer as the total lifetime of a displayed code, in milliseconds.
     */
    private val countdownTime =
        Components.get(AppConfig::class.java).getMiscellaniousSettings().qrAccessCountdown
    /**
     * Delay in milliseconds between validation calls; a value of zero or less turns polling off in
     * automaticTokenValidation.
     */
    private val qrPingInterval =
        Components.get(AppConfig::class.java).getMiscellaniousSettings().qrPingInterval

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * dialog, and the runnable's UI updates run there.
     */
    private val handler = Handler()
    /**
     * Each run validates once and then re-posts itself, so validation repeats every qrPingInterval
     * ms until the callbacks are removed by the timer ending, a validation success or error or
     * onDestroyView.
     */
    private val runnable = Runnable {
        validateToken()
        automaticTokenValidation()
    }

    /**
     * Every setter writes into one model instance and returns this for chaining; title, body and
     * secondary description must be set before the dialog is shown, because initViews reads these
     * lateinit fields and would throw if they were unset.
     */
    class Builder {

        private val model = QrCodeDialogModel()

        fun setTitle(title: String): Builder {
            model.title = title
            return this
        }

        fun setBody(body: String): Builder {
            model.description = body
            return this
        }

        fun setSecondaryDescription(description: String): Builder {
            model.secondaryDescription = description
            return this
        }

        fun setStepCallback(callback: StepCallback?): Builder {
            model.callback = callback
            return this
        }

        fun setSuccessCallback(callback: BaseLoginDialog.OnLoginSuccessCallback?): Builder {
            model.successCallback = callback
            return this
        }

        fun build(): LinkedQrCodeDialog {
            // Routes through newInstance so the model lands in the arguments Bundle that onCreate
            // requires.
            return newInstance(model, LinkedQrCodeDialog())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog must be created through newInstance or Builder, because a dialog without
        // arguments fails here on the non-null assertion.
        model = arguments!!.getSerializable(EXTRA_DIALOG_MODEL) as QrCodeDialogModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.linked_qr_code_dialog, container, false)
        backButton = root.findViewById(R.id.navigation_back_icon)
        val popcornImage: ImageView = root.findViewById(R.id.popcorn_image)
        val qrCodeInfoLayout: LinearLayout = root.findViewById(R.id.qr_code_info_layout)
        title = root.findViewById(R.id.qr_title)
        description = root.findViewById(R.id.qr_body)
        qrCodeImage = root.findViewById(R.id.qr_image)
        secondaryDescription = root.findViewById(R.id.qr_secondary_description)
        qrCodeLayout = root.findViewById(R.id.qr_code_layout)
        simpleLoginButton = root.findViewById(R.id.qr_simple_login_button)
        generateNewCodeButton = root.findViewById(R.id.generate_new_code_button)
        loadingSpinner = root.findViewById(R.id.qr_loading_spinner)
        // The QR image comes from a configured route and does not depend on the token, so it is
        // set once when the view is inflated.
        updateQrCodeImage()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun createDialog(savedInstanceState: Bundle?) =
        Dialog(
            activity,
            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
        ) // creates a semi transparent dialog

    private fun initViews() {
        // The generate button starts disabled and unfocusable, so focus goes to the simple-login
        // button; the countdown's end or the error handling re-enables it.
        simpleLoginButton.requestFocus()
        toggleEnableButton(false)

        // Starts the token request before any text is styled; the views it touches were all bound
        // in onCreateView.
        getGeneratedToken()

        title.setTextColor(layoutConfig.fontColor)
        description.setTextColor(layoutConfig.fontColor)
        secondaryDescription.setTextColor(layoutConfig.fontColor)

        title.text = model.title
        description.text = model.description
        secondaryDescription.text = setSecondaryDescription(model.secondaryDescription)

        val buttonStyle = Components.get(ButtonStyle::class.java)
        simpleLoginButton.background =
            UiUtils.createButtonBackground(activity, layoutConfig, buttonStyle)
        simpleLoginButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig))
        simpleLoginButton.text = translator.get("OTHER_QR_CODE_LOGIN_BUTTON")
        simpleLoginButton.setOnClickListener {
            // go to simple login flow
            val simpleLoginDialog = BaseLoginDialog.OnLoginSuccessCallback {
                navigator.startFirstTimeLoginFlow()
            }
            navigator.showLoginDialog(simpleLoginDialog, model.callback)
        }

        generateNewCodeButton.background =
            UiUtils.createButtonBackground(activity, layoutConfig, buttonStyle)
        generateNewCodeButton.text = translator.get("QR_LOGIN_GENERATE_NEW_CODE_BUTTON")
        generateNewCodeButton.setOnClickListener {
            // Dims the label while a new code is loading; onFinish and generalErrorHandling
            // restore the branding colours.
            generateNewCodeButton.setTextColor(resources.getColor(R.color.price_tag_dark_color))
            simpleLoginButton.requestFocus()
            toggleEnableButton(false)
            // Clears the character boxes of the old token, because addQrCodeItems only appends and
            // would otherwise add the new characters after the old ones.
            qrCodeLayout.removeAllViews()
            qrCodeLayout.visibility = View.GONE
            loadingSpinner.visibility = View.VISIBLE
            getGeneratedToken()
        }

        backButton.setImageDrawable(UiUtils.createNavigationBackBtn(context, layoutConfig))
        backButton.setOnClickListener {
            navigateBack()
        }
    }

    /**
     * Update the passed qr image.
     */
    private fun updateQrCodeImage() {
        val qrImage = QrCodeGenerator.getQrCodeImage(
            getQrCodeImageUrl(),
            resources.getInteger(R.integer.qr_code_image_size)
        )
        if (qrImage != null) {
            this.qrCodeImage.setImageBitmap(qrImage)
            this.qrCodeImage.clipToOutline = true
        }
    }

    /**
     * Get QR code image url from the BE api_config.
     * The given hashmap we cast to another hashmap for getting the 'login_qr' data.
     */
    private fun getQrCodeImageUrl(): String {
        // Reads routes["Config"] as a map, keeps only the "login_qr" entry and returns its value
        // as text. It returns an empty string when the route, the key or the value is missing.
        return Components.get(ApiConfig::class.java).getRoutes()[QR_CODE_ROUTE_KEY]
            ?.run { this as HashMap<*, *> }
            ?.filterKeys { it as String == QR_CODE_IMAGE_KEY }
            ?.values
            ?.firstOrNull()
            ?.toString() ?: ""
    }

    /**
     * Catch the key events.
     *
     * @param event KeyEvent raised from the App.
     * @return True if a sub widget consumed the key : False otherwise
     */
    override fun onKeyDown(event: KeyEvent?) =
        when {
            // Back is handled like the on-screen back arrow and reported as consumed, so the key
            // goes no further.
            event != null && event.keyCode == KeyEvent.KEYCODE_BACK -> {
                navigateBack()
                true
            }
            else -> super.onKeyDown(event)
        }

    /**
     * Timer for QR code expiration.
     */
    private fun setCountDownTimer() {

        // The tick interval comes from a resource, and each tick rewrites the button label; for
        // example, with 125000 ms left the label ends in "2:05".
        timer = object : CountDownTimer(countdownTime,
            resources.getInteger(R.integer.qr_code_countdown_interval).toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                generateNewCodeButton.text = translator.get("QR_LOGIN_GENERATE_NEW_CODE_BUTTON")
                .plus(WHITE_SPACE)
                    .plus(millisecondsToTime(millisUntilFinished))
            }
            override fun onFinish() {
                // Stops polling when the code expires, so an expired token is no longer sent for
                // validation.
                handler.removeCallbacks(runnable)
                toggleEnableButton(true)
                generateNewCodeButton.setTextColor(
                        UiUtils.createButtonBrandingColorStateList(
                        layoutConfig))
                generateNewCodeButton.text = translator.get("QR_LOGIN_GENERATE_NEW_CODE_BUTTON")
            }
        }
        timer.start()
    }

    /**
     * Convert the given milliseconds to 00:00 format time.
     */
    private fun millisecondsToTime(milliseconds: Long): String {
        // Whole seconds within the current minute, 0 to 59. For 125000 ms this gives 125 % 60 = 5,
        // which is padded to "05", and minutes is 125 / 60 = 2, so the result is "2:05". Minutes
        // are never padded.
        val seconds = milliseconds / 1000 % 60
        var strSeconds = seconds.toString()

        strSeconds = if (strSeconds.length >= 2) strSeconds.substring(0, 2) else "0$strSeconds"
        val minutes = (milliseconds / 1000 / 60)

        return "$minutes:$strSeconds"
    }

    /**
     * Set the bold indexes in the secondary description
     */
    private fun setSecondaryDescription(description: String): SpannableStringBuilder {
        return SpannableStringBuilder()
            .append(description)
            .apply {
                // Bolds the characters from index 10 up to, but not including, index 43 of the
                // description, whatever its text.
                setSpan(StyleSpan(Typeface.BOLD), 10, 43, 33)
            }
    }

    /**
     * Add qr code item for the qr code layout.
     */
    private fun addQrCodeItems(qrCode: QrCodeModel) {
        (activity.layoutInflater.inflate(
            R.layout.qr_code_item,
            qrCodeLayout,
            false
        ) as FontTextView).apply {
            text = qrCode.code
            clipToOutline = true
            // Each item is inflated without being attached and then appended, so the boxes appear
            // in the order they are added.
            qrCodeLayout.addView(this)
        }
    }

    /**
     * Toggle the enabled and the focusable state of the button.
     */
    fun toggleEnableButton(isEnabled: Boolean) {
        // Disabling focus as well keeps remote-control focus from landing on the button while it
        // cannot be pressed.
        generateNewCodeButton.isEnabled = isEnabled
        generateNewCodeButton.isFocusable = isEnabled
    }

    /**
     * Model for LinkedQrCodeDialog values.
     */
    class QrCodeDialogModel : Serializable {

        lateinit var title: String

        lateinit var description: String

        lateinit var secondaryDescription: String

        var callback: StepCallback? = null

        var successCallback: BaseLoginDialog.OnLoginSuccessCallback? = null
    }

    /**
     * Qr code model.
     *
     * @param code this value is the token code chunk.
     */
    class QrCodeModel(val code: String = "") : Serializable

    private fun automaticTokenValidation() {
        // The pending runnable is removed before re-posting, so at most one validation is ever
        // queued, even when this is called both from the token callback and from the runnable
        // itself.
        if (qrPingInterval > 0) {
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, qrPingInterval)
        }
    }

    /**
     * Set only when a token arrives; validateToken does nothing while it is null.
     */
    private var actualToken: String? = null

    private fun getGeneratedToken() {
        // The network call runs on the io scheduler, and the views are updated on the main thread.
        tokenDisposable = accountHandler.getToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                actualToken = it
                // qr code validity countdown begins at the token displaying after the API call
                setCountDownTimer()

                // Each character becomes its own box, so a token "AB12" shows four boxes: "A",
                // "B", "1" and "2".
                val token = it.toList()
                loadingSpinner.visibility = View.GONE
                qrCodeLayout.visibility = View.VISIBLE
                for (chunk in token) {
                    addQrCodeItems(QrCodeModel(chunk.toString()))
                }
                // Polling starts only after the token is displayed and the countdown has begun.
                automaticTokenValidation()
            }, {
                loadingSpinner.visibility = View.GONE
                qrCodeLayout.visibility = View.VISIBLE
                // On failure, six empty boxes are shown as placeholders, and the generate button
                // is re-enabled through generalErrorHandling.
                repeat((1..6).count()) {
                    addQrCodeItems(QrCodeModel())
                }
                generalErrorHandling()
                Log.e(TAG, "Can't get token from the BE with error: $it")
            })
    }

    private fun validateToken() {
        actualToken?.let { token ->
            validateDisposable = accountHandler.validateToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Polling stops on the first successful validation, before authentication
                    // begins.
                    handler.removeCallbacks(runnable)
                    triggerAutoLogin()
                }, { ex ->
                    if (ex is BackendException) {
                        // This backend message means the code has not been confirmed yet, so
                        // polling continues; any other error ends the flow with an error dialog.
                        if (ex.remoteErrorMessage == TOKEN_WAS_NOT_VALIDATED) {
                            Log.d(TAG, "Token was not validated yet!")
                        } else {
                            handleValidationError()
                        }
                    } else {
                        handleValidationError()
                    }
                    // Written for every failure, including the expected not-yet-validated
                    // response.
                    Log.e(TAG, "Token validation error: $ex")
                })
        }
    }

    private fun handleValidationError() {
        navigator.showErrorDialog(
            translator.get("GENERIC_ERROR_HANDLING_TITLE"),
            translator.get("ERR_PROVISIONING_GENERIC_MESSAGE_BODY")
        )
        // Stops polling so the error dialog is not followed by more validation calls.
        handler.removeCallbacks(runnable)
        generalErrorHandling()
    }

    private fun generalErrorHandling() {
        // Shared by the token and validation failure paths: it enables the button, restores its
        // colours, cancels the countdown if one was started, and resets the label without a time.
        toggleEnableButton(true)
        generateNewCodeButton.setTextColor(
            UiUtils.createButtonBrandingColorStateList(
                layoutConfig
            )
        )
        // the timer only exists once a token was received
        if (::timer.isInitialized) timer.cancel()
        generateNewCodeButton.text = translator.get("QR_LOGIN_GENERATE_NEW_CODE_BUTTON")
    }

    private fun triggerAutoLogin() {
        // Authenticates with the STARTUP trigger after the token is confirmed; on failure only a
        // log entry is written, and polling has already been stopped.
        refreshTokenDisposable = accountHandler.authenticate(AuthenticationTrigger.STARTUP)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                authentication()
            }, {
                Log.e(TAG, "Auto-login error: $it")
            })
    }

    private fun authentication() {
        // The flags are stored before the broadcast, so the stored state already shows a logged-in
        // user when the logged-in intent goes out.
        Session.isGuest.put(context, false)
        Settings.authenticated.put(context, true)
        val intent = Intent(INTENT_ACTION_LOGGED_IN)
        intent.action = INTENT_ACTION_LOGGED_IN
        activity.sendBroadcast(intent)
        // The dialog is dismissed before the success and step callbacks run.
        dismiss()
        model.successCallback?.onSuccess()
        model.callback?.onFinished()
    }

    private fun navigateBack() {
        // Leaving the dialog marks the session as a guest before the step callback is told that
        // back was pressed.
        Session.isGuest.put(context, true)
        dismiss()
        model.callback?.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(runnable)
        // The timer exists only once a token has arrived, so the initialization check guards the
        // cancel.
        if (::timer.isInitialized) timer.cancel()
        tokenDisposable.dispose()
        validateDisposable.dispose()
        refreshTokenDisposable.dispose()
    }

    companion object {

        /**
         * Factory method to create a new dialog instance.
         */
        fun newInstance(model: QrCodeDialogModel, linkedQrCodeDialog: LinkedQrCodeDialog): LinkedQrCodeDialog {
            // Stores the model under the dialog's own key; onCreate later reads it back with the
            // same key.
            val args = Bundle()
            args.putSerializable(linkedQrCodeDialog.EXTRA_DIALOG_MODEL, model)
            linkedQrCodeDialog.arguments = args
            return linkedQrCodeDialog
        }
    }
}
