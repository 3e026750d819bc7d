/*
 * Shows the side menu's account entry. When it is bound, the title reads a translated access label
 * for a guest and the account name for anyone else. A click is passed to the
 * SideMenuItemClickListener given at construction. The inner ViewHolder keeps the icon and title
 * views and can restyle them by guest state, setting start margins and drawing either a sidebar
 * icon or a badge with the account's initial. Guest state is read from the AccountHandler on each
 * call, so a bind or a showMyAccountItem call reflects the state at that moment.
 */
package tv.caldelio.threeready.ui.menu.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.leanback.widget.Presenter

import java.util.Locale

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.config.model.menu.SideAccountMenuItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.menu.callback.SideMenuItemClickListener
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Presenter which handles the UI presentation for the side menu account item.
 */
class SideAccountMenuItemPresenter(
    context: Context?,
    private val itemClickListener: SideMenuItemClickListener
) : BasePresenter<SideAccountMenuItemPresenter.ViewHolder, SideAccountMenuItem>(context) {

    /**
     * Looked up once when the presenter is built; its guest state is queried again on every bind
     * and every showMyAccountItem call.
     */
    private val accountHandler: AccountHandler = Components.get(AccountHandler::class.java)

    public override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.side_account_menu_item, parent, false)

        // A zero pivot anchors any scaling or rotation of the item at its top-left corner instead
        // of its centre.
        view.pivotY = 0f
        view.pivotX = 0f

        return ViewHolder(view)
    }

    public override fun onBindHolder(holder: ViewHolder, sideMenuItem: SideAccountMenuItem) {
        // A guest sees the translated access label and any other account sees its name, so
        // rebinding after a login or logout switches the text.
        if (accountHandler.isGuest()) {
            holder.sideMenuTitle.text = translator.get("MODULE_MAIN_MENU_ACCESS")
        } else {
            holder.sideMenuTitle.text = UiUtils.getAccountName(context)
        }
    }

    public override fun onClicked(holder: ViewHolder, item: SideAccountMenuItem) {
        // The base click handling runs before the listener is told about the item.
        super.onClicked(holder, item)
        itemClickListener.onSideMenuItemClick(item)
    }

    public override fun onFocusedState(holder: ViewHolder, item: SideAccountMenuItem) {
        super.onFocusedState(holder, item)
    }

    public override fun onDefaultState(holder: ViewHolder, item: SideAccountMenuItem) {
        super.onDefaultState(holder, item)
    }


    inner class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        private val sideMenuItemIcon: ImageView = view.findViewById(R.id.side_menu_item_icon)
        val sideMenuTitle: FontTextView = view.findViewById(R.id.menu_title)

        /**
         * Alpha rather than visibility hides the title, so it keeps its space in the layout; the
         * bold font is applied on every call, whether the title is shown or hidden.
         */
        fun showMenuTitle(visible: Boolean) {
            sideMenuTitle.setFontType(FontType.BOLD)
            sideMenuTitle.alpha = if (visible) 1.0f else 0.0f
        }

        fun showMyAccountItem(visible: Boolean) {
            // The two branches set different margins and different icons, giving the guest layout
            // and the logged-in layout their own offsets.
            if (accountHandler.isGuest()) {
                setStartMargin(context.resources.getDimensionPixelOffset(R.dimen.side_account_menu_guest_icon_start), sideMenuItemIcon)
                setStartMargin(context.resources.getDimensionPixelOffset(R.dimen.side_guest_account_menu_item_title_start_margin), sideMenuTitle)
                val guestIcon = UiUtils.createSidebarItemIconWithBackgroundDrawable(context, R.drawable.ic_sidebar_account)
                sideMenuItemIcon.background = guestIcon
            } else {
                setStartMargin(context.resources.getDimensionPixelOffset(R.dimen.side_account_menu_login_icon_start), sideMenuItemIcon)
                setStartMargin(context.resources.getDimensionPixelOffset(R.dimen.side_account_menu_item_title_start_margin), sideMenuTitle)
                val layoutConfig = Components.get(LayoutConfig::class.java)
                // Icon shows the first letter of the account name.
                val accInitial = UiUtils.getAccountName(context)[0].toString().uppercase(Locale.ROOT)

                // getDimension returns pixels as a float and toInt truncates, so a radius of 20.7
                // pixels becomes 20.
                val userInfoDrawable = UiUtils.createMyAccountUserInfoIcon(context,
                        layoutConfig,
                        accInitial,
                        context.resources.getDimension(R.dimen.side_account_menu_icon_radius).toInt(),
                        context.resources.getDimension(R.dimen.side_account_menu_icon_size).toInt(),
                        context.resources.getDimension(R.dimen.text_16sp).toInt())
                sideMenuItemIcon.background = userInfoDrawable
            }

            // GONE removes the whole row from layout, unlike the title's alpha toggle, which keeps
            // its space.
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        private fun setStartMargin(startMargin: Int, view: View) {
            // Requires the view to sit in a RelativeLayout; assigning the params back makes the
            // view request a new layout so the margin takes effect.
            val params = view.layoutParams as RelativeLayout.LayoutParams
            params.marginStart = startMargin
            view.layoutParams = params
        }
    }
}
