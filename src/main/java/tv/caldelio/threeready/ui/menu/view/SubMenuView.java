package tv.caldelio.threeready.ui.menu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentConfig;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.menu.MenuItem;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.menu.adapter.MenuAdapter;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Custom view for displaying the sub menu.
 * Also display the back button and title.
 */
@SuppressLint({"InflateParams", "NonConstantResourceId"})
public class SubMenuView extends BaseMenuView {

    @BindView(R.id.sub_menu_title)
    protected FontTextView titleView;

    @BindView(R.id.sub_menu_background)
    protected View backgroundView;

    @BindView(R.id.sub_menu_navigation_back)
    protected ImageView backView;

    public SubMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Content is inflated here so the bound views exist before onFinishInflate binds them.
        LayoutInflater.from(getContext()).inflate(R.layout.sub_menu, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView.setTextColor(Components.get(LayoutConfig.class).getFontColor());

        // Keeps off-screen item views attached instead of pruning them.
        menuView.setPruneChild(false);

        backgroundView.setBackgroundColor(Color.BLACK);

        setUpMenuBackButton();
    }

    /**
     * Setup the back button of the menu.
     */
    private void setUpMenuBackButton() {
        LayoutConfig menuTheme = Components.get(LayoutConfig.class);

        backView.setImageDrawable(UiUtils.createNavigationBackBtn(getContext(), menuTheme));
        backView.setVisibility(VISIBLE);
        backView.setOnClickListener(view -> {
            if (menuClickListener != null) {
                menuClickListener.onBackIconClick();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_DPAD_LEFT: {
                // Returning true consumes the key without dispatching it, so left is blocked on
                // the first item. Returning false leaves it to the default focus search.
                if (menuView.getFocusedChild() != null) {
                    return menuView.getChildViewHolder(menuView.getFocusedChild())
                            .getAdapterPosition() == 0;
                }

                // With no list item focused, left is blocked only on the first icon.
                return findFocus() != null && !menuIconViewList.isEmpty() &&
                        findFocus() == menuIconViewList.get(0);
            }

            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Right is blocked on the last item; with no focused item it falls through to
                // normal dispatch.
                if (menuView.getFocusedChild() != null && menuView.getAdapter() != null) {
                    return menuView.getChildViewHolder(menuView.getFocusedChild())
                            .getAdapterPosition() ==
                            menuView.getAdapter().getItemCount() - 1;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Set a title in the sub menu.
     *
     * @param title Title to display in the sub menu.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Requests focus on the back button.
     */
    public void requestBackButtonFocus() {
        backView.requestFocus();
    }

    /**
     * Initialize sub menu with items based on his page config.
     *
     * @param menuPageConfig Menu page configuration.
     */
    public void setMenuPage(PageConfig menuPageConfig) {
        titleView.setText(translator.get(menuPageConfig.getTitle()));

        // Initialize the adapter.
        menuAdapter = new MenuAdapter(menuItemList, menuItemClickListener);
        menuView.setAdapter(menuAdapter);

        // Initialize menu items from page config.
        menuItemList.clear();

        ContentConfig contentConfig = Components.get(ContentConfig.class);
        // Subpage order sets item order. Ids with no page config are skipped, and duplicate
        // configs add duplicate items.
        for (String pageId : menuPageConfig.getSubpages()) {
            for (PageConfig pageConfig : contentConfig.getPageConfigs()) {
                if (pageId.equals(pageConfig.getId())) {
                    menuItemList.add(new MenuItem(pageId, pageConfig.getTitle()));
                }
            }
        }

        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }

        // Select the first item from the sub menu.
        super.setSelectedItem(getMenuById(menuPageConfig.getSubpages().get(0)));
    }

    /**
     * Set the max width of the title.
     *
     * @param titleMaxWidth max width.
     */
    public void setTitleMaxWidth(int titleMaxWidth) {
        // setWidth fixes the width to exactly this value rather than capping it.
        titleView.setWidth(titleMaxWidth);
    }

    /**
     * Allow external access to the menu list view.
     *
     * @return Horizontal grid view which contains the menu items.
     */
    public HorizontalGridView getMenuItemListView() {
        return menuView;
    }
}
