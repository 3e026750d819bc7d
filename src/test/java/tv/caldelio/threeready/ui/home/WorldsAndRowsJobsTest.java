/*
 * Robolectric tests drive the started app with remote key presses and clicks through the series
 * page's sub-menu tabs, content world management, stripe pinning and the apps page. They check the
 * modules on the current modular page and the cards bound in its lists. Helpers read the current
 * content fragment's modular page by reflection, look up modules in that page's own adapter by
 * module id, and search view trees depth-first for the first shown card whose bound item matches.
 * Most steps press a key and then poll with waitUntil, because the screens update asynchronously.
 * Tests that need an account start from signedIn, which authenticates and then restarts the
 * startup flow.
 */
package tv.caldelio.threeready.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.tv.TvContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import tv.caldelio.lib.di.Components;
import tv.caldelio.stubs.deviceapps.PartnerTilesApp;
import tv.caldelio.stubs.deviceapps.SystemNotificationsProvider;
import tv.caldelio.stubs.deviceapps.SystemTvProvider;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.ContentConfig;
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem;
import tv.caldelio.threeready.api.config.model.worlds.OrderWorldItem;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.notification.NotificationPriority;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.view.ModularPageView;
import tv.caldelio.threeready.ui.tv.fragment.DynamicPageFragment;
import tv.caldelio.threeready.ui.world.fragment.ContentWorldHintDialog;
import tv.caldelio.threeready.ui.world.fragment.ManageContentWorldFragment;
import tv.caldelio.threeready.ui.world.presenter.card.ContentWorldFavoriteCardPresenter;
import tv.caldelio.threeready.ui.world.presenter.card.ContentWorldOrderCardPresenter;

/**
 * Runs every test on a 960 by 540 dp landscape screen, so the size and position assertions on
 * cards are measured against that layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class WorldsAndRowsJobsTest {
    /**
     * The package name is used both for the installed launcher activity and as the owner of the
     * preview channel in the apps test.
     */
    private static final String YOUTUBE = "com.google.android.youtube.tv";

    /**
     * Re-reads the private field on whatever fragment is current on each call, so lambdas that
     * call page(started) pick up a new page after navigation instead of keeping a stale one.
     */
    private static ModularPageView page(StartedApp started) {
        return ReflectionHelpers.getField(started.navigator.getContentFragment(), "modularPageView");
    }

    private static ModuleData module(ModularPageView page, String moduleId) {
        // A null page or a missing adapter returns null rather than throwing, so callers can poll
        // with this before the page is built.
        ArrayObjectAdapter adapter = page == null ? null : page.getOwnAdapter();
        for (int i = 0; adapter != null && i < adapter.size(); i++) {
            // Skips entries that are not ModuleData and returns the earliest match, so a
            // duplicated module id always resolves to its first row.
            if (adapter.get(i) instanceof ModuleData && moduleId.equals(((ModuleData) adapter.get(i)).getModuleConfig().getModuleId())) {
                return (ModuleData) adapter.get(i);
            }
        }
        return null;
    }

    /**
     * Unlike module, this casts every adapter entry, so the page must be non-null and must hold
     * only ModuleData, or the call throws.
     */
    private static List<String> moduleIds(ModularPageView page) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < page.getOwnAdapter().size(); i++) {
            ids.add(((ModuleData) page.getOwnAdapter().get(i)).getModuleConfig().getModuleId());
        }
        return ids;
    }

    /** The first shown card view under the view whose bound item matches. */
    private static View card(View view, Predicate<Object> item) {
        // Adapts an item-only predicate to the holder-and-item matcher and ignores which presenter
        // drew the card.
        return card(view, (holder, bound) -> item.test(bound));
    }

    /** Scrolls the page to the module, as the remote's down key does, and gives its first card that matches. */
    private static View card(StartedApp started, String moduleId, Predicate<Object> item) {
        ModularPageView page = page(started);
        // Waits for the module first, because indexOf on the adapter would otherwise give -1 and
        // the scroll would go nowhere.
        started.waitUntil(() -> module(page, moduleId) != null);
        int position = page.getOwnAdapter().indexOf(module(page, moduleId));
        // Rows outside the visible area have no view holder, so scrolling is what makes
        // findViewHolderForAdapterPosition return the row.
        page.scrollToPosition(position);
        // A one-element array lets the polling lambda store the card it found, since a captured
        // local must be effectively final.
        View[] card = new View[1];
        // Both the holder lookup and the card search are retried together until the row is laid
        // out and a matching shown card is bound inside it.
        started.waitUntil(() -> page.findViewHolderForAdapterPosition(position) != null
                && (card[0] = card(page.findViewHolderForAdapterPosition(position).itemView, item)) != null);
        return card[0];
    }

    private static View content(StartedApp started) {
        return started.navigator.getContentFragment().getView();
    }

    /** The first shown card under the view that the presenter draws. */
    private static View card(View view, Class<?> presenter, String worldId) {
        // Matching on both the presenter class and the world id tells apart the same world when it
        // is drawn as a favourite and when it is drawn in the ordering list.
        return card(view, (holder, item) -> presenter.isInstance(holder.getPresenter())
                && item instanceof ContentWorldItem && worldId.equals(((ContentWorldItem) item).getId()));
    }

    /**
     * Searches depth-first and returns null when nothing matches. For a RecyclerView it first
     * tests the holders of its direct children in child order, then recurses into every child, so
     * cards in lists nested inside a row are found too.
     */
    private static View card(View view, BiPredicate<ItemBridgeAdapter.PresenterViewHolder, Object> match) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                // Only PresenterViewHolder holders expose a bound item and presenter. Other
                // holders, and holders that HomeJobsTest.shown rejects, are passed over.
                if (holder instanceof ItemBridgeAdapter.PresenterViewHolder && HomeJobsTest.shown(holder.itemView)
                        && match.test((ItemBridgeAdapter.PresenterViewHolder) holder, ((ItemBridgeAdapter.PresenterViewHolder) holder).getItem())) {
                    return holder.itemView;
                }
            }
        }
        // A RecyclerView is also a ViewGroup, so when none of its own holders match, the search
        // continues into its children here.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View card = card(((ViewGroup) view).getChildAt(i), match);
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }

    private static List<String> worldIds(StartedApp started) {
        List<String> ids = new ArrayList<>();
        // Throws if the kids_worlds module is absent. Entries that are not worlds are recorded by
        // their simple class name, which is why the management card shows up as "OrderWorldItem"
        // in the expected lists.
        for (Object item : module(page(started), "kids_worlds").getDataSource().getList()) {
            ids.add(item instanceof ContentWorldItem ? ((ContentWorldItem) item).getId() : item.getClass().getSimpleName());
        }
        return ids;
    }

    /**
     * blockingAwait holds the test until authentication completes. Restarting the startup flow
     * then reloads home for the signed-in account, and the wait covers both the account state and
     * the return to HomeFragment.
     */
    static StartedApp signedIn() {
        StartedApp started = StartedApp.toHome();
        AccountHandler accountHandler = Components.get(AccountHandler.class);
        accountHandler.authenticate("ana", "ana123").blockingAwait();
        started.navigator.restartStartupFlow();
        started.waitUntil(() -> !accountHandler.isGuest() && started.navigator.getContentFragment() instanceof HomeFragment);
        return started;
    }

    /**
     * The series page by the remote: Back opens the side menu on home's row, Séries is two rows
     * down; UP from the page's first row reaches its sub-menu tabs (itself, highlights, worlds),
     * RIGHT to the given tab, OK.
     */
    private static void openSeriesTab(StartedApp started, int tab, String moduleId) {
        RecyclerView sideMenu = started.activity.findViewById(R.id.side_menu_grid);
        // Keys are only pressed once the side menu has items, so the Back and DOWN presses land on
        // menu entries.
        started.waitUntil(() -> sideMenu.getChildCount() > 0);
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            started.press(key);
        }
        // Waits both for the series page's first module and for the page to take focus, so the UP
        // press starts from the page's first row.
        started.waitUntil(() -> module(page(started), "series_all") != null && page(started).hasFocus());
        started.press(KeyEvent.KEYCODE_DPAD_UP);
        // RIGHT presses move along the tabs from the focused one: tab 1 is highlights and tab 2 is
        // worlds, following the order in the javadoc.
        assertTrue(((View) ReflectionHelpers.getField(started.navigator.getContentFragment(), "subMenuView")).hasFocus());
        for (int i = 0; i < tab; i++) {
            started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The tab's module appearing is what shows the tab actually opened.
        started.waitUntil(() -> module(page(started), moduleId) != null);
    }

    @Test
    public void modularPageWithSubMenuOpensADynamicPageAndADetailPageFromCards() {
        StartedApp started = StartedApp.toHome();
        // The second tab: top 10, editorial and collection modules.
        openSeriesTab(started, 1, "kids_collection");
        // The exact list also checks module order: top 10 at index 0, editorial at 1 and the
        // collection at 2, which is the position scrolled to next.
        assertEquals(Arrays.asList("kids_top10", "kids_editorial", "kids_collection"), moduleIds(page(started)));
        // The collection's cards fit their columns: a card's cover is no wider than the card.
        page(started).scrollToPosition(2);
        View[] inGrid = new View[1];
        // The grid's cards are bound asynchronously after the scroll, so the search is polled
        // until a VodItem card is shown.
        started.waitUntil(() -> (inGrid[0] = card(page(started).findViewById(R.id.collection_grid_view), i -> i instanceof VodItem)) != null);
        assertTrue(inGrid[0].findViewById(R.id.landscape_card_container).getWidth() <= inGrid[0].getWidth());

        // The editorial card opens its page, which is no menu page: a dynamic page.
        Predicate<Object> editorial = i -> i instanceof ModuleItem && "KIDS_CATEGORY".equals(((ModuleItem) i).getTitle());
        // The three-argument card helper scrolls the page to the editorial row before searching,
        // just as a down key would.
        card(started, "kids_editorial", editorial).performClick();
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof DynamicPageFragment);
        // The dynamic page loads its own modules, so the test waits for a title card to be shown
        // before clicking it.
        started.waitUntil(() -> card(content(started), i -> i instanceof VodItem) != null);

        // A title card there opens its detail page.
        card(content(started), i -> i instanceof VodItem).performClick();
        // The detail screen is recognised only by its class's simple name containing "Detail".
        started.waitUntil(() -> started.navigator.getContentFragment().getClass().getSimpleName().contains("Detail"));
    }

    @Test
    public void contentWorldStripeManagesFavouritesAndTheirOrder() {
        // Signed in, because the management card is offered only to an account; the guest test
        // below shows the same worlds without it.
        StartedApp started = signedIn();
        openSeriesTab(started, 2, "kids_worlds");
        // The configured worlds, then the card that opens their management.
        assertEquals(Arrays.asList("world_movies", "world_kids", "world_youtube", "OrderWorldItem"), worldIds(started));
        // By the remote: UP from the worlds reaches the page's tabs, DOWN comes back, RIGHT along
        // the worlds to the card that opens their management, OK.
        started.waitUntil(() -> HomeJobsTest.focusedItem(started) instanceof ContentWorldItem);
        started.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(((View) ReflectionHelpers.getField(started.navigator.getContentFragment(), "subMenuView")).hasFocus());
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // From the first of the four entries, three RIGHT presses reach the fourth, the
        // OrderWorldItem management card.
        for (int i = 0; i < 3; i++) {
            started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof ManageContentWorldFragment);

        // OK closes the first visit's hint; DOWN through the favourites to all worlds, RIGHT to
        // YouTube, OK held, then OK: it is no favourite any more.
        started.waitWithClock(() -> started.navigator.getDialogFragment() instanceof ContentWorldHintDialog);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The favourites must be bound before the DOWN and RIGHT presses, or focus would move over
        // an empty screen.
        started.waitUntil(() -> card(content(started), ContentWorldFavoriteCardPresenter.class, "world_youtube") != null);
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            started.press(key);
        }
        // Holding OK for 1000 ms is the long press that the following steps treat as taking hold
        // of a card.
        started.hold(KeyEvent.KEYCODE_DPAD_CENTER, 1000);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Waits until no shown card drawn by ContentWorldOrderCardPresenter carries world_youtube.
        started.waitUntil(() -> card(content(started), ContentWorldOrderCardPresenter.class, "world_youtube") == null);

        // UP to the first favourite, OK held, RIGHT, OK: it moves one place on. UP reaches the
        // page's back button; Back leaves.
        started.press(KeyEvent.KEYCODE_DPAD_UP);
        started.hold(KeyEvent.KEYCODE_DPAD_CENTER, 1000);
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.press(KeyEvent.KEYCODE_DPAD_UP);
        // The focused view is found from the window's decor view, so the check holds no matter
        // which fragment owns the back button.
        assertEquals(R.id.navigation_back, started.activity.getWindow().getDecorView().findFocus().getId());
        started.press(KeyEvent.KEYCODE_BACK);
        // Worked order: the stripe starts as movies, kids, youtube, Order. Removing youtube gives
        // movies, kids, Order, and moving the first world one place on gives kids, movies, Order,
        // which is what home must show after Back.
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof HomeFragment
                && module(page(started), "kids_worlds") != null
                && worldIds(started).equals(Arrays.asList("world_kids", "world_movies", "OrderWorldItem")));
    }

    @Test
    public void aGuestGetsTheConfiguredWorldsButNoManageCard() {
        StartedApp started = StartedApp.toHome();
        openSeriesTab(started, 2, "kids_worlds");
        // Same three configured worlds in the same order, but no trailing OrderWorldItem entry for
        // a guest.
        assertEquals(Arrays.asList("world_movies", "world_kids", "world_youtube"), worldIds(started));
    }

    @Test
    public void pinningAStripeAddsItToHome() {
        StartedApp started = signedIn();
        // Recording c01 as last seen gives the tv_last_seen row an entry, so it has a broadcast
        // card to check.
        Components.get(TvHandler.class).addLastSeenChannel("c01").blockingAwait();
        started.navigator.showHome(HomeFragment.SelectedMenu.TV, false);
        // The last seen channel's row shows the programme on it: a card with its title.
        TextView title = card(started, "tv_last_seen", i -> i instanceof Broadcast).findViewById(R.id.landscape_a1_card_title);
        assertTrue(title != null && HomeJobsTest.shown(title) && title.getText().length() > 0);
        // The pin card sits in the tv_sport stripe on the TV page. Clicking it changes the HOME
        // page config, which is polled next because the update is asynchronous.
        card(started, "tv_sport", i -> i instanceof PinItem).performClick();

        started.waitUntil(() -> Components.get(ContentConfig.class).getPageConfig("HOME").findModule("tv_sport") != null);
        started.navigator.showHome(HomeFragment.SelectedMenu.HOME, false);
        started.waitUntil(() -> module(page(started), "tv_sport") != null);
        // Right after the pinned stripes' place on home.
        assertEquals(Arrays.asList("home_gallery", "tv_sport"), moduleIds(page(started)).subList(0, 2));
        // Its page card ("TV") is whole: no taller than its row, its picture down to the card's focus padding.
        View pageCard = card(started, "tv_sport", i -> i instanceof ModuleItem && "MODULE_MAIN_MENU_TV".equals(((ModuleItem) i).getTitle()));
        // Compares the measured height with the parent's laid-out height, so a card that asked for
        // more room than its row fails.
        assertTrue(pageCard.getMeasuredHeight() <= ((View) pageCard.getParent()).getHeight());
        // The picture container's bottom must equal the card height minus its bottom padding, so
        // it reaches exactly down to the focus padding.
        assertEquals(pageCard.getHeight() - pageCard.getPaddingBottom(), pageCard.findViewById(R.id.editorial_a2_container).getBottom());
        // Home's own rows offer no pinning.
        assertTrue(Components.get(ContentConfig.class).getPageConfig("HOME").getModules().stream()
                .filter(m -> m.getModuleId().startsWith("home_")).allMatch(m -> m.getItems() == null
                        || m.getItems().stream().noneMatch(i -> i instanceof PinItem)));

        // Unpinned on its own page, it leaves home again.
        started.navigator.showHome(HomeFragment.SelectedMenu.TV, false);
        card(started, "tv_sport", i -> i instanceof PinItem).performClick();
        started.waitUntil(() -> Components.get(ContentConfig.class).getPageConfig("HOME").findModule("tv_sport") == null);
        // Unpinning removes the stripe only from HOME; its own page config still holds it.
        assertTrue(Components.get(ContentConfig.class).getPageConfig("MODULE_MAIN_MENU_TV").findModule("tv_sport") != null);
    }

    @Test
    public void appsPageShowsPreviewChannelNotificationAndPartnerRowsAndKeepsTheLastOpenedApp() {
        Application app = RuntimeEnvironment.getApplication();
        // YouTube installed, with a preview channel of one browsable program.
        ComponentName youtube = new ComponentName(YOUTUBE, YOUTUBE + ".Main");
        // Adding the activity and a leanback launcher filter makes the shadow package manager
        // report the package as an app that can be launched on TV.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(youtube);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(youtube, launcher);
        // Registers the stub provider under its authority, so inserts through the content resolver
        // reach it.
        Robolectric.setupContentProvider(SystemTvProvider.class, SystemTvProvider.AUTHORITY);
        ContentValues channel = new ContentValues();
        channel.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW);
        channel.put(TvContract.Channels.COLUMN_PACKAGE_NAME, YOUTUBE);
        ContentValues program = new ContentValues();
        program.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID,
                Long.parseLong(app.getContentResolver().insert(TvContract.Channels.CONTENT_URI, channel).getLastPathSegment()));
        program.put(TvContract.PreviewPrograms.COLUMN_BROWSABLE, 1);
        program.put(TvContract.PreviewPrograms.COLUMN_TITLE, "Trending");
        app.getContentResolver().insert(TvContract.PreviewPrograms.CONTENT_URI, program);
        // A system notification.
        Robolectric.setupContentProvider(SystemNotificationsProvider.class, SystemNotificationsProvider.AUTHORITY);
        ContentValues notification = new ContentValues();
        notification.put("sbn_key", "n1");
        notification.put("title", "Update ready");
        // Its importance (high): the row shows default importance and above.
        notification.put("channel", NotificationPriority.HIGH.ordinal());
        app.getContentResolver().insert(GmsContract.SystemNotification.CONTENT_URI, notification);
        // The partner app, which answers with its tiles.
        ResolveInfo partner = new ResolveInfo();
        partner.activityInfo = new ActivityInfo();
        partner.activityInfo.packageName = "com.netflix.ninja";
        partner.activityInfo.name = "com.netflix.ninja.TilesReceiver";
        // With this resolve info, a query for the init-tiles action finds the partner receiver.
        // The receiver registered next answers with the JSON, which holds one group with one tile.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(PartnerTilesApp.ACTION_INIT_TILES), partner);
        app.registerReceiver(new PartnerTilesApp(
                "{\"groups\":[{\"groupType\":\"popular\",\"tiles\":[{\"movieId\":\"n1\",\"url\":\"http://tile\"}]}]}"),
                new IntentFilter(PartnerTilesApp.ACTION_INIT_TILES));
        // The app starts only after the package, provider and receiver setup above.
        StartedApp started = StartedApp.toHome();

        started.navigator.showHome(HomeFragment.SelectedMenu.APPS, false);
        started.waitUntil(() -> module(page(started), "apps_youtube_channel") != null
                && module(page(started), "apps_notifications") != null && module(page(started), "apps_partner") != null);
        // One tile in the partner JSON gives exactly one entry in the partner row's data source.
        assertEquals(1, module(page(started), "apps_partner").getDataSource().getList().size());

        // Starting an app from its tile makes it the last opened.
        card(started, "apps_all", i -> i instanceof AppInfo).performClick();
        // Polls the handler's app list until its first entry has a positive last-opened value.
        started.waitUntil(() -> Components.get(GmsHandler.class).getApps(null).blockingFirst().getList().get(0).getLastOpened() > 0);
    }
}
