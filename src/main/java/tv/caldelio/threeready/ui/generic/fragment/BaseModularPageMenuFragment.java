/*
 * Adds a sub-menu to the modular page fragment and turns menu selections into pages: the item's id
 * looks up a PageConfig, modular pages go to the subclass's displayPage, and any other page type
 * is opened by the navigator as a static page. The click listener also sends the search, account
 * and back icons to the navigator, and it ignores a click on the item already shown. A menu load
 * delay is read from the app config when the view is created.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import butterknife.BindView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.generic.ContentConfig;
import tv.caldelio.threeready.api.config.model.menu.MenuItem;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.PageType;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.menu.callback.MenuClickListener;
import tv.caldelio.threeready.ui.menu.view.SubMenuView;

/**
 * Base fragment to handle common behaviour of a content fragment.
 */
public abstract class BaseModularPageMenuFragment extends BaseModularPageFragment {

    @BindView(R.id.sub_menu)
    protected SubMenuView subMenuView;

    protected MenuItem currentMenuItem;
    /**
     * Records whether the last two-argument displayPage call asked for focus to move to the
     * content.
     */
    protected boolean shouldFocusOnContent = false;

    private Runnable mRunnable;
    private long mPageLoadDelay;

    /**
     * Bound to the main looper so posted work runs on the UI thread; its callback is removed in
     * onDestroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppConfig cfg = Components.get(AppConfig.class);
        mPageLoadDelay = cfg.getMiscellaniousSettings().getMenuLoadDelay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Stores the item before displaying it, so a later click on the same item is ignored by the
     * listener.
     */
    protected void displayPage(MenuItem menuItem, boolean shouldFocusOnContent) {
        currentMenuItem = menuItem;
        this.shouldFocusOnContent = shouldFocusOnContent;

        displayPage(menuItem);
    }

    protected void displayPage(MenuItem menuItem) {
        Config appConfig = Components.get(Config.class);
        // Without a Config component nothing is shown.
        if (appConfig == null) {
            return;
        }

        ContentConfig contentConfig = Components.get(ContentConfig.class);
        // The menu item's id is the key for its page config.
        PageConfig pageConfig = contentConfig.getPageConfig(menuItem.getId());

        // An id with no page config is ignored.
        if (pageConfig != null) {
            if (pageConfig.getType() == PageType.MODULAR_PAGE) {
                displayPage(pageConfig);
            } else {
                navigator.openStaticPage(pageConfig);
            }
        }
    }

    /**
     * Listener to handle menu click calls.
     */
    protected MenuClickListener itemClickListener = new MenuClickListener() {

        @Override
        public void onSearchIconClick() {
            UILog.logMainPageView(UILog.PAGE_NAME_SEARCH);
            navigator.openSearch();
        }

        @Override
        public void onMyAccountIconClick() {
            navigator.showMyAccountPage();
        }

        @Override
        public void onBackIconClick() {
            navigator.goBack();
        }

        @Override
        public void onMenuItemClick(MenuItem menuItem) {
            if (currentMenuItem.equals(menuItem)) {
                return;
            }

            displayPage(menuItem, true);
            mHandler.removeCallbacks(mRunnable);
        }
    };
}
