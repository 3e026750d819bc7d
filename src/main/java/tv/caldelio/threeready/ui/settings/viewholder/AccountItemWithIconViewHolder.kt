/*
 * Extends the title row with a background, an icon and click handling. Binding runs the base title
 * and focus setup, then initializeViews, which dispatches to the most derived override so
 * subclasses can layer their own styling, and finally wires clicks for focusable items.
 */
package tv.caldelio.threeready.ui.settings.viewholder

import android.view.View
import android.widget.ImageView
import tv.caldelio.threeready.api.settings.model.AccountListItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.settings.listener.AccountItemClickListener
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithIcon
import tv.caldelio.threeready.ui.utils.UiUtils

open class AccountItemWithIconViewHolder(
    itemView: View,
    private val itemClickListener: AccountItemClickListener?
) : AccountItemViewHolder(itemView) {

    private val iconView = itemView.findViewById<ImageView>(R.id.my_account_list_item_icon)

    /**
     * Binds a recycler item.
     */
    fun bind(listItem: AccountListItemWithIcon, onFocusChanged: (AccountListItem, AccountItemViewHolder) -> Unit) {
        super.bind(listItem, onFocusChanged)

        // Base bind does not style the views, so this call is where focusability, background and
        // icon are applied.
        initializeViews(listItem)

        // Clicks are wired only when the item is focusable and a listener was passed to the
        // constructor.
        if (listItem.focusable) {
            itemClickListener?.let {
                itemView.setOnClickListener {
                    // An item action that has a click action takes priority and is called with two
                    // nulls; without one, the holder's listener handles the click.
                    when (val clickAction = listItem.getAction()?.getClickAction()) {
                        null -> itemClickListener.onItemClick()
                        else -> clickAction.invoke(null, null)
                    }
                }
            }
        }
    }

    override fun initializeViews(listItem: AccountListItemWithIcon) {
        super.initializeViews(listItem)

        val radius = itemView.resources.getDimensionPixelSize(R.dimen.my_account_list_item_radius)

        itemView.isFocusable = listItem.focusable
        itemView.background = UiUtils.createMyAccountItemDrawable(
            layoutConfig.primaryColor,
            layoutConfig.secondaryColor,
            radius
        )

        // Int.MIN_VALUE means no icon resource: then a ready drawable is used if present, and if
        // neither is given the icon view is left as it was.
        if (listItem.iconId != Int.MIN_VALUE) {
            iconView.setImageDrawable(
                UiUtils.createMyAccountItemIconWithBackgroundDrawable(
                    itemView.context,
                    layoutConfig,
                    listItem.iconId
                )
            )
        } else listItem.iconDrawable?.let { iconDrawable ->
            iconView.setImageDrawable(iconDrawable)
        }
    }
}
