package tv.caldelio.threeready.ui.menu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.menu.MenuItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.menu.adapter.MenuAdapter;
import tv.caldelio.threeready.ui.menu.callback.MenuClickListener;
import tv.caldelio.threeready.ui.menu.callback.MenuFocusListener;

/**
 * Shared base for the main menu and the sub menu. It holds a horizontal item list plus icon views,
 * and tracks which item is selected and which view gets focus back.
 */
@SuppressLint("NonConstantResourceId")
abstract class BaseMenuView extends RelativeLayout {

    protected final Translator translator = Components.get(Translator.class);

    @BindView(R.id.menu_item_list)
    protected HorizontalGridView menuView;

    protected MenuAdapter menuAdapter;
    protected List<View> menuIconViewList = new ArrayList<>();
    protected List<MenuItem> menuItemList = new ArrayList<>();

    protected View selectedView;
    protected MenuItem selectedMenuItem;

    protected MenuFocusListener menuFocusListener;
    protected MenuClickListener menuClickListener;

    /**
     * The clicked item is marked selected before the listener runs, so the listener already sees
     * the new selection.
     */
    protected MenuAdapter.MenuItemClickListener menuItemClickListener = (item, view, position) -> {
        setSelectedItem(item);
        if (menuClickListener!= null) {
            menuClickListener.onMenuItemClick(item);
        }
    };

    public BaseMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @CallSuper
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // menuView stays null until this bind runs, so subclasses must call super before touching
        // any bound view.
        ButterKnife.bind(this, this);

        if (menuView.getLayoutManager() != null) {
            menuView.getLayoutManager().setAutoMeasureEnabled(true);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Checked before the super call. It is true only when focus enters this menu from outside,
        // so focus is sent to the last selected view, or to the list if there is none.
        boolean requestFocus = findFocus() == null;
        super.requestChildFocus(child, focused);
        if (requestFocus) {
            if (selectedView != null) {
                selectedView.requestFocus();
            } else {
                menuView.requestFocus();
            }
        }
    }

    /**
     * Update the menu item view at a given position.
     * @param item The menu page item to update.
     * @param selected If should set the item as selected.
     */
    private void updateMenuItemByPosition(MenuItem item, boolean selected) {
        if (item == null) {
            return;
        }

        // An item not in the list gives -1 and is skipped, so a stale previous selection does
        // nothing.
        int itemPosition = menuItemList.indexOf(item);
        if (itemPosition != -1) {
            if (selected) {
                menuAdapter.setSelectedPos(itemPosition);
                menuView.setSelectedPosition(itemPosition);
                // The holder is null when the row is not laid out yet; selectedView then keeps its
                // old value.
                RecyclerView.ViewHolder viewHolder = menuView.findViewHolderForAdapterPosition(itemPosition);
                if (viewHolder != null) {
                    selectedView = viewHolder.itemView;
                }
            }

            // Rebinds the row so its look follows the change, both for the new and for the
            // previous selection.
            menuAdapter.notifyItemChanged(itemPosition);
        }
    }

    /**
     * Get a menu page item by id.
     * @param id The id of the menu page.
     * @return The found MenuItem or null.
     */
    protected MenuItem getMenuById(String id) {
        if (menuItemList == null || menuItemList.isEmpty()) {
            return null;
        }

        for (MenuItem item : menuItemList) {
            // Matching ignores case and the first match wins; a null id never matches.
            if (item.getId().equalsIgnoreCase(id)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Update which menu item is selected.
     * @param item The menu page item to set is as selected.
     */
    public void setSelectedItem(MenuItem item) {
        // A null item marks nothing, rebinds the previously selected row and clears
        // selectedMenuItem.
        updateMenuItemByPosition(item, true);
        updateMenuItemByPosition(selectedMenuItem, false);

        selectedMenuItem = item;
    }

    /**
     * Set the callback for the menu item selection actions.
     *
     * @param menuClickListener Callback to be invoked.
     */
    public void setMenuItemClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;

        // Until the adapter exists, the subclass passes menuItemClickListener when it creates it,
        // and that forwards clicks to this listener.
        if (menuAdapter != null) {
            menuAdapter.setMenuItemClickListener(menuItemClickListener);
        }
    }

    /**
     * Set the callback for the menu item focus change actions.
     *
     * @param menuFocusListener Callback to be invoked.
     */
    public void setMenuItemFocusListener(MenuFocusListener menuFocusListener) {
        this.menuFocusListener = menuFocusListener;
    }
}
