/*
 * Row type that adds an optional subtitle to the icon row and reports WITH_ICON_AND_SUBTITLE. Its
 * companion factory turns an account Device into such a row. It fetches the Translator from
 * Components, picks an icon and a translated type label by device type, and builds the title and
 * subtitle. It then wraps the details in an AccountAction whose content is an AccountDeviceItem.
 */
package tv.caldelio.threeready.ui.settings.model

import java.util.Objects

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.model.Device
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.utils.Translator

/**
 * List item class with subtitle.
 *
 */
open class AccountListItemWithSubtitle(
    iconId: Int = Int.MIN_VALUE,
    title: String? = null,
    val subtitle: String? = null,
    action: tv.caldelio.threeready.api.settings.model.AccountAction?
) : AccountListItemWithIcon(iconId, title, action) {

    override fun getType(): tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType {
        return tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType.WITH_ICON_AND_SUBTITLE
    }

    override fun equals(other: Any?): Boolean {
        return (super.equals(other)
                && other is AccountListItemWithSubtitle
                && subtitle == other.subtitle)
    }

    override fun hashCode(): Int {
        return Objects.hash(subtitle, super.hashCode())
    }

    companion object {

        fun from(position: Int, device: Device): AccountListItemWithSubtitle {
            val iconId: Int;
            val translatedType: String;
            val translator = Components.get(Translator::class.java)

            // ANDROID_TV and ANDROID_MOBILE each get their own icon and label, the IPHONE/IPHONEH
            // and IPAD/IPADH pairs each share one, and every other type falls back to the unknown
            // icon and default label.
            when(device.deviceType) {
                Device.DeviceType.ANDROID_TV -> {
                    iconId = R.drawable.ic_my_devices_android_tv
                    translatedType = translator.get("MY_ACC_MY_DEVICES_ANDROID_TV")
                }
                Device.DeviceType.ANDROID_MOBILE -> {
                    iconId = R.drawable.ic_my_devices_android_mobile
                    translatedType = translator.get("MY_ACC_MY_DEVICES_ANDROID_MOBILE")
                }
                Device.DeviceType.IPHONE, Device.DeviceType.IPHONEH -> {
                    iconId = R.drawable.ic_my_devices_iphone
                    translatedType = translator.get("MY_ACC_MY_DEVICES_IPHONE")
                }
                Device.DeviceType.IPAD, Device.DeviceType.IPADH -> {
                    iconId = R.drawable.ic_my_devices_ipad
                    translatedType = translator.get("MY_ACC_MY_DEVICES_IPAD")
                }
                else -> {
                    iconId = R.drawable.ic_my_devices_unknown
                    translatedType = translator.get("MY_ACC_MY_DEVICES_DEFAULT_DEVICE")
                }
            }
            // If the label translates to "Android TV" and the alias is "Living room", the title is
            // "Android TV - Living room"; a null alias leaves just the label.
            val title = device.alias?.let{translatedType + " - " + it} ?: translatedType
            // The subtitle is the translated ID label, a space, then the device id.
            val subtitle = "${translator.get("MY_ACC_MY_DEVICES_ID")} ${device.id}"

            // Only content is passed to AccountAction, so the action keeps its default service and
            // request and has no click lambda, which makes hasDataSource false.
            return AccountListItemWithSubtitle(
                iconId, title, subtitle, AccountAction(
                    content = AccountDeviceItem(
                        position, iconId, translatedType, device
                    )
                )
            )
        }
    }
}
