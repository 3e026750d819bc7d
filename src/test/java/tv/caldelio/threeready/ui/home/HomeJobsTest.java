package tv.caldelio.threeready.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Pair;
import android.util.StateSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.bumptech.glide.Glide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.AccountPagesJobsTest;
import tv.caldelio.threeready.ui.details.fragment.MovieDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.VodSeriesDetailsFragment;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.view.ModularPageView;
import tv.caldelio.threeready.ui.search.activity.SeriesGlobalSearchHandlerActivity;
import tv.caldelio.threeready.ui.search.fragment.SearchFragment;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA2PortraitCollectionCardPresenter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HomeJobsTest {
    private static final String YOUTUBE = "com.google.android.youtube.tv";

    private static ModuleData module(ModularPageView page, String moduleId) {
        ArrayObjectAdapter adapter = page.getOwnAdapter();
        for (int i = 0; i < adapter.size(); i++) {
            if (adapter.get(i) instanceof ModuleData && moduleId.equals(((ModuleData) adapter.get(i)).getModuleConfig().getModuleId())) {
                return (ModuleData) adapter.get(i);
            }
        }
        return null;
    }

    private static List<String> moduleIds(ModularPageView page) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < page.getOwnAdapter().size(); i++) {
            if (page.getOwnAdapter().get(i) instanceof ModuleData) {
                ids.add(((ModuleData) page.getOwnAdapter().get(i)).getModuleConfig().getModuleId());
            }
        }
        return ids;
    }

    /** Shown with a size on screen: visible, with width and height, and within the window. */
    static boolean shown(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The first shown card view in the tree whose bound item is of the given type. */
    private static View findCard(View view, Class<?> itemType) {
        return findCard(view, holder -> itemType.isInstance(holder.getItem()));
    }

    /** The first shown card view in the tree whose holder matches. */
    private static View findCard(View view, Predicate<ItemBridgeAdapter.PresenterViewHolder> match) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof ItemBridgeAdapter.PresenterViewHolder && match.test((ItemBridgeAdapter.PresenterViewHolder) holder)
                        && shown(holder.itemView)) {
                    return holder.itemView;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View card = findCard(((ViewGroup) view).getChildAt(i), match);
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }

    /** The item of the card that has focus, or null when focus is on no card's view. */
    public static Object focusedItem(StartedApp started) {
        View focused = started.activity.getWindow().getDecorView().findFocus();
        RecyclerView.ViewHolder holder = focused != null && focused.getParent() instanceof RecyclerView
                ? ((RecyclerView) focused.getParent()).getChildViewHolder(focused) : null;
        return holder instanceof ItemBridgeAdapter.PresenterViewHolder ? ((ItemBridgeAdapter.PresenterViewHolder) holder).getItem() : null;
    }

    /** On the TV page, by keys: from the first focused card, RIGHT along each channel row to its end, then DOWN, until the channel card that matches has focus. */
    public static void focusChannelCard(StartedApp started, Predicate<TvChannel> which) {
        started.waitWithClock(() -> focusedItem(started) != null);
        Object last = null;
        for (int i = 0; i < 30 && !(focusedItem(started) instanceof TvChannel && which.test((TvChannel) focusedItem(started))); i++) {
            Object item = focusedItem(started);
            started.press(item instanceof TvChannel && item != last ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN);
            last = item;
        }
    }

    /** A side-menu row shows focus: its icon takes the row's focused state (the first commit's black icon) and its title reads dark on the row's light background. */
    private static boolean focusShown(View row) {
        return StateSet.stateSetMatches(new int[] {android.R.attr.state_focused}, row.findViewById(R.id.side_menu_item_icon).getDrawableState())
                && Color.luminance(((TextView) row.findViewById(R.id.menu_title)).getCurrentTextColor()) < 0.5f;
    }

    private static ModularPageView homePage(StartedApp started) {
        return ReflectionHelpers.getField(started.navigator.getContentFragment(), "modularPageView");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsTheConfiguredModulesAndTheMenuSwitchesPages() {
        // As the first-time RAM step, skipped by this start, leaves it on a box of 1 GB or less (and
        // on this host, which reports no RAM): Glide skips its memory cache.
        Settings.shouldSkipMemoryCache.put(RuntimeEnvironment.getApplication(), true);
        StartedApp started = StartedApp.toHome();
        started.waitUntil(() -> module(homePage(started), "home_channels") != null);
        // In the config's order; the recommendation row (job 20) among them. A guest has no
        // bookmarks to continue.
        assertEquals(Arrays.asList("home_gallery", "home_popular", "home_new_movies", "home_channels"), moduleIds(homePage(started)));
        assertFalse(module(homePage(started), "home_gallery").getDataSource().getList().isEmpty());
        // The gallery takes RIGHT along a slide's buttons, then to the next slide: three slide
        // changes, then LEFT held (slides change faster than their pictures arrive), leave no
        // freed picture in either layer, and the window draws (natively, as a box does, where a
        // freed picture throws).
        View decor = started.activity.getWindow().getDecorView();
        HorizontalGridView slides = decor.findViewById(R.id.overview_grid_view);
        Runnable drawsWithNoFreedPicture = () -> {
            started.waitUntil(() -> ((ImageView) decor.findViewById(R.id.gallery_background2)).getDrawable() != null);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            for (int layer : new int[] {R.id.gallery_background1, R.id.gallery_background2}) {
                Drawable picture = ((ImageView) decor.findViewById(layer)).getDrawable();
                assertFalse(picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().isRecycled());
            }
        };
        int slide = slides.getSelectedPosition();
        for (int i = 0; i < 9 && slides.getSelectedPosition() < slide + 3; i++) {
            started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            drawsWithNoFreedPicture.run();
        }
        assertEquals(slide + 3, slides.getSelectedPosition());
        // Glide's requests paused stand for pictures slower than the key repeats.
        Glide.with(RuntimeEnvironment.getApplication()).pauseRequests();
        started.holdRepeating(KeyEvent.KEYCODE_DPAD_LEFT, 600);
        Glide.with(RuntimeEnvironment.getApplication()).resumeRequests();
        drawsWithNoFreedPicture.run();

        // By the remote: DOWN onto the first row's first card, RIGHT to the next, OK opens its page,
        // Back returns to that card.
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        Object first = focusedItem(started);
        assertTrue(first instanceof VodItem);
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        Object second = focusedItem(started);
        assertTrue(second instanceof VodItem && second != first);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> started.navigator.getContentFragment().getClass().getSimpleName().contains("Details"));
        started.press(KeyEvent.KEYCODE_BACK);
        started.waitUntil(() -> focusedItem(started) instanceof VodItem && ((VodItem) focusedItem(started)).getId().equals(((VodItem) second).getId()));
        // LEFT past the first card opens the side menu; its Filmes entry opens the movies page.
        started.press(KeyEvent.KEYCODE_DPAD_LEFT);
        started.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(tv.caldelio.threeready.ui.R.id.side_menu_grid, ((View) started.activity.getWindow().getDecorView().findFocus().getParent()).getId());
        // The focused row is marked, and the mark moves down with DOWN.
        for (int i = 0; i < 3; i++) {
            View row = started.activity.getWindow().getDecorView().findFocus();
            started.press(KeyEvent.KEYCODE_DPAD_DOWN);
            View next = started.activity.getWindow().getDecorView().findFocus();
            assertTrue(next.getTop() > row.getTop() && focusShown(next) && !focusShown(row));
        }
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> module(homePage(started), "movies_drama") != null);
        assertTrue(((HomeFragment) started.navigator.getContentFragment()).isMenuSelected(HomeFragment.SelectedMenu.MOVIES));
        // Recommendation rows (job 20) come through the same page.
        started.waitUntil(() -> module(homePage(started), "movies_random") != null);
        // A card there opens with OK; so does one on Séries, above Filmes in the menu.
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(focusedItem(started) instanceof VodItem);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> started.navigator.getContentFragment().getClass().getSimpleName().contains("Details"));
        started.press(KeyEvent.KEYCODE_BACK);
        started.press(KeyEvent.KEYCODE_DPAD_LEFT);
        started.press(KeyEvent.KEYCODE_DPAD_LEFT);
        started.press(KeyEvent.KEYCODE_DPAD_UP);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> module(homePage(started), "series_all") != null);
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof VodSeriesDetailsFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSideMenuLogosKeepTheirColourInARecreatedActivity() {
        StartedApp started = StartedApp.toHome();
        // LEFT past the first card opens the side menu, whose rows tint their icons.
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        started.press(KeyEvent.KEYCODE_DPAD_LEFT);
        started.press(KeyEvent.KEYCODE_DPAD_LEFT);
        int colour = centreColour(started.activity.findViewById(R.id.side_menu_tv_logo));
        // Recreated as on a time-zone change (TimeZoneChangedReceiver).
        started.activity.recreate();
        // Its side menu is added when its startup finishes.
        Supplier<ImageView> recreatedLogo = () -> ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .map(activity -> (ImageView) activity.findViewById(R.id.side_menu_tv_logo)).filter(view -> view != null).findFirst().orElse(null);
        started.waitUntil(() -> started.activity.isDestroyed() && recreatedLogo.get() != null);
        assertEquals(colour, centreColour(recreatedLogo.get()));
    }

    /** The colour at the centre of an image view's picture, drawn 32 px square. */
    private static int centreColour(ImageView view) {
        Bitmap drawn = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 32, 32);
        view.getDrawable().draw(new Canvas(drawn));
        return drawn.getPixel(16, 16);
    }

    @Test
    public void moviesPageScrollsToAllMoviesWithTheBlockedCardShownBlocked() {
        StartedApp started = AccountPagesJobsTest.signedIn("ana", "ana123");
        started.navigator.showHome(HomeFragment.SelectedMenu.MOVIES, false);
        started.waitUntil(() -> module(homePage(started), "movies_drama") != null);
        // Down the page with the remote to the "Todos os filmes" grid, where ana's age limit blocks a title.
        for (int i = 0; i < 6; i++) {
            started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        ParentalControlManager parentalControl = Components.get(ParentalControlManager.class);
        View[] blocked = new View[1];
        started.waitWithClock(() -> (blocked[0] = findCard(homePage(started), holder -> holder.getPresenter() instanceof VodA2PortraitCollectionCardPresenter
                && parentalControl.blockContent((VodItem) holder.getItem()))) != null);
        // Shown as the other blocked cards are: the lock cover instead of the title's.
        Object cover = blocked[0].findViewById(R.id.portrait_card_cover).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertEquals(R.drawable.locked_cover_portrait, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(cover, "primary"), "model"));
    }

    @Test
    public void nowNextCardShowsTheNextProgramAndOkPlaysItsChannel() {
        StartedApp started = AccountPagesJobsTest.signedIn("ana", "ana123");
        started.waitUntil(() -> module(homePage(started), "home_now_next") != null);
        // "Agora na TV" by the remote: DOWN onto its first card (c01), RIGHT twice to c03's.
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("c03", ((Pair<Broadcast, Broadcast>) focusedItem(started)).first.getChannelId());
        // The card shows its program and, once the guide has it, the next one's title.
        started.waitWithClock(() -> {
            View card = started.activity.getWindow().getDecorView().findFocus();
            Broadcast following = ((Pair<Broadcast, Broadcast>) focusedItem(started)).second;
            return shown(card.findViewById(R.id.now_program_title)) && following != null
                    && ((TextView) card.findViewById(R.id.next_program_title)).getText().toString().contains(following.getTitle());
        });
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        PlaybackDetailsManager manager = Components.get(PlaybackDetailsManager.class);
        started.waitUntil(() -> manager.isLiveChannelPlaying("c03") && manager.inPlaybackState(PlaybackState.Started));
    }

    @Test
    public void searchShowsVodAndChannelResultsAndSuggestions() {
        StartedApp started = StartedApp.toHome();
        // The side menu's first row is search.
        RecyclerView sideMenu = started.activity.findViewById(tv.caldelio.threeready.ui.R.id.side_menu_grid);
        started.waitUntil(() -> sideMenu.getChildCount() > 0);
        // Back opens the side menu on home's row, up and OK take its search row.
        started.press(KeyEvent.KEYCODE_BACK);
        started.press(KeyEvent.KEYCODE_DPAD_UP);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof SearchFragment);
        SearchFragment search = (SearchFragment) started.navigator.getContentFragment();
        AutoCompleteTextView input = ReflectionHelpers.getField(search, "inputView");
        ModularPageView results = ReflectionHelpers.getField(search, "stripeModularPageView");

        // The on-screen keyboard types into the focused field. DOWN onto the still empty results and UP lead back to it.
        assertTrue(input.isFocused());
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        started.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(input.isFocused());
        input.setText("Sabor");

        started.waitUntil(() -> module(results, "search_movies") != null && module(results, "search_channels") != null);
        // The VOD result (Sabores do Brasil) shows as a card with a size, its title on it.
        started.waitUntil(() -> {
            View card = findCard(results, VodItem.class);
            return card != null && card.isShown() && card.getWidth() > 0 && card.getHeight() > 0
                    && shown(card.findViewById(tv.caldelio.threeready.ui.R.id.portrait_card_title));
        });
        // Suggestions are loaded too; this backend gives none.
        started.waitUntil(() -> input.getAdapter() != null);
        assertEquals(0, input.getAdapter().getCount());

        // The keyboard's search key takes the focus to the first result; OK opens it.
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        started.waitUntil(() -> findCard(results, VodItem.class).isFocused());
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof MovieDetailsFragment);
    }

    /** The system search's first result for the term in the app's provider, picked: its handler hands it to MainActivity. */
    private static void pickGlobalSearchResult(StartedApp started, Uri contentUri, String term) {
        Uri query = contentUri.buildUpon().appendPath(term).appendQueryParameter("limit", "5").build();
        String data;
        try (Cursor cursor = started.app.getContentResolver().query(query, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The system search appends the row's data id to its data.
            data = cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA))
                    + "/" + cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        }

        Robolectric.buildActivity(SeriesGlobalSearchHandlerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(data))).setup();
        Intent result = shadowOf(started.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), result.getComponent().getClassName());
        ReflectionHelpers.callInstanceMethod(started.activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, result));
    }

    @Test
    public void globalSearchResultOpensTheSeriesDetail() {
        StartedApp started = StartedApp.toHome();
        pickGlobalSearchResult(started, GlobalSearchContract.Series.CONTENT_URI, "Detetive");
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof VodSeriesDetailsFragment);
    }

    @Test
    public void globalSearchChannelResultTunesTheChannel() {
        StartedApp started = StartedApp.toHome();
        Components.get(AccountHandler.class).authenticate("ana", "ana123").blockingAwait();
        pickGlobalSearchResult(started, GlobalSearchContract.Channel.CONTENT_URI, "Notícias");
        PlaybackDetailsManager manager = Components.get(PlaybackDetailsManager.class);
        started.waitUntil(() -> manager.isLiveChannelPlaying("c02") && manager.inPlaybackState(PlaybackState.Started));
        // The channel shows full screen: home no longer stands in front of it.
        assertFalse(started.navigator.isContentOverlayDisplayed());
    }

    @Test
    public void appsPageListsInstalledAppsAndAClickStartsTheApp() {
        for (String installed : new String[] {YOUTUBE, "com.netflix.ninja"}) {
            ComponentName app = new ComponentName(installed, installed + ".Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        StartedApp started = AccountPagesJobsTest.signedIn("ana", "ana123");
        // On Início, by keys: DOWN to the Apps row's first card (its module loads as the page
        // scrolls), RIGHT along the row, OK starts that app.
        for (int i = 0; i < 20 && !(focusedItem(started) instanceof AppInfo); i++) {
            started.press(KeyEvent.KEYCODE_DPAD_DOWN);
            started.letTimePass(100);
        }
        Object first = focusedItem(started);
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(first instanceof AppInfo && focusedItem(started) instanceof AppInfo && focusedItem(started) != first);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitForAppStart(started, ((AppInfo) focusedItem(started)).getPackageName());

        started.navigator.showHome(HomeFragment.SelectedMenu.APPS, false);
        started.waitUntil(() -> module(homePage(started), "apps_all") != null);
        View card = findCard(started.navigator.getContentFragment().getView(), AppInfo.class);
        assertEquals(YOUTUBE, ((AppInfo) ((ItemBridgeAdapter.PresenterViewHolder) ((RecyclerView) card.getParent()).getChildViewHolder(card)).getItem()).getPackageName());

        card.performClick();

        waitForAppStart(started, YOUTUBE);
    }

    private static void waitForAppStart(StartedApp started, String packageName) {
        boolean[] appStarted = {false};
        started.waitUntil(() -> {
            Intent intent;
            while (!appStarted[0] && (intent = shadowOf(started.app).getNextStartedActivity()) != null) {
                appStarted[0] = packageName.equals(intent.getPackage()) || (intent.getComponent() != null && packageName.equals(intent.getComponent().getPackageName()));
            }
            return appStarted[0];
        });
    }
}
