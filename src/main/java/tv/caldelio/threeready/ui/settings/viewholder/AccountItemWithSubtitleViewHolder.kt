/*
 * Adds an optional subtitle and a selection marker to the icon row. Binding delegates to the
 * parent first, then shows or hides the subtitle and drives both the selection icon and the
 * container's activated state from the item's isSelected flag. initializeViews adds subtitle
 * colours and the selection icon background on top of the parent styling.
 */
package tv.caldelio.threeready.ui.settings.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.settings.model.AccountListItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.settings.listener.AccountItemClickListener
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithIcon
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithSubtitle
import tv.caldelio.threeready.ui.utils.UiUtils

open class AccountItemWithSubtitleViewHolder(
    itemView: View,
    itemClickListener: AccountItemClickListener? = null
) : AccountItemWithIconViewHolder(itemView, itemClickListener) {

    private val subtitleView =
        itemView.findViewById<FontTextView>(R.id.my_account_list_item_subtitle)

    protected val selectionIconView =
        itemView.findViewById<ImageView>(R.id.my_account_list_item_selection_icon)

    private val itemContainer =
        itemView.findViewById<RelativeLayout>(R.id.my_account_list_item_container)

    fun bind(listItem: AccountListItemWithSubtitle, onFocusChanged: (AccountListItem, AccountItemViewHolder) -> Unit) {
        super.bind(listItem, onFocusChanged)

        // Null or empty subtitles use GONE rather than INVISIBLE, so the row collapses to the
        // title alone.
        if (listItem.subtitle.isNullOrEmpty()) {
            subtitleView.visibility = View.GONE
        } else {
            subtitleView.text = listItem.subtitle
            subtitleView.setFontType(FontType.REGULAR)
            subtitleView.visibility = View.VISIBLE
        }

        selectionIconView.visibility = if (listItem.isSelected) {
            View.VISIBLE
        } else View.GONE

        // Activated state lets state-list drawables or colours on the container mark the selected
        // row; for example, isSelected true shows the selection icon and activates the container,
        // and false hides the icon and deactivates it.
        itemContainer.isActivated = listItem.isSelected
    }

    override fun initializeViews(listItem: AccountListItemWithIcon) {
        super.initializeViews(listItem)

        subtitleView.setTextColor(UiUtils.createMyAccountItemSubTitleColorStateList(layoutConfig))

        selectionIconView.background = UiUtils.createMyAccountItemIconDrawable(
            selectionIconView.context,
            layoutConfig,
            R.drawable.ic_my_account_selection
        )
    }
}
