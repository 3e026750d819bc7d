/*
 * Displays a mixed list of account settings rows in a RecyclerView, with one row layout and view
 * holder for each AccountListItem.ItemType. The item's type ordinal is used as the view type, so
 * onCreateViewHolder picks the holder class and onBindViewHolder casts both the holder and the
 * item to the matching pair. Every bind receives the shared onFocusChanged callback. Callers
 * change rows through setItems, updateContent, updateItem or updateSelectedListItem, and each of
 * these edits listItems and then posts the matching notify call so the RecyclerView redraws.
 */
package tv.caldelio.threeready.ui.settings.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.settings.model.AccountListItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.settings.listener.AccountItemClickListener
import tv.caldelio.threeready.ui.settings.model.AccountLanguageItem
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithIcon
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithSubtitle
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithToggle
import tv.caldelio.threeready.ui.settings.model.AccountModelFactory
import tv.caldelio.threeready.ui.settings.model.ContractsListItem
import tv.caldelio.threeready.ui.settings.model.ParentalControlItem
import tv.caldelio.threeready.ui.settings.viewholder.AccountItemViewHolder
import tv.caldelio.threeready.ui.settings.viewholder.AccountItemWithIconViewHolder
import tv.caldelio.threeready.ui.settings.viewholder.AccountItemWithSubtitleViewHolder
import tv.caldelio.threeready.ui.settings.viewholder.AccountItemWithToggleViewHolder
import tv.caldelio.threeready.ui.settings.viewholder.AccountLanguageItemViewHolder
import tv.caldelio.threeready.ui.settings.viewholder.ContractItemViewHolder
import tv.caldelio.threeready.ui.settings.viewholder.ParentalControlItemViewHolder

/**
 * listItems is held by reference and mutated in place, so a list passed here or to setItems also
 * sees every later change the adapter makes to it.
 */
class AccountListAdapter(
    private var listItems: MutableList<AccountListItem> = mutableListOf(),
    private val onFocusChanged: (item: AccountListItem, viewHolder: AccountItemViewHolder) -> Unit,
    private val itemClickListener: AccountItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is resolved once through Components when the adapter is built, and updateItem is its
     * only user in this class.
     */
    private val accountModelFactory = Components.get(AccountModelFactory::class.java)

    override fun getItemCount(): Int = listItems.size

    /**
     * The enum ordinal is the view type, and onCreateViewHolder and onBindViewHolder match against
     * the same ordinals. Any value outside the listed types reaches the else branch in
     * onCreateViewHolder and throws.
     */
    override fun getItemViewType(position: Int) = listItems[position].getType().ordinal

    /**
     * CONTRACT, LANGUAGE and PARENTAL_CONTROL reuse the subtitle layout, each with its own holder.
     * Only the WITH_ICON and WITH_ICON_AND_SUBTITLE holders receive itemClickListener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AccountListItem.ItemType.SIMPLE.ordinal -> AccountItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.my_account_list_simple_item, parent, false)
            )

            AccountListItem.ItemType.WITH_ICON.ordinal -> AccountItemWithIconViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.my_account_list_item, parent, false), itemClickListener
            )

            AccountListItem.ItemType.WITH_ICON_AND_SUBTITLE.ordinal -> AccountItemWithSubtitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.my_account_subtitle_list_item, parent, false),
                itemClickListener
            )

            AccountListItem.ItemType.CONTRACT.ordinal -> ContractItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.my_account_subtitle_list_item, parent, false)
            )

            AccountListItem.ItemType.WITH_TOGGLE.ordinal -> AccountItemWithToggleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.my_account_toggle_list_item, parent, false)
            )

            AccountListItem.ItemType.LANGUAGE.ordinal -> AccountLanguageItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.my_account_subtitle_list_item, parent, false)
            )

            AccountListItem.ItemType.PARENTAL_CONTROL.ordinal -> ParentalControlItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.my_account_subtitle_list_item, parent, false)
            )

            else -> throw IllegalStateException("Type is not supported!")
        }
    }

    /**
     * Each item's runtime class must match its getType(). For example, a row that reports
     * WITH_TOGGLE but is not an AccountListItemWithToggle fails its cast with a
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = listItems[position]
        when (getItemViewType(position)) {
            AccountListItem.ItemType.SIMPLE.ordinal -> {
                (holder as AccountItemViewHolder).bind(itemViewType, onFocusChanged)
            }

            AccountListItem.ItemType.WITH_ICON.ordinal -> {
                (holder as AccountItemWithIconViewHolder).bind(
                    itemViewType as AccountListItemWithIcon,
                    onFocusChanged
                )
            }

            AccountListItem.ItemType.WITH_ICON_AND_SUBTITLE.ordinal -> {
                (holder as AccountItemWithSubtitleViewHolder).bind(
                    itemViewType as AccountListItemWithSubtitle,
                    onFocusChanged
                )
            }

            AccountListItem.ItemType.CONTRACT.ordinal -> {
                (holder as ContractItemViewHolder).bind(
                    itemViewType as ContractsListItem,
                    onFocusChanged
                )
            }

            AccountListItem.ItemType.WITH_TOGGLE.ordinal -> {
                (holder as AccountItemWithToggleViewHolder).bind(
                    itemViewType as AccountListItemWithToggle,
                    onFocusChanged
                )
            }

            AccountListItem.ItemType.LANGUAGE.ordinal -> {
                (holder as AccountLanguageItemViewHolder).bind(
                    itemViewType as AccountLanguageItem,
                    onFocusChanged
                )
            }

            AccountListItem.ItemType.PARENTAL_CONTROL.ordinal -> {
                (holder as ParentalControlItemViewHolder).bind(
                    itemViewType as ParentalControlItem,
                    onFocusChanged
                )
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: MutableList<AccountListItem>) {
        listItems = items
        notifyDataSetChanged()
    }

    fun updateItem(position: Int, content: Any?) {
        // When content is non-null, the factory builds a row for this position. If it returns a
        // row and position is in range, that row replaces the old one. If it returns null, the
        // existing row is only redrawn. Because run returns Unit, newListItem stays non-null
        // whenever content is non-null, so the removal below runs only for null content.
        val newListItem = content?.let {
            accountModelFactory.createListItemFrom(position, it)
                ?.apply {
                    if (position < listItems.size) {
                        listItems[position] = this
                        notifyItemChanged(position)
                    }
                }
                ?: run {
                    notifyItemChanged(position)
                }
        }

        // No content anymore: remove the item
        if (newListItem == null && position < listItems.size) {
            // For example, with three rows, updateItem(1, null) drops row 1, and the former row 2
            // moves to index 1.
            listItems.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun updateContent(content: List<AccountListItem>) {
        // Unlike setItems, this keeps the same list object and copies content into it. A list
        // earlier handed to setItems or to the constructor is therefore emptied and refilled as
        // well.
        listItems.clear()
        listItems.addAll(content)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedListItem(item: AccountListItem) {
        // A toggle row that cannot be selected is only redrawn, and no selection flag changes.
        if (item is AccountListItemWithToggle && !item.selectable) {
            notifyItemChanged(listItems.indexOf(item))
            return
        }

        // At most one existing selection is cleared before the new one is set. A language item
        // clears only a selected language row with the same itemType, while any other item clears
        // the first selected row of any kind. For example, with rows [A selected, B], selecting B
        // clears A at index 0 and then marks B at index 1.
        for ((index, listItem) in listItems.withIndex()) {
            if (item is AccountLanguageItem) {
                if (listItem is AccountLanguageItem &&
                    listItem.itemType == item.itemType && listItem.isSelected
                ) {
                    // updated the current selected item
                    listItem.isSelected = false
                    notifyItemChanged(index)

                    // exit after updating the selected item
                    break
                }
            } else {
                if (listItem.isSelected) {
                    // updated the current selected item
                    listItem.isSelected = false
                    notifyItemChanged(index)

                    // exit after updating the selected item
                    break
                }
            }
        }

        // item must be in listItems by equals. Selecting a row that is already selected clears it
        // and sets it again, which notifies the same index twice.
        val indexOfItem = listItems.indexOf(item)
        listItems[indexOfItem].isSelected = true
        notifyItemChanged(indexOfItem)
    }
}
