/*
 * Subtitled row for a contract that carries an id and a contract type and reports the CONTRACT
 * item type. Equality adds the id to the inherited checks but not the contract type.
 */
package tv.caldelio.threeready.ui.settings.model

import java.util.Objects

import tv.caldelio.threeready.api.account.model.Contract

class ContractsListItem(
    val id: String,
    title: String,
    action: tv.caldelio.threeready.api.settings.model.AccountAction,
    isSelected: Boolean,
    val contractType: Contract.ContractType
) : AccountListItemWithSubtitle(title = title, action = action) {
    /**
     * Needed because the superclass chain always passes false for selection.
     */
    init {
        this.isSelected = isSelected
    }

    override fun getType(): tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType {
        return tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType.CONTRACT
    }


    override fun equals(other: Any?): Boolean {
        return super.equals(other)
                && other is ContractsListItem
                && id == other.id
    }

    override fun hashCode(): Int {
        return Objects.hash(id, super.hashCode())
    }
}
