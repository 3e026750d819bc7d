/*
 * Shows a regular side menu entry. Binding sets the translated title, an icon chosen from the
 * item's id, and a selection line that is visible only for the selected item. A click goes to the
 * SideMenuItemClickListener given at construction. getSidebarIconByContentId maps an id to a
 * drawable resource by comparing it with the HomeFragment.SelectedMenu ids. The inner ViewHolder
 * holds the icon, title and selection-line views that binding writes to.
 */
package tv.caldelio.threeready.ui.menu.presenter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.leanback.widget.Presenter

import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.config.model.menu.SideMenuItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.home.fragment.HomeFragment
import tv.caldelio.threeready.ui.menu.callback.SideMenuItemClickListener
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Presenter which handles the UI presentation for the side menu item.
 */
class SideMenuItemPresenter(
    context: Context?,
    private val itemClickListener: SideMenuItemClickListener
) : BasePresenter<SideMenuItemPresenter.ViewHolder, SideMenuItem>(context) {

    public override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.side_menu_item, parent, false)

        // Zero pivots make scale or rotation animations grow from the top-left corner.
        view.pivotY = 0f
        view.pivotX = 0f

        return ViewHolder(view)
    }

    public override fun onBindHolder(holder: ViewHolder, sideMenuItem: SideMenuItem) {
        // The item's title is used as a translation key, not as display text.
        holder.sideMenuTitle.text = translator.get(sideMenuItem.title)

        // Items without an id get no icon.
        val iconDrawable: Drawable? = sideMenuItem.id?.let { id ->
            val selector = getSidebarIconByContentId(id)
            UiUtils.createSidebarItemIconWithBackgroundDrawable(context, selector)
        }
        // Passing a null drawable clears whatever icon a reused holder showed for a previous item.
        holder.sideMenuItemIcon.setImageDrawable(iconDrawable)

        // The selection line's drawable is rebuilt on every bind, even when the line ends up
        // hidden.
        holder.sideMenuSelectedLine.setImageDrawable(UiUtils.createSidebarItemIconWithBackgroundDrawable(context, R.drawable.ic_sidebar_rectangle))

        // Visibility is set in both cases because holders are reused; setting only VISIBLE would
        // leave a stale line on an unselected item.
        holder.sideMenuSelectedLine.visibility = if (sideMenuItem.isSelected) View.VISIBLE else View.GONE
    }

    public override fun onClicked(holder: ViewHolder, item: SideMenuItem) {
        super.onClicked(holder, item)
        // Base click handling runs first, then the listener receives the item.
        itemClickListener.onSideMenuItemClick(item)
    }

    public override fun onFocusedState(holder: ViewHolder, item: SideMenuItem) {
        super.onFocusedState(holder, item)
    }

    public override fun onDefaultState(holder: ViewHolder, item: SideMenuItem) {
        super.onDefaultState(holder, item)
    }


    inner class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        val sideMenuItemIcon: ImageView = view.findViewById(R.id.side_menu_item_icon)
        val sideMenuTitle: FontTextView = view.findViewById(R.id.menu_title)
        val sideMenuSelectedLine: ImageView = view.findViewById(R.id.side_menu_selected_line)

        fun showMenuTitle(visible: Boolean) {
            sideMenuTitle.setFontType(FontType.BOLD)
            // Alpha hides the title without removing its space from the layout.
            sideMenuTitle.alpha = if (visible) 1.0f else 0.0f
        }
    }

    /**
     * Ids are compared by string equality in order, and the first match wins, so an id equal to
     * SEARCH.menuId yields ic_sidebar_search. An unmatched id falls through to a transparent
     * drawable, so that item still gets an icon that shows nothing. An item with a null id never
     * reaches this method and gets no drawable at all.
     */
    private fun getSidebarIconByContentId(selectedMenuId: String): Int {
        return if (selectedMenuId == HomeFragment.SelectedMenu.HOME.menuId) {
            R.drawable.ic_sidebar_home

        } else if (selectedMenuId == HomeFragment.SelectedMenu.TV.menuId) {
            R.drawable.ic_sidebar_tv
        } else if (selectedMenuId == HomeFragment.SelectedMenu.MOVIES.menuId) {
            R.drawable.ic_sidebar_movie
        } else if (selectedMenuId == HomeFragment.SelectedMenu.SERIES.menuId) {
            R.drawable.ic_sidebar_series

        } else if (selectedMenuId == HomeFragment.SelectedMenu.KIDS.menuId) {
            R.drawable.ic_sidebar_kids

        } else if (selectedMenuId == HomeFragment.SelectedMenu.CLARO_VIDEO.menuId) {
            R.drawable.ic_sidebar_claro_video

        } else if (selectedMenuId == HomeFragment.SelectedMenu.SEARCH.menuId) {
            R.drawable.ic_sidebar_search

        } else {
            R.drawable.drawable_transparent
        }
    }

}
