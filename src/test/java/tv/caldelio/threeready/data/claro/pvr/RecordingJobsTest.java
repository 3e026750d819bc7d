/*
 * Exercises recording management through PvrHandler against the test backend. Each test signs in,
 * syncs channels, and then syncs a 36-hour guide for channel c01 through TvService, keeping that
 * guide in memory to pick past, live and future broadcasts. Broadcasts that have already aired
 * cannot be scheduled by the app, so they are recorded by posting directly to the backend's login
 * and recordings routes. The recordings row is read through PvrDataSourceResolver, which emits
 * first from the provider and again after the PvrService it started has run; because of this, the
 * helper runs that service by hand.
 */
package tv.caldelio.threeready.data.claro.pvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import io.reactivex.observers.TestObserver;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.pvr.PvrService;
import tv.caldelio.threeready.data.pvr.resolver.PvrDataSourceResolver;
import tv.caldelio.threeready.data.tv.TvService;

/**
 * Recordings against the backend stand-in: single and series recordings scheduled, cancelled and
 * deleted, their status, the quota, and the recordings list that PvrService keeps in the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingJobsTest {
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.started();
    private PvrHandler pvrHandler;
    private List<Broadcast> guide;

    @Before
    public void setUp() throws Exception {
        Components.get(AccountHandler.class).authenticate("ana", "ana123").blockingAwait();
        pvrHandler = Components.get(PvrHandler.class);
        // Channels are synced first, because the broadcast update that follows is requested per
        // channel id.
        Robolectric.buildIntentService(TvService.class, TvService.buildChannelUpdateIntent(env.app)).create().handleIntent();
        long now = System.currentTimeMillis();
        // The window runs from 12 hours back to 24 hours ahead, so it holds past, live and future
        // broadcasts. For example, at noon it spans midnight to noon the next day.
        Robolectric.buildIntentService(TvService.class,
                TvService.buildBroadcastUpdateIntent(env.app, now - 12 * HOUR, now + 24 * HOUR, "c01")).create().handleIntent();
        // The guide is read back from the cache. Its entries are cached broadcasts, which differ
        // from the detailed ones that details() fetches.
        guide = Components.get(TvCacheProxy.class).getChannelBroadcasts("c01", now - 12 * HOUR, now + 24 * HOUR);
    }

    /** The first broadcast of the guide that matches, with its details from the backend. */
    private Broadcast details(Predicate<Broadcast> filter) {
        // get() throws NoSuchElementException when no broadcast in the guide matches, so the test
        // fails here if the data lacks the wanted kind.
        Broadcast broadcast = guide.stream().filter(filter).findFirst().get();
        return Components.get(TvHandler.class).getBroadcastDetails(broadcast.getId()).blockingFirst();
    }

    /** Records a past broadcast at the backend, as the operator records what the app cannot. */
    private void recordedAtTheBackend(Broadcast broadcast) throws Exception {
        // Logs in with a raw POST. Only the part of Set-Cookie before the first ';' is kept and
        // sent back as the Cookie header; for example, "k=v; Path=/" becomes "k=v".
        HttpURLConnection login = post(env.backend.routes().get("login"), null,
                "{\"username\":\"ana\",\"password\":\"ana123\"}");
        String session = login.getHeaderField("Set-Cookie").split(";")[0];
        HttpURLConnection recording = post(env.backend.routes().get("recordings"), session,
                "{\"channel_id\":\"" + broadcast.getChannelId() + "\",\"program_id\":\"" + broadcast.getProgramId() + "\"}");
        // getResponseCode sends the request and reads the answer; 200 means the backend stored the
        // recording.
        assertEquals(200, recording.getResponseCode());
    }

    private static HttpURLConnection post(String url, String cookie, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput(true) must come before getOutputStream, or that call throws. A null cookie
        // sends no Cookie header, which is what the login needs.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        // Nothing is read here. The request goes out when the caller first asks for a header or
        // the status code.
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    /** The recordings row's page as the app loads it: first from the provider, then after the PvrService sync it started. */
    private TestObserver<DataSource<BaseContentItem>> recordingsRowAfterSync() {
        // A Pvr module asking recording_index, the same request the recordings row uses.
        ModuleConfig module = new Gson().fromJson("{\"title\":\"Recordings\",\"datasource\":{\"Service\":\"Pvr\","
                + "\"request\":{\"method\":\"recording_index\"}}}", ModuleConfig.class);
        TestObserver<DataSource<BaseContentItem>> list = Components.get(PvrDataSourceResolver.class).resolve(module, 0, 20).test();
        // The first emission comes from the provider before any sync has run.
        list.awaitCount(1);
        // Robolectric does not run started services. The intent the resolver started is taken from
        // the shadow application and PvrService is run synchronously; its write to the provider
        // produces the second emission.
        Robolectric.buildIntentService(PvrService.class, shadowOf(env.app).getNextStartedService()).create().handleIntent();
        list.awaitCount(2);
        return list;
    }

    private SingleRecordingStatus status(Broadcast broadcast) throws PvrException {
        // A synchronous status read that can throw PvrException, used after an action has already
        // completed.
        return pvrHandler.getRecordingStatusIfEnable(broadcast).getSingleRecordingStatus();
    }

    @Test
    public void singleRecordingIsScheduledListedAndCancelled() throws Exception {
        Broadcast future = details(Broadcast::isFuture);
        // The observer keeps the status stream open, so the change after scheduling arrives as a
        // second value.
        TestObserver<SingleRecordingStatus> status = pvrHandler.getRecordingStatus(future)
                .map(s -> s.getSingleRecordingStatus()).test();
        status.assertValue(SingleRecordingStatus.NONE);

        pvrHandler.scheduleRecording(future).blockingAwait();
        // Idling the main looper delivers the change notification; the second status value must
        // then be SCHEDULED.
        shadowOf(Looper.getMainLooper()).idle();
        status.awaitCount(2);
        assertEquals(SingleRecordingStatus.SCHEDULED, status.values().get(1));

        TestObserver<DataSource<BaseContentItem>> list = recordingsRowAfterSync();
        // Before the sync the row is empty; after it, the scheduled broadcast is the first entry.
        assertTrue(list.values().get(0).getList().isEmpty());
        assertEquals(future.getId(), list.values().get(1).getList().get(0).getId());

        pvrHandler.cancelRecording(future).blockingAwait();
        // Cancelling is awaited, so the synchronous read already returns NONE.
        assertEquals(SingleRecordingStatus.NONE, status(future));
        // Both observers are disposed so their subscriptions do not outlive the test.
        status.dispose();
        list.dispose();
    }

    @Test
    public void recordingStatusFollowsTheRecordingWindowAndFillsTheQuota() throws Exception {
        // The live broadcast is airing, so scheduling it puts it straight into RECORDING. The past
        // one can only be recorded at the backend, so it reads COMPLETED.
        Broadcast live = details(Broadcast::isNow);
        Broadcast past = details(Broadcast::isPast);
        pvrHandler.scheduleRecording(live).blockingAwait();
        recordedAtTheBackend(past);

        assertEquals(SingleRecordingStatus.RECORDING, status(live));
        assertEquals(SingleRecordingStatus.COMPLETED, status(past));
        // Quota is compared in seconds, so the duration in milliseconds is divided by 1000; a
        // 30-minute broadcast, 1,800,000 ms, needs at least 1800. The check uses >= because the
        // live recording may also count.
        assertTrue(pvrHandler.getSTCRecordingQuota().blockingFirst().getUsedQuota() >= past.getDuration() / 1000);

        pvrHandler.deleteRecording(past).blockingAwait();
        assertEquals(SingleRecordingStatus.NONE, status(past));
        // a broadcast of the cache carries no recording rights
        pvrHandler.scheduleRecording(guide.get(0)).test().assertError(PvrException.class);
    }

    @Test
    public void seriesRecordingRecordsTheEpisodesUntilCancelled() throws Exception {
        // Needs a future episode and a past broadcast of the same series in the guide; details()
        // throws if either is missing.
        Broadcast episode = details(b -> b.isFuture() && b.isEpisode());
        Broadcast recorded = details(b -> b.isPast() && episode.getSeriesId().equals(b.getSeriesId()));
        recordedAtTheBackend(recorded);

        pvrHandler.scheduleSeriesRecording(episode).blockingAwait();
        assertEquals(SeriesRecordingStatus.SCHEDULED, pvrHandler.getRecordingStatusIfEnable(episode).getSeriesRecordingStatus());
        assertEquals(SingleRecordingStatus.SCHEDULED, status(episode));
        SeriesRecording series = pvrHandler.getSeriesRecording(episode).blockingFirst();
        // The series holds both the recorded past episode and the newly scheduled future one.
        assertTrue(series.hasCompletedEpisode() && series.hasScheduledEpisode());

        // Cancelling the series removes the scheduled episode but keeps the completed recording.
        pvrHandler.cancelSeriesRecording(episode).blockingAwait();
        assertEquals(SingleRecordingStatus.NONE, status(episode));
        assertEquals(SingleRecordingStatus.COMPLETED, status(recorded));

        // Deleting the series removes its completed recordings too, so afterwards none is left.
        pvrHandler.deleteSeriesRecording(series).blockingAwait();
        assertEquals(SingleRecordingStatus.NONE, status(recorded));
        assertFalse(pvrHandler.getSeriesRecording(episode).blockingFirst().hasCompletedEpisode());
    }

    @Test
    public void recordingsListTheRecordedLatestFirstBeforeTheScheduledSeries() throws Exception {
        // Past non-episode broadcasts, in the order the guide lists them. At least two are needed.
        List<Broadcast> past = guide.stream().filter(b -> b.isPast() && !b.isEpisode()).collect(Collectors.toList());
        // The last two entries are used, and the row must list the later one first.
        Broadcast earlier = past.get(past.size() - 2);
        Broadcast latest = past.get(past.size() - 1);
        recordedAtTheBackend(earlier);
        recordedAtTheBackend(latest);
        pvrHandler.scheduleSeriesRecording(details(b -> b.isFuture() && b.isEpisode())).blockingAwait();
        Broadcast single = details(b -> b.isFuture() && !b.isEpisode());
        pvrHandler.scheduleRecording(single).blockingAwait();

        TestObserver<DataSource<BaseContentItem>> list = recordingsRowAfterSync();
        // Emission 1 is the row after the PvrService sync.
        List<BaseContentItem> row = list.values().get(1).getList();
        assertEquals(latest.getId(), row.get(0).getId());
        assertEquals(earlier.getId(), row.get(1).getId());
        // The third entry starts in the future, which shows that recorded items come before
        // scheduled ones.
        assertTrue(((Recording) row.get(2)).getRecordingStart() > System.currentTimeMillis());
        // then the scheduled ones, the soonest first, the single one among them
        List<Long> scheduled = row.subList(2, row.size()).stream().map(r -> ((Recording) r).getRecordingStart()).collect(Collectors.toList());
        // The scheduled part must equal its own sorted copy, meaning start times ascend; starts of
        // 14:00 followed by 13:00 would fail.
        assertEquals(scheduled.stream().sorted().collect(Collectors.toList()), scheduled);
        assertTrue(row.stream().anyMatch(r -> r.getId().equals(single.getId())));
        list.dispose();
    }
}
