/*
 * Row type with an extra optional toggle action and a selectable flag that reports WITH_TOGGLE; it
 * never passes a subtitle, so the subtitle stays null, and equality ignores both new fields.
 */
package tv.caldelio.threeready.ui.settings.model

/**
 * List item class with toggle.
 *
 */
class AccountListItemWithToggle(
    iconId: Int = Int.MIN_VALUE,
    title: String? = null,
    action: tv.caldelio.threeready.api.settings.model.AccountAction,
    val toggleAction: tv.caldelio.threeready.api.settings.model.AccountAction? = null,
    val selectable: Boolean = false
) : AccountListItemWithSubtitle(
    iconId,
    title,
    action = action
) {

    override fun getType(): tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType {
        return tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType.WITH_TOGGLE
    }
}
