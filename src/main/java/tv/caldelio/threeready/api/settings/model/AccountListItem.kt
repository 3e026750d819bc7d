/*
 * Contract for a list row with mutable selection and move-right flags, an ItemType, optional title
 * and AccountAction, and a Running or Stopped state set from outside.
 */
package tv.caldelio.threeready.api.settings.model

interface AccountListItem {

    var isSelected: Boolean
    var needToMoveRight: Boolean

    fun getType(): ItemType
    fun getAction(): AccountAction?
    fun getTitle(): String?
    fun isFocused(): Boolean

    fun setState(state: AccountAction.State)

    enum class ItemType {
        SIMPLE,
        WITH_ICON,
        WITH_ICON_AND_SUBTITLE,
        WITH_TOGGLE,
        CONTRACT,
        LANGUAGE,
        PARENTAL_CONTROL
    }
}
