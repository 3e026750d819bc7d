/*
 * Main menu bar with a horizontal grid of top-level menu items and a row of icon views for search,
 * my account and, when the setting is on, the EPG grid. onFinishInflate builds the adapter over
 * the shared menuItemList, wires the icons into menuIconViewList and then hides the logo, the
 * search and account icons and the item grid. setMenuItems later refills that same list and
 * refreshes the adapter. Key handling reports through the focus listener the item that a left or
 * right D-pad press will move to. Clicks go to the click listener and record the clicked icon as
 * selectedView, so the base view's requestChildFocus can return focus to it.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.menu.MenuItem;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.menu.adapter.MenuAdapter;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Custom view for displaying the main menu.
 * Also display the logo and right side menu elements like search, my account and epg.
 */
@SuppressLint("NonConstantResourceId")
public class FlavoredMainMenuView extends BaseMenuView {

    @BindView(R.id.background)
    protected View backgroundView;

    @BindView(R.id.menu_logo)
    protected ImageView logo;

    @BindView(R.id.main_menu_search)
    protected MenuItemImageView searchIconView;

    @BindView(R.id.main_menu_my_account)
    protected MenuItemImageView myAccountIconView;

    @BindView(R.id.main_menu_epg)
    protected MenuItemImageView epgIconView;

    protected FlavoredMainMenuView() {
        super(null, null);
    }

    public FlavoredMainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // This must run first, because the base call binds menuView and the @BindView fields that
        // every following line dereferences.
        super.onFinishInflate();

        // The adapter is given menuItemList, the same list that setMenuItems clears and refills
        // before it notifies this adapter.
        menuAdapter = new MenuAdapter(menuItemList, menuItemClickListener);
        menuView.setAdapter(menuAdapter);
        // The left and right padding come from dimension resources rounded to whole pixels, so
        // 48.6px becomes 49; the top and bottom padding are zero.
        menuView.setPadding(Math.round(getResources().getDimension(R.dimen.menu_padding_left)), 0,
                Math.round(getResources().getDimension(R.dimen.menu_padding_right)), 0);

        // This must precede hideTopMenu, which sets the my account icon back to GONE after this
        // setup has made it visible.
        setUpMenuRightSide();

        backgroundView.setBackgroundColor(Color.BLACK);

        loadLogoIcon();

        // After this only the background and, when enabled, the EPG icon stay visible, because
        // hideTopMenu does not touch epgIconView.
        hideTopMenu();

        // When focus lands on the search icon, that counts as focus leaving the item grid, so the
        // listener is told the menu lost focus.
        searchIconView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && menuFocusListener != null) {
                menuFocusListener.onMenuFocusLost();
            }
        });
    }

    /**
     * Hide the top menu.
     */
    private void hideTopMenu() {
        logo.setVisibility(GONE);
        searchIconView.setVisibility(GONE);
        myAccountIconView.setVisibility(GONE);
        menuView.setVisibility(GONE);
    }

    /**
     * Load the logo icon into its view.
     */
    protected void loadLogoIcon() {
        LayoutConfig uiConfig = Components.get(LayoutConfig.class);
        UiUtils.loadImage(translator, uiConfig.getLogo(), logo);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up events pass straight through to the default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        switch (event.getKeyCode()) {
            // This reports the next item before focus moves: with 5 items and position 2 selected,
            // item 3 is passed to onItemFocused, and at position 4 nothing is reported. Returning
            // false without calling super leaves the event unhandled, so the framework's default
            // focus search performs the move.
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // When an icon holds focus the grid is not moving, so no item is reported.
                if (menuFocusListener != null && !menuIconViewList.contains(findFocus())) {
                    int currPos = menuView.getSelectedPosition();
                    if (currPos < menuAdapter.getItemCount() - 1) {
                        menuFocusListener.onItemFocused(menuAdapter.getItemAt(currPos + 1));
                    }
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {

                View focusedView = findFocus();
                // Pressing left on the first icon wraps focus back into the grid at its last item:
                // with 5 items, position 4 is selected and reported, and the event is consumed.
                if (focusedView != null && !menuIconViewList.isEmpty() &&
                        focusedView == menuIconViewList.get(0) && menuView.getAdapter() != null) {
                    menuView.setSelectedPosition(menuView.getAdapter().getItemCount() - 1);
                    if (menuFocusListener != null) {
                        menuFocusListener.onItemFocused(menuAdapter.getItemAt(menuView.getAdapter().getItemCount() - 1));
                    }
                    menuView.requestFocus();
                    return true;
                } else if (!menuIconViewList.contains(focusedView)) {
                    if (menuFocusListener != null) {
                        int currPos = menuView.getSelectedPosition();
                        if (currPos > 0) {
                            menuFocusListener.onItemFocused(menuAdapter.getItemAt(currPos - 1));
                        }
                    }
                }

                return false;
            }
        }

        // Every other key, and every key-up event, gets the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Setup the right side of the menu. Containing the my account, search and epg buttons.
     */
    protected void setUpMenuRightSide() {
        LayoutConfig uiConfig = Components.get(LayoutConfig.class);

        ((ImageView) searchIconView.findViewById(R.id.menu_item_icon))
                .setImageDrawable(UiUtils.createSearchIconDrawable(getContext(), uiConfig));
        // The icon list is ordered search, my account, then EPG, and dispatchKeyEvent treats index
        // 0, the search icon, as the leftmost icon from which a left press wraps into the grid.
        menuIconViewList.add(searchIconView);
        searchIconView.setOnClickListener(iconView -> {
            if (menuClickListener != null) {
                // This is set only when a click listener exists, so that focus can return to this
                // icon when it re-enters the menu.
                selectedView = searchIconView;
                menuClickListener.onSearchIconClick();
            }
        });

        ((ImageView) myAccountIconView.findViewById(R.id.menu_item_icon))
                .setImageDrawable(UiUtils.createMyAccountIconDrawable(getContext(), uiConfig));
        menuIconViewList.add(myAccountIconView);
        myAccountIconView.setOnClickListener(iconView -> {
            if (menuClickListener != null) {
                selectedView = myAccountIconView;
                menuClickListener.onMyAccountIconClick();
            }
        });
        myAccountIconView.setVisibility(VISIBLE);

        // The EPG icon is added to the icon list and shown only when the showEpgEntryPoint setting
        // is true, and that setting defaults to false.
        if (Settings.showEpgEntryPoint.get(getContext(), false)) {
            ((ImageView) epgIconView.findViewById(R.id.menu_item_icon))
                    .setImageDrawable(UiUtils.createEpgIconDrawable(getContext(), uiConfig));
            menuIconViewList.add(epgIconView);
            epgIconView.setOnClickListener(iconView -> {
                // Unlike the other icons, this click navigates directly and records selectedView
                // even when no click listener is set.
                Components.get(Navigator.class).showEpgGrid();
                selectedView = epgIconView;
            });
            epgIconView.setVisibility(VISIBLE);
        }
    }

    /**
     * Initialize the left side of the menu. Containing the nav menu items.
     *
     * @param menuItems List of first level menu items.
     */
    public void setMenuItems(List<MenuItem> menuItems) {
        // The list is refilled in place because the adapter holds this list. If this is called
        // before onFinishInflate, only the list is filled.
        menuItemList.clear();
        menuItemList.addAll(menuItems);

        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Select the menu item by a page config object and request focus for the menu.
     *
     * @param pageConfig The config object for a nav menu item.
     */
    public void setSelectedItem(PageConfig pageConfig) {
        // getMenuById matches ids case-insensitively and returns null when nothing matches. A null
        // result keeps the highlighted position as it was and sets selectedMenuItem to null.
        super.setSelectedItem(getMenuById(pageConfig.getId()));
        // Focus is requested after the selected position is set, so the grid focuses the selected
        // item.
        menuView.requestFocus();
    }
}
