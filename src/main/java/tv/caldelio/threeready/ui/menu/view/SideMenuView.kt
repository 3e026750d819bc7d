/*
 * A collapsible side navigation menu for a TV interface: a RelativeLayout hosting a leanback
 * VerticalGridView whose rows are a search entry, the configured content menu items and an account
 * entry. Row clicks arrive through an internal listener at handleClick, which either forwards them
 * to a weakly held MenuClickListener and moves the selection, or records a row to refocus when the
 * user comes back. Opening and closing run one AnimatorSet that changes the container width and
 * two logo widths together, and its listeners swap the background, show or hide row titles and
 * shift the logo margin. The flags isOpen, shouldOpenAfterBack, sideMenuItemIndex and
 * selectedMenuItemPosition carry state between these steps. showSideMenuView must run before the
 * menu can open, since it makes the view visible and schedules backKeyHandling.
 */
package tv.caldelio.threeready.ui.menu.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.VerticalGridView
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.ContentConfig
import tv.caldelio.threeready.api.config.model.menu.SideAccountMenuItem
import tv.caldelio.threeready.api.config.model.menu.SideMenuItem
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter
import tv.caldelio.threeready.ui.generic.extension.getWidthProperty
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.home.fragment.HomeFragment
import tv.caldelio.threeready.ui.menu.callback.MenuClickListener
import tv.caldelio.threeready.ui.menu.callback.SideMenuItemClickListener
import tv.caldelio.threeready.ui.menu.presenter.SideAccountMenuItemPresenter
import tv.caldelio.threeready.ui.menu.presenter.SideMenuItemPresenter

class SideMenuView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {

    private lateinit var sideMenuLogoO: ImageView
    private lateinit var sideMenuGrid: VerticalGridView
    private lateinit var sideMenuLogoClar: ImageView
    private lateinit var sideMenuLogoTv: ImageView
    /**
     * Held weakly so the menu does not keep the listener's owner alive; when it is unset or
     * collected, clicks are logged and otherwise ignored.
     */
    private var menuItemClickListener: WeakReference<MenuClickListener>? = null

    private var itemBridgeAdapter: ItemBridgeAdapter? = null

    private var disposable: Disposable? = null
    /**
     * Both lookups happen on first use, which is during construction through fillMenuList.
     */
    private val contentConfig by lazy { Components.get(ContentConfig::class.java) }
    private val translator by lazy { Components.get(Translator::class.java) }
    /**
     * Set when the search or account row is clicked; backKeyHandling reads it, reopens the menu on
     * the recorded row and then resets it.
     */
    var shouldOpenAfterBack: Boolean = false

    /**
     * Indicate if the side menu is open.
     */
    var isOpen: Boolean = false
    /**
     * Order here defines adapter positions. updateSelectedListItem and selectMenuItem index by
     * position in this list, so rows must not be reordered independently of the adapter.
     */
    private val sideMenuItemList: MutableList<SideMenuItem> = ArrayList()
    /**
     * Grid child index of the currently selected row view. It starts at 1 to match fillMenuList,
     * which marks the first row after search as selected.
     */
    private var sideMenuItemIndex: Int = 1
    /**
     * Child index that backKeyHandling focuses after returning from search or account.
     */
    private var selectedMenuItemPosition = 0

    /**
     * Both presenters report clicks here, so row clicks from either row type are funnelled into
     * handleClick.
     */
    private val sideMenuItemClickListener: SideMenuItemClickListener =
        object : SideMenuItemClickListener {
            override fun onSideMenuItemClick(menuItem: SideMenuItem) {
                handleClick(menuItem)
            }
        }
    init {
        // Inflates the layout into this view, so the findViewById lookups that follow resolve
        // children of this menu.
        LayoutInflater.from(context).inflate(R.layout.side_menu, this)
        sideMenuGrid = findViewById(R.id.side_menu_grid)
        sideMenuLogoClar = findViewById(R.id.side_menu_clar_logo)
        sideMenuLogoO = findViewById(R.id.side_menu_o_logo)
        sideMenuLogoTv = findViewById(R.id.side_menu_tv_logo)
        // Stays hidden until showSideMenuView(true) is called.
        visibility = GONE

        sideMenuGrid.layoutManager?.setAutoMeasureEnabled(true)
        // Falls back to 4 pixels of spacing when the context is null.
        sideMenuGrid.setVerticalSpacing(
            context?.resources?.getDimensionPixelOffset(R.dimen.side_menu_grid_vertical_spacing) ?: 4
        )

        // Runs after the views are bound because it uses sideMenuLogoO and sideMenuGrid.
        initialize()
    }

    private fun initialize() {
        // Starts in the collapsed look; the close animation's end listener restores this same
        // background and logo margin.
        background = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.side_menu_gradient_collapsed,
            null
        )
        setStartMargin(
            context.resources.getDimensionPixelOffset(R.dimen.side_menu_logo_o_collapse_start_margin),
            sideMenuLogoO
        )

        val arrayObjectAdapter = ArrayObjectAdapter()
        // fillMenuList rebuilds sideMenuItemList and returns it, so the adapter starts from the
        // same items and order.
        arrayObjectAdapter.setItems(fillMenuList(), null)

        val interfacePresenterSelector = InterfacePresenterSelector()
        interfacePresenterSelector.addClassPresenter(
            SideMenuItem::class.java,
            SideMenuItemPresenter(context, sideMenuItemClickListener)
        )
        interfacePresenterSelector.addClassPresenter(
            SideAccountMenuItem::class.java,
            SideAccountMenuItemPresenter(context, sideMenuItemClickListener)
        )

        // The bridge adapter turns presenter output into RecyclerView rows for the grid.
        itemBridgeAdapter = ItemBridgeAdapter(arrayObjectAdapter, interfacePresenterSelector)
        sideMenuGrid.adapter = itemBridgeAdapter
    }

    /**
     * Ids are uppercased with Locale.ROOT before matching, and a null id falls to the main-page
     * branch. Search records row 0, the account row records its list index, and every other id is
     * treated as a content page.
     */
    private fun handleClick(item: SideMenuItem) {
        Log.d(TAG, "Clicked on item: " + item.title)
        // Without a live listener nothing else happens, including selection and animation.
        val menuClickListener = menuItemClickListener?.get() ?: return
        when(item.id?.uppercase(Locale.ROOT)) {
            HomeFragment.SelectedMenu.SEARCH.menuId -> {
                menuClickListener.onSearchIconClick()
                handleSpecialPages(0)
            }
            HomeFragment.SelectedMenu.MY_ACCOUNT.menuId -> {
                menuClickListener.onMyAccountIconClick()
                handleSpecialPages(sideMenuItemList.indexOf(item))
            }
            else -> handleMainPages(menuClickListener, item)
        }
    }

    /**
     * Notifies the listener, moves the view-level selection from the old row to the clicked one,
     * updates the data flags, then posts the close animation so it runs on a later main-thread
     * pass after these changes.
     */
    private fun handleMainPages(clickListener: MenuClickListener, clickedItem: SideMenuItem) {
        clickListener.onMenuItemClick(clickedItem)
        selectMenuItem(sideMenuItemIndex, sideMenuItemList.indexOf(clickedItem))
        updateSelectedListItem(clickedItem)
        post { startMenuAnimation(true) }
    }

    /**
     * Only records state; the menu reopens later in backKeyHandling, once showSideMenuView
     * schedules it.
     */
    private fun handleSpecialPages(position: Int) {
        shouldOpenAfterBack = true
        selectedMenuItemPosition = position
    }

    /**
     * Snaps both logos to their default width without animation; used when the menu is shown in
     * its collapsed state.
     */
    private fun applyLogoDefaultState() {
        sideMenuLogoClar.layoutParams.width = resources.getDimensionPixelOffset(R.dimen.side_logo_default_width)
        sideMenuLogoTv.layoutParams.width = resources.getDimensionPixelOffset(R.dimen.side_logo_default_width)
        sideMenuLogoClar.requestLayout()
        sideMenuLogoTv.requestLayout()
    }

    /**
     * The position is a visible child index of the grid, not an adapter position.
     */
    private fun requestFocusAtPosition(position: Int) {
        sideMenuGrid.getChildAt(position).requestFocus()
    }

    /**
     * Search and account rows never take the persistent selection; their ids are compared as
     * stored, without uppercasing. For example, with index 2 selected and index 4 clicked, index 2
     * is cleared and refreshed, then index 4 is set and refreshed.
     */
    private fun updateSelectedListItem(item: SideMenuItem) {
        if (item.id != HomeFragment.SelectedMenu.MY_ACCOUNT.menuId &&
            item.id != HomeFragment.SelectedMenu.SEARCH.menuId) {
            for (entry in sideMenuItemList.withIndex()) {
                if (entry.value.isSelected) {
                    sideMenuItemList[entry.index].isSelected = false
                    sideMenuItemList[entry.index].isSelected = false
                    itemBridgeAdapter?.notifyItemChanged(entry.index)
                    break
                }
            }
            val itemIndex = sideMenuItemList.indexOf(item)
            sideMenuItemList[itemIndex].isSelected = true
            itemBridgeAdapter?.notifyItemChanged(itemIndex)
        }
    }

    /**
     * Order matters: showMyAccountItem treats the last child as the account row.
     * With no configured items, row 1 is the account row.
     */
    private fun fillMenuList(): MutableList<SideMenuItem> {
        // Cleared first so repeated calls do not duplicate rows. With three configured items the
        // list is search at 0, items at 1 to 3 and account at 4.
        sideMenuItemList.clear()
        sideMenuItemList.add(
            SideMenuItem(
                "MODULE_MAIN_MENU_SEARCH",
                translator.get("MODULE_MAIN_MENU_SEARCH")
            )
        )
        for (item in contentConfig.mainMenuItemList) {
            sideMenuItemList.add(
                SideMenuItem(item.id, item.title, false)
            )
        }
        sideMenuItemList.add(
            SideAccountMenuItem(
                "MODULE_MAIN_MENU_ACCOUNT",
                translator.get("MODULE_MAIN_MENU_ACCESS"),
                false
            )
        )
        // Marks the row after search as selected; with three configured items that is the first
        // configured item at index 1.
        sideMenuItemList[1].isSelected = true
        return sideMenuItemList
    }

    private fun resetViewStates(selectedIndex: Int) {
        sideMenuGrid.getChildAt(selectedIndex).isSelected = false
    }

    /**
     * Works on grid child views rather than on the data list. The reset is skipped while no rows
     * are laid out, and the new index becomes sideMenuItemIndex for the next call.
     */
    private fun selectMenuItem(previousSelectedIndex: Int, selectedIndex: Int) {
        if (sideMenuGrid.childCount > 0) {
            resetViewStates(previousSelectedIndex)
        }
        sideMenuGrid.getChildAt(selectedIndex).isSelected = true
        sideMenuItemIndex = selectedIndex
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the subscription held in disposable when the view leaves the window.
        RxUtils.disposeSilently(disposable)
    }

    /**
     * Starts menu animation
     *
     * @param closeMenu indicates if the menu will be open or close
     */
    private fun startMenuAnimation(closeMenu: Boolean) {

        val fromMainMenuSize: Int
        val toMainMenuSize: Int
        val fromLogoClarFrom: Int
        val toLogoClarSize: Int
        val fromLogoTvSize: Int
        val toLogoTvSize: Int
        // Closing animates from the focused widths down to the defaults; opening runs the same
        // three pairs in reverse.
        if (closeMenu) {
            fromMainMenuSize = resources.getDimensionPixelOffset(R.dimen.side_main_menu_focused_width)
            toMainMenuSize = resources.getDimensionPixelOffset(R.dimen.side_main_menu_default_width)

            fromLogoClarFrom = resources.getDimensionPixelOffset(R.dimen.side_logo_clar_focused_width)
            toLogoClarSize = resources.getDimensionPixelOffset(R.dimen.side_logo_default_width)

            fromLogoTvSize = resources.getDimensionPixelOffset(R.dimen.side_logo_tv_focused_width)
            toLogoTvSize = resources.getDimensionPixelOffset(R.dimen.side_logo_default_width)
        } else {
            fromMainMenuSize = resources.getDimensionPixelOffset(R.dimen.side_main_menu_default_width)
            toMainMenuSize = resources.getDimensionPixelOffset(R.dimen.side_main_menu_focused_width)

            fromLogoClarFrom = resources.getDimensionPixelOffset(R.dimen.side_logo_default_width)
            toLogoClarSize = resources.getDimensionPixelOffset(R.dimen.side_logo_clar_focused_width)

            fromLogoTvSize = resources.getDimensionPixelOffset(R.dimen.side_logo_default_width)
            toLogoTvSize = resources.getDimensionPixelOffset(R.dimen.side_logo_tv_focused_width)
        }

        syncAnimations(
            fromMainMenuSize,
            toMainMenuSize,
            fromLogoClarFrom,
            toLogoClarSize,
            fromLogoTvSize,
            toLogoTvSize,
            closeMenu
        )
    }

    /**
     * Synchronize the View animations
     *
     * @param containerFrom     Animation start width for the main container.
     * @param containerTo       Animation end width for the main container.
     * @param logoClarFrom      Animation start width for the clar logo.
     * @param logoClarTo        Animation end width for the clar logo.
     * @param logoTvFrom        Animation start width for the tv logo.
     * @param logoTvTo          Animation end width for the tv logo.
     * @param closeMenu         Flag to indicate whether it should be closed or open
     */
    private fun syncAnimations(
        containerFrom: Int, containerTo: Int,
        logoClarFrom: Int, logoClarTo: Int,
        logoTvFrom: Int, logoTvTo: Int,
        closeMenu: Boolean
    ) {
        val animatorSet = AnimatorSet()
        // Converting milliseconds to milliseconds leaves 200, so all five animators run for 200
        // ms.
        animatorSet.duration = TimeUnit.MILLISECONDS.toMillis(200)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // isOpen flips when the animation starts, not when it ends, so openSideMenu and
            // closeSideMenu see the new state while the animation is still running. The expanded
            // background is applied before the widening begins.
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                if (!closeMenu) {
                    setBackground(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.side_menu_gradient_expanded,
                            null
                        )
                    )
                }
                isOpen = !closeMenu
                showMenuTitle(isOpen)
                showMyAccountItem(isOpen)
            }

            // After closing, focus returns to the content, the collapsed background comes back and
            // the logo moves to its collapsed margin. After opening, only the logo margin changes.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                if (closeMenu) {
                    requestDefaultFocus()
                    setBackground(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.side_menu_gradient_collapsed, null
                        )
                    )
                    setStartMargin(
                        context.resources.getDimensionPixelOffset(R.dimen.side_menu_logo_o_collapse_start_margin),
                        sideMenuLogoO
                    )
                } else {
                    setStartMargin(
                        context.resources.getDimensionPixelOffset(R.dimen.side_menu_logo_o_expanded_start_margin),
                        sideMenuLogoO
                    )
                }
                // Detaches the listener after its single run so it does not fire again.
                animation?.removeListener(this)
            }
        })

        // Runs together: the container and both logos change width while the logos fade out on
        // close or fade in on open.
        animatorSet.playTogether(
            createWidthAnimator(this, containerFrom, containerTo),
            createWidthAnimator(sideMenuLogoClar, logoClarFrom, logoClarTo),
            createWidthAnimator(sideMenuLogoTv, logoTvFrom, logoTvTo),
            createFadeAnimator(sideMenuLogoClar, closeMenu),
            createFadeAnimator(sideMenuLogoTv, closeMenu)
        )
        animatorSet.start()
    }

    /**
     * Move the side menu logo from right to left or reversed when the menu opens or closes.
     *
     * @param startMargin   Start margin for the logo view.
     * @param view          Logo view.
     */
    internal fun setStartMargin(startMargin: Int, view: View) {
        // Inside a RelativeLayout subclass, LayoutParams resolves to RelativeLayout.LayoutParams,
        // so the view must already sit in a RelativeLayout. Assigning the params back triggers a
        // new layout pass.
        val layoutParams = view.layoutParams as LayoutParams
        layoutParams.marginStart = startMargin
        view.layoutParams = layoutParams
    }

    /**
     * Width animator for the views
     */
    private fun createWidthAnimator(view: View, containerFrom: Int, containerTo: Int): ValueAnimator {
        // Animates the integer property returned by getWidthProperty from the start value to the
        // end value on the given view.
        return ObjectAnimator.ofInt(
            view,
            getWidthProperty(),
            containerFrom,
            containerTo
        )
    }

    /**
     * Fade animator for the logo views
     */
    private fun createFadeAnimator(view: View, closeMenu: Boolean): ValueAnimator {
        // Closing fades alpha from 1 to 0; opening fades from 0 to 1.
        return if (closeMenu) {
            ObjectAnimator.ofFloat(
                view, View.ALPHA, 1f, 0f
            )
        } else {
            ObjectAnimator.ofFloat(
                view, View.ALPHA, 0f, 1f
            )
        }
    }

    /**
     * Display the menu title
     */
    internal fun showMenuTitle(openMenu: Boolean) {
        // The account row has its own holder type.
        for (i in 0 until sideMenuGrid.childCount) {
            // Only rows that are currently laid out are visited, so rows that are not created yet
            // keep whatever title state their presenter gives them.
            val childView: View? = sideMenuGrid.getChildAt(i)
            if (childView != null) {
                val viewHolder: ItemBridgeAdapter.PresenterViewHolder =
                    sideMenuGrid.getChildViewHolder(childView) as ItemBridgeAdapter.PresenterViewHolder
                if (sideMenuGrid.getChildViewHolder(childView) is ItemBridgeAdapter.PresenterViewHolder) {
                    // Account rows and regular rows use different presenter holders, so each is
                    // cast to its own type before its title is toggled.
                    if (viewHolder.viewHolder is SideAccountMenuItemPresenter.ViewHolder) { //myAccount button holder
                        val holder: SideAccountMenuItemPresenter.ViewHolder =
                            viewHolder.viewHolder as SideAccountMenuItemPresenter.ViewHolder
                        holder.showMenuTitle(openMenu)
                    } else {
                        val holder: SideMenuItemPresenter.ViewHolder =
                            viewHolder.viewHolder as SideMenuItemPresenter.ViewHolder
                        holder.showMenuTitle(openMenu)
                    }
                }
            }
        }
    }

    /**
     * Display the my account title
     */
    internal fun showMyAccountItem(openMenu: Boolean) {
        // Only the last child is touched; it is the account row when that row is laid out.
        val childView: View? = sideMenuGrid.getChildAt((sideMenuGrid.childCount - 1))
        if (childView != null) {
            val viewHolder: ItemBridgeAdapter.PresenterViewHolder = sideMenuGrid.getChildViewHolder(
                childView
            ) as ItemBridgeAdapter.PresenterViewHolder
            if (sideMenuGrid.getChildViewHolder(childView) is ItemBridgeAdapter.PresenterViewHolder) {
                // The as? cast yields null for any other holder type, so a last row that is not
                // the account row is left unchanged.
                val holder = viewHolder.viewHolder as? SideAccountMenuItemPresenter.ViewHolder
                holder?.showMyAccountItem(openMenu)
            }
        }
    }

    /**
     * Snaps the container to its default width and hides titles and the account label without
     * animation; used whenever the menu is shown.
     */
    private fun applyDefaultState() {
        val layoutParams = this.layoutParams
        layoutParams.width = resources
            .getDimensionPixelOffset(R.dimen.side_main_menu_default_width)
        setLayoutParams(layoutParams)
        showMenuTitle(false)
        showMyAccountItem(false)
    }

    /**
     * Focus moves to the last focused view of the current content fragment; if none is known,
     * focus stays where it is.
     */
    internal fun requestDefaultFocus() {
        val activeFragment = Components.get(Navigator::class.java).contentFragment
        val lastFocusedView = activeFragment?.lastFocusedView
        if (lastFocusedView != null) {
            lastFocusedView.requestFocus()
            // Clears any focus still held inside the menu after it has moved to the content.
            clearFocus()
        }
    }

    /**
     * Returns the first laid-out row whose view is selected, or null when none is selected or no
     * rows exist yet.
     */
    private fun findSelectedChild(): View? {
        for (i in 0 until sideMenuGrid.childCount) {
            val childView = sideMenuGrid.getChildAt(i)
            if (childView.isSelected) {
                Log.d(TAG, "findSelectedChild: $i   $childView")
                return childView
            }
        }
        return null
    }

    /**
     * Finds the next focusable View
     *
     * @param focused   The view that currently has focus.
     * @param direction The direction of the focus search.
     *
     * @return          The view to be focused next.
     */
    override fun focusSearch(focused: View, direction: Int): View? {
        // Moving right closes the menu and prefers a target outside this layout, falling back to a
        // forward search when the directional search finds nothing. indexOfChild checks only
        // direct children, so a result that is a direct child is not returned early.
        val nextFocusedView: View? = super.focusSearch(focused, direction)
        when (direction) {
            FOCUS_RIGHT -> {
                closeSideMenu()
                val fallbackView = nextFocusedView ?: super.focusSearch(focused, FOCUS_FORWARD)
                if (fallbackView != null && indexOfChild(fallbackView) == -1) {
                    return fallbackView
                }
            }
        }
        // When no target is found, the menu itself is returned, so focus does not leave it.
        return nextFocusedView ?: this
    }

    private companion object {
        val TAG = SideMenuView::class.java.canonicalName
    }

    fun toggleViewPresence() {
        // Rows cannot take focus until openSideMenu restores FOCUS_AFTER_DESCENDANTS.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        showSideMenuView(true)
        // Posted so the grid rows exist before the selection state is applied to the row views
        // again.
        post {
            selectMenuItem(sideMenuItemIndex, sideMenuItemIndex)
        }
    }

    /**
     * Always resets to the closed, default-width state, whatever the value of state is.
     * backKeyHandling runs 300 ms later, giving the view time to lay out first.
     */
    fun showSideMenuView(state: Boolean) {
        isOpen = false
        applyDefaultState()
        applyLogoDefaultState()
        visibility = if(!state) GONE else VISIBLE
        postDelayed({ backKeyHandling() }, 300L)
    }

    /**
     * Open the Side Menu View
     */
    fun openSideMenu() {
        // Undoes the focus block set by toggleViewPresence so rows can receive focus.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        // isShown requires this view and all of its ancestors to be visible, so a hidden menu does
        // not animate.
        if (!isOpen && isShown) {
            startMenuAnimation(false)
            // When returning from search or account, backKeyHandling focuses the recorded row
            // instead of the selected one.
            if (!shouldOpenAfterBack) {
                findSelectedChild()?.requestFocus()
            }
        }
    }

    /**
     * Close the Side Menu View
     */
    fun closeSideMenu() {
        if (isOpen) {
            startMenuAnimation(true)
        }
    }

    /**
     * Handle back key press an open side menu.
     */
    private fun backKeyHandling() {
        // Reopens the menu on the row recorded by handleSpecialPages, then clears the flag so
        // later calls to showSideMenuView do not reopen it.
        if(shouldOpenAfterBack) {
            openSideMenu()
            requestFocusAtPosition(selectedMenuItemPosition)
            shouldOpenAfterBack = false
        }
    }

    fun setSideMenuItemClickListener(menuClickListener: MenuClickListener?) {
        // Passing null clears the listener, after which clicks only log.
        menuItemClickListener = menuClickListener?.let { WeakReference(menuClickListener) }
    }

    /**
     * While focus is inside the menu, releasing the left or right D-pad key closes it and consumes
     * the event; other keys go to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (hasFocus()) {
            return when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    closeSideMenu()
                    true
                }
                else -> super.onKeyUp(keyCode, event)
            }
        }
        return super.onKeyUp(keyCode, event)
    }
}
