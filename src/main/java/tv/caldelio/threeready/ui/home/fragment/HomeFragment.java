/*
 * Runs the home screen. It picks a main menu item, either from the SelectedMenu passed in the
 * arguments or from the first main menu entry, and maps it to a PageConfig from ContentConfig.
 * That page, or its first subpage together with a sub menu, is shown in the modular page view
 * inherited from BaseModularPageMenuFragment. A side menu view taken from the navigator is shown,
 * hidden and given the same item click listener as the sub menu. Back and Home keys go through
 * BackKeyHandler and the navigator, pinned config updates refresh a page that holds a pinned
 * stripe, and each resume checks that date and time are set automatically.
 */
package tv.caldelio.threeready.ui.home.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.BrandedLayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.ContentConfig;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.menu.MenuItem;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleType;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.helper.DeviceUtils;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.data.vod.observable.PinnedConfigUpdateHandler;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.fragment.BaseModularPageMenuFragment;
import tv.caldelio.threeready.ui.generic.navigation.BackKeyHandler;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.menu.view.SideMenuView;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;

/**
 * Home fragment for the application.
 * Switches the different menu level1 page fragments.
 */
public class HomeFragment extends BaseModularPageMenuFragment {

    /**
     * Used only by displayPage, to show the storage full notification whenever the MY_VIDEOS page
     * is displayed.
     */
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);

    /**
     * Maps main menu item ids to constants and is parceled by constant name, so a preselected menu
     * can travel in the fragment arguments.
     */
    public enum SelectedMenu implements Parcelable {
        /**
         * The empty id marks "no preselection": onCreateView then keeps the first main menu item
         * selected.
         */
        DEFAULT(""),
        HOME( "HOME"),
        TV("MODULE_MAIN_MENU_TV"),
        SERIES("MODULE_MAIN_MENU_SERIES"),
        RENTALS("RENTALS"),
        MOVIES("MODULE_MAIN_MENU_MOVIES"),
        APPS("APPS_GAMES"),
        SEARCH("MODULE_MAIN_MENU_SEARCH"),
        MY_ACCOUNT("MODULE_MAIN_MENU_ACCOUNT"),
        KIDS("MODULE_MAIN_MENU_KIDS"),
        CLARO_VIDEO("MODULE_MAIN_MENU_CLARO_VIDEO");

        public static final Creator<SelectedMenu> CREATOR = new ParcelableCreator();

        public final String menuId;

        SelectedMenu(String menuId) {
            this.menuId = menuId;
        }

        /**
         * Matches ignoring case and checks only HOME, TV, SERIES, MOVIES and APPS.
         * "module_main_menu_tv" gives TV, while "RENTALS", any other id or null gives DEFAULT.
         */
        public static SelectedMenu from(String menuItemId) {
            if (HOME.menuId.equalsIgnoreCase(menuItemId)) {
                return HOME;
            } else if (TV.menuId.equalsIgnoreCase(menuItemId)) {
                return TV;
            } else if (SERIES.menuId.equalsIgnoreCase(menuItemId)) {
                return SERIES;
            } else if (MOVIES.menuId.equalsIgnoreCase(menuItemId)) {
                return MOVIES;
            } else if (APPS.menuId.equalsIgnoreCase(menuItemId)) {
                return APPS;
            }

            return DEFAULT;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the constant name, not menuId, and createFromParcel reads that name back.
            dest.writeString(name());
        }

        private static final class ParcelableCreator implements Creator<SelectedMenu> {
            @Override
            public SelectedMenu createFromParcel(Parcel in) {
                // Accepts the name in any case. An unknown or null name matches no constant and
                // reaches the exception below.
                String name = in.readString();
                for (SelectedMenu selectedMenu : SelectedMenu.values()) {
                    if (selectedMenu.name().equalsIgnoreCase(name)) {
                        return selectedMenu;
                    }
                }

                throw new IllegalArgumentException("No valid SelectedMenu value with name[" + name + "]");
            }

            @Override
            public SelectedMenu[] newArray(int size) {
                return new SelectedMenu[size];
            }
        }
    }

    private MainActivity mainActivity;

    /**
     * Overwritten in onCreate from the parceled argument, and read once in onCreateView to
     * preselect a menu.
     */
    private SelectedMenu selectedMenuItem = SelectedMenu.DEFAULT;

    /**
     * Set on every resume and cleared by the next onModuleLoaded.
     */
    private boolean shouldReselectMenu = false;
    /**
     * Stops repeated resumes from stacking date/time dialogs. It is reset only when the dialog
     * callback finds automatic time turned on.
     */
    private boolean isDateTimeErrorDialogShown = false;
    private final PinnedConfigUpdateHandler pinnedConfigUpdateHandler = Components.get(PinnedConfigUpdateHandler.class);

    private final BackKeyHandler keyHandler = Components.get(BackKeyHandler.class);

    private SideMenuView sideMenuView;

    static {
        LogTag.makeTag(HomeFragment.class);
    }

    /**
     * The argument key must match the one onCreate reads. A DEFAULT or null selection leaves the
     * first main menu item selected.
     */
    public static HomeFragment newInstance(SelectedMenu selectedMenuItem) {
        Bundle args = new Bundle();
        args.putParcelable("intent.extra.SELECTED_MENU", selectedMenuItem);

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The side menu may be null, so every use below checks for it first.
        sideMenuView = navigator.getSideMenuView();
        // Expects arguments to be set, as newInstance does. A missing parcelable falls back to
        // DEFAULT on the next line.
        SelectedMenu selectedMenu = getArguments().getParcelable("intent.extra.SELECTED_MENU");
        this.selectedMenuItem = selectedMenu == null ? SelectedMenu.DEFAULT : selectedMenu;
        listenForPinConfigUpdates();
    }

    private void listenForPinConfigUpdates() {
        // On each update it resolves the current page again, which may be the parent page, and
        // refreshes the view only if that page holds a PINNED_STRIPE module.
        pinnedConfigUpdateHandler.subscribeToPinnedConfigUpdates((unit) -> {
            PageConfig currentPageConfig = getPageConfigByCurrentMenuItem();
            if (currentPageConfig != null && currentPageConfig.findModule(ModuleType.PINNED_STRIPE) != null) {
                modularPageView.updatePageConfig(currentPageConfig);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and then reused, so the menu selection below runs only on
        // the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home, container, false);
            ButterKnife.bind(this, rootView);
            // The preselection searches this list, which may drop the first item, while the
            // default pick at index 0 uses the full list. With [HOME, TV, MOVIES] and
            // hideFirstMenuItem, the default is HOME, but a preselected "HOME" finds no match in
            // [TV, MOVIES].
            List<MenuItem> mainMenus = filterFirstMenuItem();
            // Select first menu item by default.
            if (currentMenuItem == null) {
                currentMenuItem = getMainMenuItemAtIndex(0);
            }
            if (selectedMenuItem != SelectedMenu.DEFAULT) {
                // setCurrentMenu also sets shouldFocusOnContent, so onModuleLoaded moves focus
                // into the page content once.
                setCurrentMenu(selectedMenuItem.menuId, mainMenus);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (sideMenuView != null) {
            sideMenuView.setSideMenuItemClickListener(itemClickListener);
        }
        // Posted so the toggle runs on a later pass of the message loop, after this view setup
        // finishes.
        view.post(() -> toggleSideMenuVisibility());
        // No modular page view means no content has been built for this view, so the current
        // menu's page is displayed again.
        if (modularPageView == null) {
            // Rebuild sub menu fragment after the view was recreated.
            restoreSubMenu();
        }
        PageConfig pageConfig = getPageConfigByCurrentMenuItem();
        // A dynamic page still showing a sub menu is swapped for the first main menu item's page.
        if (pageConfig != null && pageConfig.isDynamicPage() && modularPageView.isSubMenuDisplayed()) {
            displayPage(Components.get(ContentConfig.class).getMainMenuItemList().get(0));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // If there is an overlay displayed outside the fragment container,
        // make sure to also remove it when the menu fragment is finished.
        if (sideMenuView != null) {
            // Also makes the side menu container non-focusable, so focus cannot land on the hidden
            // menu after the fragment's view is gone.
            sideMenuView.setVisibility(View.GONE);
            navigator.setSideMenuContainerFocusable(false);
        }
    }

    private void toggleSideMenuVisibility() {
        if (sideMenuView != null) {
            sideMenuView.toggleViewPresence();
        }
    }

    @Override
    public void onContentShown() {
        super.onContentShown();
        if (sideMenuView != null) {
            sideMenuView.showSideMenuView(true);
        }
    }

    @Override
    public void onContentHide(boolean forceHide) {
        super.onContentHide(forceHide);
        if (sideMenuView != null) {
            sideMenuView.showSideMenuView(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }

    /**
     * Set selected menu to the target menuitem.
     *
     * @param menuId   target menu item id.
     * @param mainMenu Menu item list.
     */
    private void setCurrentMenu(String menuId, List<MenuItem> mainMenu) {
        // The first id match, ignoring case, wins. With no match, both currentMenuItem and
        // shouldFocusOnContent stay unchanged. menuId must be non-null.
        for (MenuItem menu : mainMenu) {
            if (menuId.equalsIgnoreCase(menu.getId())) {
                currentMenuItem = menu;
                shouldFocusOnContent = true;
                break;
            }
        }
    }

    public boolean isMenuSelected(SelectedMenu menu) {
        // Compares case-sensitively through Objects.equals, unlike setCurrentMenu, so an item id
        // "home" would not count as HOME.
        return currentMenuItem != null && Objects.equals(currentMenuItem.getId(), menu.menuId);
    }

    public void selectMenu(String menuId) {
       List<MenuItem> mainMenuItemList = Components.get(ContentConfig.class).getMainMenuItemList();
       setCurrentMenu(menuId, mainMenuItemList);
       // Searches the full main menu list, including an item that filterFirstMenuItem hides, and
       // displays the page of every matching item.
       mainMenuItemList.forEach(menuItem -> {if (menuId != null && menuId.equalsIgnoreCase(menuItem.getId())) {displayPage(menuItem);}});
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Back to previous menu, overlay or application.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back key up pressed. SideMenu is present.
            if (sideMenuView != null){
                // With the side menu present, Back exits the app only if the menu is already open
                // and not flagged to reopen. The menu is opened in both cases and the key is
                // consumed.
                if (sideMenuView.isOpen() && !sideMenuView.getShouldOpenAfterBack()){
                    navigator.exitApplication();
                }
                // If the user press back key swipe the side menu view.
                sideMenuView.openSideMenu();
                return true;
            }else if (FlavoredDeviceUtils.isFireTv() && isMenuSelected(SelectedMenu.HOME)){
                return false;
            }

            // The result has three states: null consumes Back silently, true consumes it and shows
            // the guest mode notice, and false lets it pass.
            Boolean blockBack = keyHandler.blockBackFromHome(event);
            if (blockBack == null) {
                return true;
            }

            if (blockBack) {
                final Notification notification = new Notification.Builder()
                        .title(translator.get("GUEST_MODE_HOME_NOTIFICATION"))
                        .build();
                navigator.showNotification(notification);
                return true;
            }

            return false;
        }

        return super.onKeyUp(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Restores focus to the side menu's children each time a key is released.
        if (event.getAction() == KeyEvent.ACTION_UP && sideMenuView != null) {
            // Let the side menu's children take focus again once the key is released.
            sideMenuView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Open the main menu if it is not already open.
            case KeyEvent.KEYCODE_HOME:
                // With an empty back stack the Home key just shows home. Otherwise dialogs and the
                // back stack are cleared first, and the content overlay is hidden only if it is
                // showing, the item id is exactly "HOME" and the activity window has focus.
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    navigator.showHome();
                } else {
                    navigator.clearAllDialogs();
                    navigator.clearBackStack();
                    // If we are on top of the home menu hide the content overlay.
                    if (navigator.isContentOverlayDisplayed() && currentMenuItem.getId().equals("HOME") && mainActivity.hasWindowFocus()) {
                        navigator.hideContentOverlay();
                    } else {
                        navigator.showHome();
                    }
                }
                // Home is always consumed.
                return true;
            case KeyEvent.KEYCODE_BACK:
                Boolean blockBack = keyHandler.blockBackFromHome(event);
                // Unlike onKeyUp, a blocked or undecided (null) result both consume the key down.
                return (blockBack == null || blockBack);
            default:
                return super.onKeyDown(event);
        }
    }

    @Override
    public boolean onBackPressed() {
        // No key event is available here, so null is passed. A null result counts as handled.
        Boolean blockBack = keyHandler.blockBackFromHome(null);

        if (blockBack == null) {
            return true;
        }

        return blockBack;
    }

    private List<MenuItem> filterFirstMenuItem() {
        List<MenuItem> mainMenus = Components.get(ContentConfig.class).getMainMenuItemList();
        // The first item is hidden only when more than one exists, so the result is never emptied
        // by hiding. With 3 items it returns a subList view of items 1 and 2.
        return Components.get(LayoutConfig.class).hideFirstMenuItem() && mainMenus.size() > 1 ?
                Components.get(ContentConfig.class).getMainMenuItemList().subList(1,
                        Components.get(ContentConfig.class).getMainMenuItemList().size())
                : mainMenus;
    }

    private MenuItem getMainMenuItemAtIndex(int index) {
        // An out-of-range index, including 0 on an empty list, returns null, which leaves no
        // current menu item.
        if (index >= 0 && index < Components.get(ContentConfig.class).getMainMenuItemList().size()) {
            return Components.get(ContentConfig.class).getMainMenuItemList().get(index);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        shouldReselectMenu = true;
        checkDateTimeSettings();
    }

    private void checkDateTimeSettings() {
        // A null result means the setting could not be read, and no dialog is shown then.
        Boolean automatic = DeviceUtils.isDateTimeAutomatic(getContext());
        if (automatic != null) {
            if (automatic) {
                return;
            }

            if (isDateTimeErrorDialogShown) {
                return;
            }

            // The callback checks the setting again and dismisses only once automatic time is on.
            // Until then the dialog stays up and the flag stays set.
            navigator.showDateTimeErrorDialog(dialog -> {
                if (Boolean.TRUE.equals(DeviceUtils.isDateTimeAutomatic(getContext()))) {
                    dialog.dismiss();
                    isDateTimeErrorDialogShown = false;
                }
            });
            isDateTimeErrorDialogShown = true;
        }
    }

    @Override
    public void onModuleLoaded(ModuleConfig moduleConfig) {
        // Moves focus into the page once after a menu was preselected, then clears the request.
        if (shouldFocusOnContent) {
            pageContainer.requestFocus();
            shouldFocusOnContent = false;
        }

        if (shouldReselectMenu) {
            shouldReselectMenu = false;
        }
    }

    @Override
    public void onPageEmpty(PageConfig pageConfig) {
        // Display an empty page message.
        showEmptyPageMessage(pageConfig);
    }

    @Override
    protected void displayPage(PageConfig pageConfig) {
        // Show storage full notification.
        if ("MY_VIDEOS".equals(pageConfig.getId())) {
            // Shown each time this page is displayed, not just the first time.
            recordingActionHelper.showStorageFullNotification();
        }
        // A new modular page view is added on every display, and the steps below configure that
        // view.
        modularPageView = addViewToContainer();
        // Reads the sub menu's state before its visibility is updated below, so this reflects the
        // previous page.
        if (subMenuView.isShown()) {
            UILog.logSubPageView(translator.getEnglishTranslation(pageConfig.getTitle()));
        }else{
            UILog.logMainPageView(translator.getEnglishTranslation(pageConfig.getTitle()));
        }

        // If current page has subpages, display them first.
        if (pageConfig.getSubpages() != null && !pageConfig.getSubpages().isEmpty()) {
            subMenuView.setMenuPage(pageConfig);
            subMenuView.setMenuItemClickListener(itemClickListener);

            List<PageConfig> pageConfigs = Components.get(ContentConfig.class).getPageConfigs();
            // Sets the page config from the first subpage id if a page with that id exists. The
            // layout is then looked up again through getPageConfig.
            for (int i = 0; i < pageConfigs.size(); i++) {
                if (pageConfigs.get(i).getId().equals(pageConfig.getSubpages().get(0))) {
                    PageConfig firstSubPage = pageConfigs.get(i);
                    modularPageView.setPageConfig(firstSubPage);
                    UILog.logSubPageView(translator.getEnglishTranslation(firstSubPage.getTitle()));
                    break;
                }
            }
            PageConfig firstSubpage = Components.get(ContentConfig.class).getPageConfig(pageConfig.getSubpages().get(0));
            pageContainer.setBrandedLayoutConfig(firstSubpage.getLayoutConfig());
        } else {
            modularPageView.setPageConfig(pageConfig);
            pageContainer.setBrandedLayoutConfig(pageConfig.getLayoutConfig());
            // A leaf page with no modules shows the empty page message instead.
            if (pageConfig.getModules().isEmpty()) {
                onPageEmpty(pageConfig);
            }
        }

        // Display / Hide the sub menu.
        if ((pageConfig.getSubpages() != null && pageConfig.getSubpages().size() > 0) || !TextUtils.isEmpty(pageConfig.getParent())) {
            subMenuView.setVisibility(View.VISIBLE);
        } else {
            subMenuView.setVisibility(View.GONE);
        }

        // Remember if the sub menu is displayed or not.
        modularPageView.setSubMenuDisplayed(subMenuView.getVisibility() == View.VISIBLE);
    }

    /**
     * Restore current sub menu and page content.
     */
    private void restoreSubMenu() {
        // Without a current item there is nothing to restore and no page view is built.
        if (currentMenuItem != null) {
            PageConfig pageConfig = getPageConfigByCurrentMenuItem();
            if (pageConfig != null) {
                // For a page with subpages, the sub menu is rebuilt and the menu item displayed
                // before the page itself. displayPage(pageConfig) then shows the first subpage.
                if (pageConfig.getSubpages() != null && !pageConfig.getSubpages().isEmpty()) {
                    subMenuView.setVisibility(View.VISIBLE);
                    subMenuView.setMenuPage(pageConfig);
                    subMenuView.setMenuItemClickListener(itemClickListener);
                    // load first submenu
                    displayPage(currentMenuItem);
                }
                // Show the selected page.
                displayPage(pageConfig);
            }
        }
    }

    /**
     * Get the appropriate PageConfig to display based on a menu item.
     *
     * @return Warning, the returned value can be null if no page is found.
     */
    private PageConfig getPageConfigByCurrentMenuItem() {
        // Returns null when no item is selected or no page id equals the item id exactly.
        if (currentMenuItem == null) {
            return null;
        }

        List<PageConfig> pageConfigs = Components.get(ContentConfig.class).getPageConfigs();
        for (PageConfig pageConfig : pageConfigs) {
            if (pageConfig.getId().equals(currentMenuItem.getId())) {
                // Display the parent, if there is one.
                if (!TextUtils.isEmpty(pageConfig.getParent())) {
                    for (int i = 0; i < pageConfigs.size(); i++) {
                        if (pageConfigs.get(i).getId().equals(pageConfig.getParent())) {
                            return pageConfigs.get(i);
                        }
                    }
                }

                return pageConfig;
            }
        }

        return null;
    }

    @Override
    protected void displayPage(MenuItem menuItem, boolean restoreMenuFocus) {
        // After the base display, applies the branded layout of the resolved page. It clears the
        // background when there is no page or no layout.
        super.displayPage(menuItem, restoreMenuFocus);

        PageConfig pageConfig = getPageConfigByCurrentMenuItem();
        if(pageConfig!=null){
            BrandedLayoutConfig brandedLayoutConfig = pageConfig.getLayoutConfig();
            if(brandedLayoutConfig!=null){
                pageContainer.setBrandedLayoutConfig(brandedLayoutConfig);
                return;
            }
        }
        pageContainer.clearBackground();
    }

}
