/*
 * Icon row for parental control settings that takes a selection state and a drawable and reports
 * PARENTAL_CONTROL. Its equals repeats the inherited iconId check and additionally requires the
 * other object to be a ParentalControlItem.
 */
package tv.caldelio.threeready.ui.settings.model

import android.graphics.drawable.Drawable

import java.util.Objects

/**
 * List item for parental control settings
 *
 */
open class ParentalControlItem(
    iconId: Int,
    title: String?,
    action: tv.caldelio.threeready.api.settings.model.AccountAction?,
    iconDrawable: Drawable?,
    isSelected: Boolean
) : AccountListItemWithIcon(iconId, title, action, iconDrawable = iconDrawable) {

    /**
     * Selection is set after construction because AccountListItemWithIcon passes false to the base
     * class.
     */
    init {
        this.isSelected = isSelected
    }

    override fun getType(): tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType {
        return tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType.PARENTAL_CONTROL
    }

    override fun equals(other: Any?): Boolean {
        return (super.equals(other)
                && other is ParentalControlItem
                && iconId == other.iconId)
    }

    override fun hashCode(): Int {
        return Objects.hash(iconId, super.hashCode())
    }
}
