/*
 * Exercises the TV data jobs after signing in. setUp syncs the channel list by running TvService
 * synchronously, and tests that need programme data load a guide window the same way before
 * reading through TvHandler, TvCacheProxy or TvDataSourceResolver. Several reads are observed with
 * TestObserver and expect a later emission after a TvService run or a setting change, so the order
 * is subscribe, change, run the service, then await. The expectations rest on the signed-in user's
 * backend data: twelve channels, and a basic package that holds c01 but not c04.
 */
package tv.caldelio.threeready.data.claro.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;

import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.AppChannelInfo;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelLineupType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.claro.generic.model.ClaroPlaybackContent;
import tv.caldelio.threeready.data.claro.tv.model.ClaroBroadcast;
import tv.caldelio.threeready.data.claro.tv.model.ClaroReplayInfoResponse;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.tv.TvService;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.data.tv.resolver.TvDataSourceResolver;

/**
 * The TV data jobs against the backend stand-in: channel and EPG sync through TvService, the
 * current lineup, rights, favourites, last seen, live and replay data, EPG rows with dummies.
 */
@RunWith(RobolectricTestRunner.class)
public class TvJobsTest {
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.started();
    private TvHandler tvHandler;
    private TvCacheProxy cache;

    @Before
    public void setUp() throws Exception {
        Components.get(AccountHandler.class).authenticate("ana", "ana123").blockingAwait();
        tvHandler = Components.get(TvHandler.class);
        cache = Components.get(TvCacheProxy.class);
        // Every test starts from a synced channel list, since lineup, rights and zapping reads
        // come from the cache.
        runTvService(TvService.buildChannelUpdateIntent(env.app));
    }

    private void runTvService(Intent intent) {
        // Robolectric does not run an IntentService on its own. Building it and calling
        // handleIntent runs the job on the test thread, so its cache writes are finished when this
        // returns.
        Robolectric.buildIntentService(TvService.class, intent).create().handleIntent();
    }

    /** Loads the guide of the next hours the way the mini EPG has TvService load it. */
    private void loadGuide(String... channelIds) {
        long now = System.currentTimeMillis();
        // The window runs from one hour back to three hours ahead; at 10:00 it covers 09:00 to
        // 13:00.
        runTvService(TvService.buildBroadcastUpdateIntent(env.app, now - HOUR, now + 3 * HOUR, channelIds));
    }

    @Test
    public void channelSyncStoresTheLineupWithRightsAndTheAppChannel() {
        // The emitted value is indexed, and entry 1 holds the channel list checked here.
        List<TvChannel> lineup = tvHandler.getCurrentLineupChannels().blockingFirst().get(1);

        assertEquals(12, lineup.size());
        // The radio station, number 12, follows the Netflix app channel (11).
        assertEquals(ChannelType.RADIO, lineup.get(11).getType());
        TvChannel netflix = lineup.get(10);
        assertEquals(ChannelType.APP, netflix.getType());
        AppChannelInfo info = tvHandler.getAppChannelInfo(netflix).blockingFirst();
        assertEquals("com.netflix.ninja", info.packageName);
        // The app channel info resolves the package and channel number 11, matching its index 10
        // in the lineup.
        assertEquals(11, info.channelNumber);
        // ana has the basic package, which holds c01 but not c04
        assertTrue(tvHandler.getChannelContentRights("c01").blockingGet());
        assertFalse(tvHandler.getChannelContentRights("c04").blockingGet());
    }

    @Test
    public void lineupFollowsTheLineupSettingAndReloadsOnAChannelSync() {
        TestObserver<List<TvChannel>> lineup = tvHandler.getCurrentLineupChannels().map(c -> c.get(1)).test();
        lineup.awaitCount(1);
        // The favourite is added early, so the FAVORITE lineup read later holds exactly c03.
        tvHandler.addFavoriteChannel("c03").blockingAwait();

        Settings.channelLineup.put(env.app, ChannelLineupType.ENTITLED.name());
        // After the setting changes, a channel sync is run and the observer's second emission is
        // the entitled list: c04 is absent and c01 comes first.
        runTvService(TvService.buildChannelUpdateIntent(env.app));
        lineup.awaitCount(2);
        List<TvChannel> entitled = lineup.values().get(1);
        assertTrue(entitled.stream().noneMatch(c -> c.getId().equals("c04")));
        assertEquals("c01", entitled.get(0).getId());

        Settings.channelLineup.put(env.app, ChannelLineupType.FAVORITE.name());
        // With the FAVORITE lineup, a fresh read lists only c03.
        assertEquals("c03", tvHandler.getCurrentLineupChannels().blockingFirst().get(1).get(0).getId());
        assertEquals(1, tvHandler.getCurrentLineupChannels().blockingFirst().get(1).size());
        lineup.dispose();
    }

    @Test
    public void favouritesComeFirstInTheZappingOrderWithoutRepeats() {
        tvHandler.addFavoriteChannel("c05").blockingAwait();

        List<String> zapping = cache.getEntitledChannelIds();
        // The favourite c05 leads the zapping order.
        assertEquals("c05", zapping.get(0));
        // A set of the same size as the list means no id repeats, even though c05 is both a
        // favourite and a regular channel.
        assertEquals(zapping.size(), new HashSet<>(zapping).size());
        assertFalse(zapping.contains("c04"));
        // One step on from c05 gives c01: with the order [c05, c01, …], c01 is the first channel
        // after the favourites.
        assertEquals("c01", ((ClaroTvHandler) tvHandler).getNextChannel("c05", 1).blockingFirst().getId());
        assertTrue(tvHandler.isFavoriteChannel("c05").blockingGet());
        tvHandler.removeFavoriteChannel("c05").blockingAwait();
        assertFalse(tvHandler.isFavoriteChannel("c05").blockingGet());
    }

    @Test
    public void aFavouriteWithoutRightsStaysOutOfTheZappingOrder() {
        // ana's basic package does not hold c04
        tvHandler.addFavoriteChannel("c04").blockingAwait();

        // Being a favourite does not add a channel the user has no rights to.
        assertFalse(cache.getEntitledChannelIds().contains("c04"));
        tvHandler.removeFavoriteChannel("c04").blockingAwait();
    }

    @Test
    public void lastSeenKeepsTheLatestChannelFirst() throws Exception {
        // the account details, with the user id, are stored after the login completes
        for (int i = 0; i < 50 && Settings.userId.get(env.app, null) == null; i++) {
            // Waits at most 50 × 100 ms, five seconds; the loop ends as soon as userId is set.
            Thread.sleep(100);
        }
        // Adding c02, c06 and then c02 again gives [c02, c06]: a repeat moves the channel to the
        // front instead of adding it twice.
        tvHandler.addLastSeenChannel("c02").blockingAwait();
        tvHandler.addLastSeenChannel("c06").blockingAwait();
        tvHandler.addLastSeenChannel("c02").blockingAwait();

        assertEquals(List.of("c02", "c06"), cache.getLastSeenChannels());
    }

    @Test
    public void livePlayerDataIsAPlaceholderUntilTheGuideIsLoaded() {
        // With no guide cached, the live data is a DummyBroadcast placeholder.
        Broadcast placeholder = tvHandler.getLivePlayerData("c01", "NO_INFO").blockingFirst();
        assertTrue(placeholder instanceof DummyBroadcast);

        loadGuide("c01");
        // After loadGuide, the same call returns the real broadcast airing now on c01.
        Broadcast live = tvHandler.getLivePlayerData("c01", "NO_INFO").blockingFirst();
        assertFalse(live instanceof DummyBroadcast);
        assertTrue(live.isNow());
        assertEquals("c01", live.getChannelId());
    }

    @Test
    public void miniEpgRangeIsLoadedThroughTvServiceAndPaddedWithDummies() {
        long now = System.currentTimeMillis();
        TestObserver<List<Broadcast>> epg = tvHandler.getBroadcastsForChannelIntervalWithDummyData(
                now - HOUR, now + 2 * HOUR, 2 * HOUR, 6 * HOUR, "LOADING", "c02", "c02").test();
        // The first emission is all placeholders, because no guide is cached for c02 yet.
        epg.awaitCount(1);
        assertTrue(epg.values().get(0).stream().allMatch(b -> b instanceof DummyBroadcast));

        // The handler started a range update. The test takes it from the shadow application,
        // checks its action, and runs it by hand.
        Intent rangeUpdate = shadowOf(env.app).getNextStartedService();
        assertEquals("claro.intent.action.UPDATE_BROADCASTS_IN_RANGE", rangeUpdate.getAction());
        runTvService(rangeUpdate);
        epg.awaitCount(2);
        // The last value is checked, since more than two emissions may arrive; it must hold a real
        // broadcast airing now.
        List<Broadcast> loaded = epg.values().get(epg.values().size() - 1);
        assertTrue(loaded.stream().anyMatch(b -> !(b instanceof DummyBroadcast) && b.isNow()));
        epg.dispose();
    }

    @Test
    public void epgGridRowIsFilledWithPlaceholdersThenLoadedFromTheBackend() {
        long now = System.currentTimeMillis();
        long windowStart = now - 6 * HOUR;
        long windowEnd = now + 12 * HOUR;
        TvChannel channel = cache.getChannel("c03");
        List<Broadcast> row = new ArrayList<>();
        ClaroTvHandler handler = (ClaroTvHandler) tvHandler;

        // The call fills the given row synchronously with placeholders covering the window and
        // returns the loader, cast to EpgBroadcastObservable to reach prefetchPrograms.
        tv.caldelio.threeready.data.claro.epg.observable.EpgBroadcastObservable loader =
                (tv.caldelio.threeready.data.claro.epg.observable.EpgBroadcastObservable)
                        handler.getEpgGridBroadcasts(channel, row, windowStart, windowEnd);
        // the row covers the window with placeholders until it loads
        assertEquals(windowStart, row.get(0).getStart());
        assertEquals(windowEnd, row.get(row.size() - 1).getEnd());
        assertTrue(row.stream().allMatch(b -> b.getStart() >= windowStart));

        // Observable.create takes the loader as its source. prefetchPrograms then loads from the
        // backend, and at least three emissions are awaited.
        TestObserver<List<Broadcast>> programs = io.reactivex.Observable.create(loader).test();
        loader.prefetchPrograms(now - HOUR, now + 2 * HOUR, now);
        programs.awaitCount(3);
        List<Broadcast> last = programs.values().get(programs.values().size() - 1);
        // The final emission must contain a real broadcast airing now.
        assertTrue(last.stream().anyMatch(b -> !(b instanceof DummyBroadcast) && b.isNow()));
        programs.dispose();
    }

    @Test
    public void broadcastWithoutImagesIsStoredAndReadBack() {
        long now = System.currentTimeMillis();
        // Times are in seconds, now/1000 ± 600, which makes a 20-minute broadcast centred on now
        // with no image fields.
        Broadcast plain = new Gson().fromJson("{\"id\":\"p900\",\"channel_id\":\"c01\",\"title\":\"Sem imagem\","
                + "\"parental_rating\":0,\"air_time_start\":" + (now / 1000 - 600)
                + ",\"air_time_end\":" + (now / 1000 + 600) + "}", ClaroBroadcast.class);

        cache.saveRangeBroadcasts(new ArrayList<>(List.of(plain)), now, now - HOUR, now + HOUR, "c01");
        // getBroadcast at the current time finds it, because now lies between its start and end.
        assertEquals("Sem imagem", cache.getBroadcast("c01", now).getTitle());
    }

    @Test
    public void nextReplayIsTheFollowingBroadcastOfTheChannel() {
        loadGuide("c01");
        // The broadcast airing now on c01, taken from the loaded guide.
        Broadcast live = cache.getBroadcast("c01", System.currentTimeMillis());

        Broadcast next = tvHandler.getNextReplayBroadcast(live.getId()).blockingGet();
        // The next replay starts where the live one ends; a live slot of 10:00 to 11:00 gives a
        // next start of 11:00.
        assertEquals(live.getEnd(), next.getStart());
        assertEquals("c01", next.getChannelId());
    }

    @Test
    public void moviesBetweenAreTheGuideMoviesOfTheGenre() {
        long now = System.currentTimeMillis();
        // Loads 24 hours ahead for c04 and c10, the channels expected to carry the movies.
        runTvService(TvService.buildBroadcastUpdateIntent(env.app, now, now + 24 * HOUR, "c04", "c10"));
        ModuleConfig module = new Gson().fromJson("{\"title\":\"Movies\",\"datasource\":{\"Service\":\"Tv\","
                + "\"request\":{\"method\":\"movies_between\"},\"params\":{\"size\":[10]}}}", ModuleConfig.class)
                .buildUpon().fromGenreFilter("Drama", "none").build();

        // Unchecked cast; every item of the resolved list must carry the Drama genre.
        DataSource<Broadcast> movies = (DataSource<Broadcast>) Components.get(TvDataSourceResolver.class)
                .resolve(module, 0, 10).blockingFirst();
        assertFalse(movies.getList().isEmpty());
        assertTrue(movies.getList().stream().allMatch(b -> b.getGenres().contains("Drama")));
    }

    @Test
    public void nowModuleFiltersByAnyOfItsGenres() {
        // Loads the guide for three channels, so broadcasts airing now exist to filter.
        loadGuide("c01", "c02", "c03");
        ModuleConfig module = new Gson().fromJson("{\"title\":\"Now\",\"datasource\":{\"Service\":\"Tv\","
                + "\"request\":{\"method\":\"tv_program_now\"},"
                + "\"params\":{\"filter\":{\"genre\":[\"Notícias\",\"Esportes\"]}}}}", ModuleConfig.class);

        DataSource<Broadcast> now = (DataSource<Broadcast>) Components.get(TvDataSourceResolver.class)
                .resolve(module, 0, 20).blockingFirst();
        assertFalse(now.getList().isEmpty());
        // Each item must be airing and carry at least one of the two listed genres, so the filter
        // matches any of them.
        assertTrue(now.getList().stream().allMatch(b -> b.isNow()
                && (b.getGenres().contains("Notícias") || b.getGenres().contains("Esportes"))));
    }

    @Test
    public void replayInfoKeepsEachContentsOwnLocations() throws Exception {
        // Two contents, a and b, each with exactly one location.
        ClaroReplayInfoResponse response = new Gson().fromJson("{\"Event\":{\"TstvContents\":{\"Content\":["
                + "{\"id\":\"a\",\"PlayInfos\":{\"Location\":[{\"url\":\"a.mpd\"}]}},"
                + "{\"id\":\"b\",\"PlayInfos\":{\"Location\":[{\"url\":\"b.mpd\"}]}}]}}}", ClaroReplayInfoResponse.class);

        Field contents = ClaroReplayInfoResponse.class.getDeclaredField("playbackContents");
        Field infos = ClaroPlaybackContent.class.getDeclaredField("playbackInfos");
        // setAccessible lets the test read both fields whatever their access modifier.
        contents.setAccessible(true);
        infos.setAccessible(true);
        // Each content must still hold one location; a count of 2 would mean the two contents'
        // locations were merged.
        for (Object content : (List<?>) contents.get(response)) {
            assertEquals(1, ((List<?>) infos.get(content)).size());
        }
    }
}
