/*
 * Value record built by AccountListItemWithSubtitle.from; it pairs a mutable device with its
 * position, icon and label.
 */
package tv.caldelio.threeready.ui.settings.model

import tv.caldelio.threeready.api.account.model.Device

data class AccountDeviceItem(
    val parentPosition: Int,
    val iconId: Int,
    val translatedType: String,
    var device: Device
)
