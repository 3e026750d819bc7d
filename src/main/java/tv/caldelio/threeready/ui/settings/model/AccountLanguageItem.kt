/*
 * Subtitled list row for a language choice, tagged AUDIO or SUBTITLE and reporting LANGUAGE;
 * equality adds the kind and language string to the inherited checks.
 */
package tv.caldelio.threeready.ui.settings.model

import java.util.Objects

class AccountLanguageItem(
    title: String,
    action: tv.caldelio.threeready.api.settings.model.AccountAction,
    isSelected: Boolean,
    val itemType: ItemType,
    val language: String
) : AccountListItemWithSubtitle(title = title, action = action) {
    /**
     * Set here because the superclass chain always passes false for selection.
     */
    init {
        this.isSelected = isSelected
    }

    override fun getType(): tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType {
        return tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType.LANGUAGE
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other) &&
                other is AccountLanguageItem &&
                itemType == other.itemType &&
                language == other.language
    }

    override fun hashCode(): Int {
        return Objects.hash(itemType, language, super.hashCode())
    }

    /**
     * This nested enum shares its name with the API ItemType, so getType has to spell out the API
     * enum in full.
     */
    enum class ItemType {
        AUDIO, SUBTITLE
    }
}
