/*
 * Row type that adds an icon id or drawable, a focusable flag and two error flags to the base item
 * and reports WITH_ICON. When no resource is given, iconId is Int.MIN_VALUE. It always passes
 * false for selection and Stopped for state to the base class, so subclasses that need selection
 * set isSelected themselves.
 */
package tv.caldelio.threeready.ui.settings.model

import android.graphics.drawable.Drawable

import java.util.Objects

/**
 * List item class with icon.
 *
 */
open class AccountListItemWithIcon(
    val iconId: Int = Int.MIN_VALUE,
    title: String?,
    action: tv.caldelio.threeready.api.settings.model.AccountAction? = null,
    val focusable: Boolean = true,
    val iconDrawable: Drawable? = null,
    isFocused: Boolean = false,
    needToMoveRight: Boolean = false,
    val hasError: Boolean = false,
    val showError: Boolean = false
) : AccountListItem(
        title,
        false,
        action,
        tv.caldelio.threeready.api.settings.model.AccountAction.State.Stopped,
        isFocused,
        needToMoveRight
    ) {

    /**
     * Shadows the base class's private focus field with the same starting value; isFocused below
     * reads this copy.
     */
    private var isFocused: Boolean = isFocused
    override var needToMoveRight: Boolean = needToMoveRight

    override fun isFocused(): Boolean {
        return isFocused
    }

    override fun getType(): tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType {
        return tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType.WITH_ICON
    }

    /**
     * Adds iconId to the base comparison and requires the other object to be an icon row.
     */
    override fun equals(other: Any?): Boolean {
        return (super.equals(other)
                && other is AccountListItemWithIcon
                && iconId == other.iconId);
    }

    override fun hashCode(): Int {
        return Objects.hash(iconId, super.hashCode())
    }
}
