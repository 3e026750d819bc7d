/*
 * Holds one row of the account settings list: it looks up the title view once, shows the item's
 * title in the regular font, and reports each focus gain to the caller's callback. A view tag
 * under tag_key_block_reload can swallow one focus gain, after which the tag is cleared.
 * Subclasses add their styling through initializeViews, which bind here never calls.
 */
package tv.caldelio.threeready.ui.settings.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.settings.model.AccountListItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithIcon
import tv.caldelio.threeready.ui.utils.UiUtils

open class AccountItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView = itemView.findViewById<FontTextView>(R.id.my_account_list_item_title)

    /**
     * Fetched once per holder from Components and shared with subclasses for their colours.
     */
    protected val layoutConfig: LayoutConfig = Components.get(LayoutConfig::class.java)

    /**
     * Binds a recycler item.
     */
    open fun bind(listItem: AccountListItem, onFocusChanged: (AccountListItem, AccountItemViewHolder) -> Unit) {
        titleView.text = listItem.getTitle()
        titleView.setFontType(FontType.REGULAR)
        // Any tag value other than 1, including no tag at all, lets the callback run; after a
        // blocked gain the tag is removed, so the next focus gain reaches the callback again.
        itemView.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                //skip the focus callback once when the view was flagged to block the reload
                if (itemView.getTag(R.integer.tag_key_block_reload) != 1) {
                    onFocusChanged(listItem, this)
                } else {
                    itemView.setTag(R.integer.tag_key_block_reload, null)
                }
            }
        }
    }

    /**
     * The default forced bind is a plain bind; the toggle holder overrides it to reset its bucket
     * first.
     */
    open fun forcedBind(listItem: AccountListItem, onFocusChanged: (AccountListItem, AccountItemViewHolder) -> Unit) {
        bind(listItem, onFocusChanged)
    }

    open fun initializeViews(listItem: AccountListItemWithIcon) {
        titleView.setTextColor(UiUtils.createMyAccountItemTitleColorStateList(layoutConfig))
    }
}
