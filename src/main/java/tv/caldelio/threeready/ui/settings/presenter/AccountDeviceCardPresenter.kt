/*
 * Presents one device card in the account settings list of a leanback TV screen: it inflates the
 * card, fills label/value rows from an AccountDeviceItem and wires a Disable and a Rename button.
 * Disable opens a yes/no dialog and, on Yes, asks FlavoredAccountHandler to remove the device on
 * the io scheduler; Rename opens an input dialog and sends the new alias the same way. Results
 * come back on the main thread, update the card and push a (parentPosition, device or null) pair
 * into the LiveDataWrapper held in the "KEY_MY_ACCOUNT_LIVE_DATA" bucket, while failures show a
 * generic error dialog. The "KEY_MY_ACCOUNT_DEVICES" bucket item decides whether Disable is shown
 * and supplies the association text sent through the callback when a button gains focus. Key
 * handling keeps D-pad focus moving between the two buttons.
 */
package tv.caldelio.threeready.ui.settings.presenter

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.FlavoredAccountHandler
import tv.caldelio.threeready.api.account.model.Device
import tv.caldelio.threeready.api.account.model.Devices
import tv.caldelio.threeready.api.config.model.generic.AppConfig
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.generic.Callback
import tv.caldelio.threeready.api.generic.helper.TimeUtils
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.data.generic.LiveDataWrapper
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.settings.BucketManager
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.dialog.AccountAlertDialog
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog
import tv.caldelio.threeready.ui.generic.dialog.InputDialog
import tv.caldelio.threeready.ui.generic.extension.paddingEndProperty
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.settings.fragment.MyAccountFragment
import tv.caldelio.threeready.ui.settings.model.AccountDeviceItem
import tv.caldelio.threeready.ui.settings.model.AccountInfoItem
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * callback receives an AccountInfoItem whenever a card button that publishes info gains focus;
 * FLOW_TYPE decides whether a successful removal also leaves the screen and returns to the player.
 */
class AccountDeviceCardPresenter(
    context: Context,
    private val callback: Callback<Any?>,
    private val FLOW_TYPE: MyAccountFragment.FlowType
) : BasePresenter<AccountDeviceCardPresenter.ViewHolder, AccountDeviceItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // attachToRoot is false so the inflated card is returned unattached for the presenter's
        // host to add.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.my_account_device_info, parent, false), callback)
    }

    /**
     * direction 1 animates the container's end padding from 0 up to my_account_content_padding and
     * direction 0 animates it back to 0; any other value only runs the base behaviour. The
     * duration comes from AppConfig and is read once in the companion.
     */
    override fun onAnimationStart(viewHolder: ViewHolder, direction: Int) {
        super.onAnimationStart(viewHolder, direction)
        when (direction) {
            1 -> ObjectAnimator.ofInt(viewHolder.container,
                paddingEndProperty,
                0,
                context.resources.getDimensionPixelOffset(
                    R.dimen.my_account_content_padding)
            )
                .setDuration(animationDuration).start()
            0 -> ObjectAnimator.ofInt(viewHolder.container,
                paddingEndProperty,
                context.resources.getDimensionPixelOffset(
                    R.dimen.my_account_content_padding,
                ), 0
            )
                .setDuration(animationDuration).start()
        }
    }

    override fun onBindHolder(holder: ViewHolder, item: AccountDeviceItem) {
        holder.bind(item)
    }

    /**
     * Only ACTION_DOWN events are handled here; everything not consumed falls through to the base
     * presenter.
     */
    override fun onKeyEvent(holder: ViewHolder, item: AccountDeviceItem, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                // While either button holds focus, Up and Down are consumed, so vertical D-pad
                // presses cannot move focus out of the card's button row.
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (holder.disableButton.isFocused || holder.renameButton.isFocused) {
                        return true
                    }
                }
                // Left moves from Rename to Disable only when Disable is visible; with Disable
                // gone the event falls through to the base presenter.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (holder.renameButton.isFocused &&
                        holder.disableButton.visibility == View.VISIBLE) {
                        holder.disableButton.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (holder.disableButton.isFocused) {
                        holder.renameButton.requestFocus()
                        return true
                    }
                }
            }
        }

        return super.onKeyEvent(holder, item, event)
    }

    /**
     * Inner so the holder can read the presenter's context and FLOW_TYPE when handling clicks and
     * request results.
     */
    inner class ViewHolder(view: View, private val callback: Callback<Any?>) : Presenter.ViewHolder(
        view
    ) {
        private val navigator = Components.get(Navigator::class.java)
        private val iconView: ImageView = view.findViewById(R.id.my_account_device_icon)
        private val deviceTypeTv: FontTextView = view.findViewById(R.id.my_account_device_type)
        private val deviceNameTv: FontTextView = view.findViewById(R.id.my_account_device_name)
        private val deviceIdTv: FontTextView = view.findViewById(R.id.my_account_device_id)
        private val deviceDateTv: FontTextView = view.findViewById(R.id.my_account_device_date)
        private val associationDesc: FontTextView = view.findViewById(R.id.my_devices_association_description)
        val disableButton: TextView = view.findViewById(R.id.my_devices_disable_button)
        val renameButton: TextView = view.findViewById(R.id.my_devices_rename_button)
        val container: ConstraintLayout = view.findViewById(R.id.my_account_device_container)
        /**
         * Read once in init from the shared bucket; bind does not refresh it, so association state
         * reflects the bucket at holder creation.
         */
        private var devices: Devices? = null
        /**
         * At most one remove or rename request is tracked; starting a new one disposes the
         * previous subscription first.
         */
        private var disposable: Disposable? = null
        private val TAG = ViewHolder::class.qualifiedName

        init {
            val buttonStyle = Components.get(ButtonStyle::class.java)
            val layoutConfig = Components.get(LayoutConfig::class.java)
            // A missing bucket item gives null, and Disable then keeps whatever visibility the
            // layout declares.
            devices = bucket.getFirstBucketItem("KEY_MY_ACCOUNT_DEVICES") as Devices?
            if (devices != null) {
                if (!devices!!.isDeviceListChangeAllowed) {
                    disableButton.visibility = View.GONE
                }
            }

            disableButton.text = translator["MY_ACC_MY_DEVICES_DISABLE"]
            disableButton.background =
                UiUtils.createButtonBackground(context, layoutConfig, buttonStyle)
            disableButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig))
            // The bucket is read again on every focus gain, so the association text comes from the
            // current bucket item rather than the init snapshot.
            disableButton.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus: Boolean ->
                    if (hasFocus) {
                        val firstBucketItem = bucket.getFirstBucketItem("KEY_MY_ACCOUNT_DEVICES") as Devices?
                        callback.onFinished(
                            AccountInfoItem(
                                R.drawable.ic_my_account_info,
                                translator["MY_ACC_MY_DEVICES_INFO_TITLE"],
                                firstBucketItem?.associationText
                            )
                        )
                    }
                }

            renameButton.text = translator["MY_ACC_MY_DEVICES_RENAME"]
            renameButton.background =
                UiUtils.createButtonBackground(context, layoutConfig, buttonStyle)
            renameButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig))
            renameButton.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus: Boolean ->
                    if (hasFocus && disableButton.visibility == View.GONE) {
                        val firstBucketItem = bucket.getFirstBucketItem("KEY_MY_ACCOUNT_DEVICES") as Devices?
                        callback.onFinished(
                            AccountInfoItem(
                                R.drawable.ic_my_account_info,
                                translator["MY_ACC_MY_DEVICES_INFO_TITLE"],
                                firstBucketItem?.associationText
                            )
                        )
                    }
                }
        }

        fun bind(accountDeviceItem: AccountDeviceItem) {
            // Int.MIN_VALUE marks an item without an icon; the image view is then left untouched.
            if (accountDeviceItem.iconId != Int.MIN_VALUE) {
                iconView.setImageDrawable(createDeviceDrawable(accountDeviceItem.iconId))
            }

            setupDescriptions(accountDeviceItem)

            // Listeners are set on every bind so each click acts on the item currently bound to
            // this holder.
            disableButton.setOnClickListener { showDisableConfirmationDialog(accountDeviceItem) }
            renameButton.setOnClickListener { showRenameDialog(accountDeviceItem) }
        }

        /**
         * Stacks the ic_my_bg_layer background under the icon tinted with the layout's primary
         * colour. When the icon resource cannot be loaded, an empty LayerDrawable with no layers
         * is returned.
         */
        private fun createDeviceDrawable(iconId: Int): Drawable {
            val layoutConfig = Components.get(LayoutConfig::class.java)

            val background = context.getDrawable(R.drawable.ic_my_bg_layer)
            val icon = context.getDrawable(iconId)
            val drawable = LayerDrawable(arrayOf())

            if (icon != null) {
                drawable.addLayer(background)
                icon.apply { setTint(layoutConfig.primaryColor) }
                drawable.addLayer(icon)
            }
            return drawable
        }

        /**
         * The name and date rows are shown or hidden on each bind, while the type and id rows are
         * only set and made visible when their values are non-empty.
         */
        private fun setupDescriptions(accountDeviceItem: AccountDeviceItem) {
            if (accountDeviceItem.translatedType.isNotEmpty()) {
                deviceTypeTv.text = buildDescriptionRow(
                    translator["MY_ACC_MY_DEVICES_TYPE"],
                    accountDeviceItem.translatedType
                )
                deviceTypeTv.visibility = View.VISIBLE
            }

            if (!accountDeviceItem.device.alias.isNullOrEmpty()) {
                deviceNameTv.text = buildDescriptionRow(
                    translator["MY_ACC_MY_DEVICES_NAME"],
                    accountDeviceItem.device.alias!!
                )
                deviceNameTv.visibility = View.VISIBLE
            } else {
                deviceNameTv.visibility = View.GONE
            }

            if (accountDeviceItem.device.id.isNotEmpty()) {
                deviceIdTv.text = buildDescriptionRow(
                    translator["MY_ACC_MY_DEVICES_ID"],
                    accountDeviceItem.device.id
                )
                deviceIdTv.visibility = View.VISIBLE
            }

            // The association limit is shown only when the devices item exists, list changes are
            // not allowed and safetyPeriod is not Long.MAX_VALUE, which this code treats as having
            // no limit to display.
            if (devices == null) {
                associationDesc.visibility = View.GONE
            } else {
                if (!devices!!.isDeviceListChangeAllowed) {
                    if (devices!!.safetyPeriod != Long.MAX_VALUE) {
                        try {
                            // The "\n" separator below puts the formatted time on its own line
                            // under the label. If formatting throws, including a null result
                            // hitting !!, the error is logged and the view's visibility is left as
                            // it was.
                            val safetyPeriod = TimeUtils.formatTime(
                                devices!!.safetyPeriod,
                                "yyyy-MM-dd HH:mm:ss"
                            )!!
                            associationDesc.text = buildDescriptionRow(
                                translator["ASSOCIATION_LIMIT"],
                                safetyPeriod,
                                "\n"
                            )
                            associationDesc.visibility = View.VISIBLE
                        } catch (ex: Exception) {
                            Log.e(
                                TAG, "Error: ", ex
                            )
                        }
                    } else {
                        associationDesc.visibility = View.GONE
                    }
                } else {
                    associationDesc.visibility = View.GONE
                }
            }

            // Empty when creationTime is null or not a whole number, which hides the date row.
            val date = buildDateString(accountDeviceItem)
            if (date.isNotEmpty()) {
                deviceDateTv.text = buildDescriptionRow(
                    translator["MY_ACC_MY_DEVICES_DATE"],
                    date
                )
                deviceDateTv.visibility = View.VISIBLE
            } else {
                deviceDateTv.visibility = View.GONE
            }
        }

        /**
         * Button ids: 0 is Yes, 1 is No. On Yes the dialog stays open with a spinner until
         * removeDevice dismisses it; if the dialog is not an AlertDialog, Yes does nothing.
         */
        private fun showDisableConfirmationDialog(accountDeviceItem: AccountDeviceItem) {
            val dialog = AccountAlertDialog.Builder()
                .title(translator["MY_ACC_MY_DEVICES_DISABLE_DIALOG_TITLE"])
                .description(buildDialogDescription(accountDeviceItem))
                .addButton(0, translator["BUTTON_YES"])
                .addButton(1, translator["BUTTON_NO"])
                .build()

            dialog.setDialogListener(object : BaseButtonDialog.DialogListener {
                override fun onButtonClick(btnId: Int, dialog: BaseButtonDialog) {
                    when (btnId) {
                        1 -> dialog.dismiss()
                        0 -> {
                            if (dialog is AlertDialog) {
                                dialog.showLoadingSpinner()
                                removeDevice(accountDeviceItem, dialog)
                            }
                        }
                    }
                }
            })

            navigator.showDialogOnTop(dialog)
        }

        /**
         * The handler answers with the remaining device list; the removal is treated as successful
         * only if the removed id no longer appears in it.
         */
        private fun removeDevice(accountDeviceItem: AccountDeviceItem, dialog: BaseButtonDialog) {
            RxUtils.disposeSilently(disposable)
            disposable = Components.get(FlavoredAccountHandler::class.java)
                .removeDevice(accountDeviceItem.device.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ accountDevices : List<Device> ->
                    if (accountDevices.find{d -> d.id == accountDeviceItem.device.id} == null) {
                        Log.i(TAG, "Device with ID [${accountDeviceItem.device.id}] deleted successfully!")
                        // Assumes element 0 of the bucket is the LiveDataWrapper; the pair
                        // (parentPosition, null) tells observers the device at that position is
                        // gone.
                        BucketManager.getInstance().getBucket("KEY_MY_ACCOUNT_LIVE_DATA")?.let {
                            val deviceLiveData =  it[0] as LiveDataWrapper<Pair<Int, Any?>>
                            deviceLiveData.updateLiveData(Pair(accountDeviceItem.parentPosition, null))
                        }
                    }

                    // The dialog is dismissed whether or not the id was found in the returned
                    // list, and in the P014_ERROR_FLOW flow the screen is popped and the player UI
                    // shown.
                    dialog.dismiss()
                    if (FLOW_TYPE == MyAccountFragment.FlowType.P014_ERROR_FLOW) {
                        navigator.popBackStack()
                        navigator.showPlayerUI()
                    }
                }, {exception ->
                    Log.e(TAG, "An error occurred while trying to delete device: ${exception.message}")
                    // On failure the confirmation dialog closes first, then a generic error dialog
                    // replaces it.
                    dialog.dismiss()
                    showGenericErrorDialog()
                })
        }

        /**
         * The current alias, or an empty string, serves both as the hint and as the value compared
         * on Yes.
         */
        private fun showRenameDialog(accountDeviceItem: AccountDeviceItem) {
            val deviceName = accountDeviceItem.device.alias ?: ""
            val dialog = InputDialog.Builder()
                .hint(deviceName)
                .errorMessage(translator["MY_ACC_MY_DEVICES_RENAME_DIALOG_ERROR"])
                .title(translator["MY_ACC_MY_DEVICES_RENAME_DIALOG_TITLE"])
                .description(translator["MY_ACC_MY_DEVICES_RENAME_DIALOG_DESCRIPTION"])
                .addButton(0, translator["BUTTON_YES"])
                .addButton(1, translator["BUTTON_NO"])
                .build()

            dialog.setDialogListener(object : InputDialog.DialogListener {
                override fun onButtonClick(btnId: Int, dialog: InputDialog?, inputText: String) {
                    when (btnId) {
                        1 -> dialog?.dismiss()
                        0 -> {
                            // Example: alias "Kitchen" and input "Kitchen" just close the dialog
                            // with no request; input "Den" calls updateDevice. An empty input
                            // differs from a non-empty alias and is sent.
                            if (inputText != deviceName) {
                                updateDevice(accountDeviceItem, inputText, dialog!!)
                            } else { // no changes
                                dialog?.dismiss()
                            }
                        }
                    }
                }
            })

            navigator.showDialogOnTop(dialog)
        }

        /**
         * On success the name row is rewritten directly, so the card shows the new alias without
         * waiting for a rebind.
         */
        private fun updateDevice(accountDeviceItem: AccountDeviceItem, name: String, dialog: InputDialog) {
            RxUtils.disposeSilently(disposable)
            disposable = Components.get(FlavoredAccountHandler::class.java)
                .updateDevice(accountDeviceItem.device.id, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "Device with ID [${accountDeviceItem.device.id}] renamed successfully!")

                    deviceNameTv.text = buildDescriptionRow(
                        translator["MY_ACC_MY_DEVICES_NAME"],
                        name
                    )
                    deviceNameTv.visibility = View.VISIBLE

                    // The item's device is replaced by a copy with the new alias, so a later
                    // rename compares against the new name and the LiveData observers receive the
                    // updated device.
                    accountDeviceItem.device = accountDeviceItem.device.copy(
                        alias = name
                    )
                    BucketManager.getInstance().getBucket("KEY_MY_ACCOUNT_LIVE_DATA")?.let {
                        val deviceLiveData =  it[0] as LiveDataWrapper<Pair<Int, Any?>>
                        deviceLiveData.updateLiveData(Pair(accountDeviceItem.parentPosition, accountDeviceItem.device))
                    }

                    dialog.dismiss()
                }, {exception ->
                    Log.e(TAG, "An error occurred while renaming device: ${exception.message}")
                    dialog.dismiss()
                    showGenericErrorDialog()
                })
        }

        /**
         * A one-button dialog that closes itself when Close is pressed.
         */
        private fun showGenericErrorDialog() {
            val dialog = AlertDialog.Builder()
                .title(translator["GENERIC_ERROR_HANDLING_TITLE"])
                .description(translator["GENERIC_ERROR_HANDLING_BODY"])
                .addButton(0, translator["CLOSE_BUTTON"])
                .dismissOnBtnClick(true)
                .build()

            navigator.showDialogOnTop(dialog)
        }

        /**
         * Replaces the case-sensitive "%device_name%" placeholder with "type - alias" and bolds
         * that text. Example: type "TV" and alias "Den" give "TV - Den" in bold.
         */
        private fun buildDialogDescription(accountDeviceItem: AccountDeviceItem): SpannableStringBuilder {
            val builder = SpannableStringBuilder()

            val deviceName = buildDeviceNameString(accountDeviceItem.translatedType,
                accountDeviceItem.device.alias
            )
            val description = translator["MY_ACC_MY_DEVICES_DISABLE_DIALOG_DESCRIPTION"]
            description.replace("%device_name%", deviceName, false)
                .let { builder.append(it) }

            // indexOf finds the first occurrence, which may be earlier text matching the name
            // rather than the substituted placeholder.
            val start = builder.indexOf(deviceName)
            val end = start + deviceName.length

            // start is -1 when the name is absent; an empty name gives end 0, so no span is
            // applied in either case.
            if (start >= 0 && end > 0) {
                builder.setSpan(
                    StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            return builder
        }

        /**
         * Build the description row data for the specified device.
         * The label is shown in bold, followed by the separator and the value.
         */
        private fun buildDescriptionRow(label: String, value: String, separator: String = "  "): SpannableStringBuilder {
            // Example: label "Name:", the default two-space separator and value "Kitchen" give
            // "Name:  Kitchen" with the first 5 characters bold.
            val builder = SpannableStringBuilder()

            builder.append(label)
                .append(separator)
                .append(value)

            // An empty label is skipped because a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span is
            // rejected by Android.
            if (label.isNotEmpty()) {
                builder.setSpan(
                    StyleSpan(Typeface.BOLD), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return builder
        }

        /**
         * creationTime holds seconds as text; it is parsed, converted to milliseconds (for example
         * "60" becomes 60000) and formatted as "dd MM yyyy" in the application locale.
         */
        private fun buildDateString(accountDeviceItem: AccountDeviceItem): String {
            return (accountDeviceItem.device.creationTime?.toLongOrNull())?.let {
                TimeUtils.getTimeFormat(
                    DateTimeFormatter.ofPattern("dd MM yyyy", FlavoredLocaleUtils.getApplicationLocale()),
                    TimeUnit.SECONDS.toMillis(it)
                )
            }.orEmpty()
        }
    }

    /**
     * These values are resolved once, when the companion is first used, and shared by every
     * presenter instance.
     */
    companion object {
        private val animationDuration =
            Components.get(AppConfig::class.java).miscellaniousSettings.myAccountAnimationDuration
        private val bucket = Components.get(BucketManager::class.java)

        /**
         * Example: ("TV", null) gives "TV"; ("TV", "Den") gives "TV - Den"; an empty alias still
         * adds the separator, giving "TV - ".
         */
        fun buildDeviceNameString(deviceType: String, deviceName: String?): String {
            return StringBuilder().apply {
                append(deviceType)
                deviceName?.let {
                    append(" - ")
                    append(it)
                }
            }.toString()
        }
    }

}
