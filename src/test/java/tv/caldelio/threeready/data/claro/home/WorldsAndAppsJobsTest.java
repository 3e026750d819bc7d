/*
 * Exercises the home-screen data jobs under Robolectric after signing in. It covers per-user
 * pinned modules and content-world items in WorldsHandler, and the installed-apps row with its
 * last-opened time from GmsHandler. It also covers preview-channel programs and system
 * notifications read from content providers, the partner-tiles row fed by a broadcast receiver,
 * and module resolution with an editorial item. Each test first registers what the device would
 * supply (package manager entries, providers, receivers), then reads the row through a handler
 * from Components and checks the emitted DataSource.
 */
package tv.caldelio.threeready.data.claro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.media.tv.TvContract;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import io.reactivex.observers.TestObserver;
import tv.caldelio.lib.di.Components;
import tv.caldelio.stubs.deviceapps.PartnerTilesApp;
import tv.caldelio.stubs.deviceapps.SystemNotificationsProvider;
import tv.caldelio.stubs.deviceapps.SystemTvProvider;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.netflix.model.RecTile;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.api.worlds.WorldsHandler;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.generic.resolver.DataSourceResolver;
import tv.caldelio.threeready.data.netflix.NetflixHandler;

@RunWith(RobolectricTestRunner.class)
public class WorldsAndAppsJobsTest {
    private static final String YOUTUBE = "com.google.android.youtube.tv";
    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.started();

    @Before
    public void setUp() throws Exception {
        env.login("ana", "ana123");
    }

    @Test
    public void pinnedModulesAndContentWorldItemsAreKeptPerUser() {
        WorldsHandler worlds = Components.get(WorldsHandler.class);
        // blockingAwait waits until the Completable write finishes, so the read that follows
        // already sees the pinned module.
        worlds.addPinnedModule("home_popular").blockingAwait();
        assertTrue(worlds.isModulePinned("home_popular").blockingFirst());

        // Only the id is read back later; the other constructor values just have to form a valid
        // item.
        ContentWorldItem kids = new ContentWorldItem("kids", "page", null, null, "KIDS", null, true);
        worlds.addContentWorldItem(kids, "world_section").blockingAwait();
        // Items are saved and read under the same section key. After removal, that section reads
        // as an empty list rather than failing.
        assertEquals("kids", worlds.getSavedContentWorldItems("world_section").blockingFirst().get(0).getId());
        worlds.removeContentWorldItem("kids", "world_section").blockingAwait();
        assertTrue(worlds.getSavedContentWorldItems("world_section").blockingFirst().isEmpty());
    }

    @Test
    public void appsRowListsInstalledLeanbackAppsWithTheirLastOpenedTime() {
        ComponentName youtube = new ComponentName(YOUTUBE, YOUTUBE + ".Main");
        // Robolectric's package manager starts with no activities. The test registers one with a
        // MAIN action and LEANBACK_LAUNCHER category filter, which is the intent a TV launcher
        // resolves.
        shadowOf(env.app.getPackageManager()).addActivityIfNotPresent(youtube);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        shadowOf(env.app.getPackageManager()).addIntentFilterForActivity(youtube, filter);
        GmsHandler gms = Components.get(GmsHandler.class);
        // The last-opened time is written before getApps, so the listed AppInfo carries 1234
        // rather than a default value.
        gms.updateAppLastOpenedTime(YOUTUBE, 1234L).blockingAwait();

        List<AppInfo> apps = gms.getApps(null).blockingFirst().getList();

        assertEquals(YOUTUBE, apps.get(0).getPackageName());
        assertTrue(apps.get(0).isFeatured());
        assertEquals(1234L, apps.get(0).getLastOpened());
    }

    @Test
    public void previewChannelRowShowsTheBrowsableProgramsOfTheAppsChannel() {
        // Registers the TV provider under its authority, so content-resolver inserts on TvContract
        // URIs reach it.
        Robolectric.setupContentProvider(SystemTvProvider.class, SystemTvProvider.AUTHORITY);
        ContentValues channel = new ContentValues();
        channel.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW);
        channel.put(TvContract.Channels.COLUMN_PACKAGE_NAME, YOUTUBE);
        // The new channel's id is the last path segment of the returned row URI. The programs
        // below use that id to point at the channel.
        long channelId = Long.parseLong(env.app.getContentResolver()
                .insert(TvContract.Channels.CONTENT_URI, channel).getLastPathSegment());
        // Two programs are inserted, with browsable 0 and 1. The single-item result below shows
        // that the non-browsable one is left out.
        for (int browsable = 0; browsable <= 1; browsable++) {
            ContentValues program = new ContentValues();
            program.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            program.put(TvContract.PreviewPrograms.COLUMN_BROWSABLE, browsable);
            program.put(TvContract.PreviewPrograms.COLUMN_TITLE, "program " + browsable);
            env.app.getContentResolver().insert(TvContract.PreviewPrograms.CONTENT_URI, program);
        }

        // The filter selects the preview channel by its owning package name, not by channel id.
        ModuleDataSourceParams params = new ModuleDataSourceParams.Builder().setFilter("package", YOUTUBE).build();
        DataSource<?> programs = Components.get(GmsHandler.class).getPrograms(params).blockingFirst();

        assertEquals(1, programs.getList().size());
    }

    @Test
    public void systemNotificationsRowFollowsTheNotificationsProvider() {
        Robolectric.setupContentProvider(SystemNotificationsProvider.class, SystemNotificationsProvider.AUTHORITY);
        // The observer subscribes before any insert, so its first emission is taken before the
        // provider holds a row.
        TestObserver<DataSource<NotificationItem>> observer =
                Components.get(GmsHandler.class).getSystemNotifications(null).test();
        observer.awaitCount(1);

        ContentValues notification = new ContentValues();
        notification.put("sbn_key", "n1");
        notification.put("title", "Update ready");
        env.app.getContentResolver().insert(GmsContract.SystemNotification.CONTENT_URI, notification);
        // Idling the main looper delivers the provider's change notification, which makes the
        // handler emit a second time with the inserted row.
        shadowOf(Looper.getMainLooper()).idle();
        observer.awaitCount(2);

        // Emission 0 is the empty list from before the insert; emission 1 carries the inserted
        // title.
        assertTrue(observer.values().get(0).getList().isEmpty());
        assertEquals("Update ready", observer.values().get(1).getList().get(0).getNotifTitle());
    }

    @Test
    public void partnerTilesRowShowsTheTilesThePartnerAppSends() {
        // The partner app is found by resolving ACTION_INIT_TILES. The ResolveInfo registered here
        // points that intent at the partner's package and receiver class.
        Intent initTiles = new Intent(PartnerTilesApp.ACTION_INIT_TILES);
        ResolveInfo partner = new ResolveInfo();
        partner.activityInfo = new android.content.pm.ActivityInfo();
        partner.activityInfo.packageName = "com.netflix.ninja";
        partner.activityInfo.name = "com.netflix.ninja.TilesReceiver";
        shadowOf(env.app.getPackageManager()).addResolveInfoForIntent(initTiles, partner);
        // The receiver answers with this JSON: one group holding one tile, which is why the list
        // size asserted below is 1.
        env.app.registerReceiver(new PartnerTilesApp(
                "{\"groups\":[{\"groupType\":\"popular\",\"tiles\":[{\"movieId\":\"n1\",\"url\":\"http://tile\"}]}]}"),
                new IntentFilter(PartnerTilesApp.ACTION_INIT_TILES));

        TestObserver<DataSource<RecTile>> observer =
                Components.get(NetflixHandler.class).getRecommendations(null).test();
        // Idling the looper delivers the broadcast. The tiles may still arrive asynchronously, so
        // the wait below allows up to five seconds.
        shadowOf(Looper.getMainLooper()).idle();

        observer.awaitCount(1, () -> { }, TimeUnit.SECONDS.toMillis(5));
        assertEquals(1, observer.values().get(0).getList().size());
    }

    @Test
    public void aModuleWithAnEditorialItemKeepsItsListWhenResolvedWithoutPaging() {
        // A Vod module asking vod_asset_index for movies, with one editorial item, KIDS_CATEGORY,
        // at position 1.
        ModuleConfig module = new Gson().fromJson("{\"title\":\"Kids\",\"datasource\":{\"Service\":\"Vod\","
                + "\"request\":{\"method\":\"vod_asset_index\"},\"params\":{\"filter\":{\"type\":\"movie\"}}},"
                + "\"items\":[{\"title\":\"KIDS_CATEGORY\",\"position\":1}]}", ModuleConfig.class);

        List<?> list = Components.get(DataSourceResolver.class).resolve(module).blockingFirst().getList();

        // More than two entries shows that resolved assets surround the editorial item, and index
        // 1 being a ModuleItem shows it kept its configured position. The list is passed as the
        // message so a failure prints it.
        assertTrue(list.toString(), list.size() > 2);
        assertTrue(list.get(1) instanceof ModuleItem);
    }
}
