/*
 * Robolectric tests that drive the started app's recording pages end to end, from the guide of
 * channel c01 to the recording player and back to deletion. Each test signs in first, then picks
 * broadcasts with broadcast(), and creates past recordings straight at the backend over HTTP with
 * recordedAtTheBackend(). It then opens pages through the navigator, finds cards with card() or
 * texts on screen, and waits with waitFor. Results are checked against the
 * PlaybackDetailsManager's URL and data, or against the PVR status that status() reads.
 */
package tv.caldelio.threeready.ui.pvr;

import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.click;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.focused;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.signedIn;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.texts;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.waitFor;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.view.ModularPageView;
import tv.caldelio.threeready.ui.player.PlayerUiJobsTest;
import tv.caldelio.threeready.ui.pvr.fragment.RecordingPlayerFragment;

/** Recordings through the started app's own pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class RecordingPagesJobsTest {

    /** The first broadcast of c01 in the guide around now that matches, with its details. */
    private static Broadcast broadcast(Predicate<Broadcast> which) throws Exception {
        // The window runs 12 hours either side of now, 24 hours in all. Each candidate costs one
        // blocking details request, and the first match in guide order wins.
        long now = System.currentTimeMillis();
        for (Broadcast b : Components.get(TvProxy.class).getChannelIntervalBroadcasts(now - 12 * 3600_000L, now + 12 * 3600_000L, "c01")) {
            Broadcast details = Components.get(TvHandler.class).getBroadcastDetails(b.getId()).blockingFirst();
            if (which.test(details)) {
                return details;
            }
        }
        // Reached when no broadcast in the window passes the predicate, for example when c01 has
        // no past broadcast that is not an episode.
        throw new AssertionError("no such broadcast on c01");
    }

    /** Records a past broadcast at the backend, as the operator records what the app cannot. */
    private static void recordedAtTheBackend(String user, String password, Broadcast broadcast) throws Exception {
        // The login request carries no cookie, so null is passed for it; the JSON body is built by
        // string concatenation.
        HttpURLConnection login = post(StartedApp.BACKEND.routes().get("login"), null,
                "{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}");
        // Only the part before the first ';' is kept, dropping the cookie attributes: "sid=abc;
        // Path=/" becomes "sid=abc". If the header is missing, this throws and the test fails.
        String session = login.getHeaderField("Set-Cookie").split(";")[0];
        HttpURLConnection recording = post(StartedApp.BACKEND.routes().get("recordings"), session,
                "{\"channel_id\":\"" + broadcast.getChannelId() + "\",\"program_id\":\"" + broadcast.getProgramId() + "\"}");
        // getResponseCode is what sends the request and reads the status. Any status other than
        // 200 fails the test.
        if (recording.getResponseCode() != 200) {
            throw new AssertionError("not recorded: " + recording.getResponseCode());
        }
    }

    /**
     * The response is left unread here, so the caller's getResponseCode or getHeaderField
     * completes the exchange. setDoOutput must come before getOutputStream, or writing the body
     * fails.
     */
    private static HttpURLConnection post(String url, String cookie, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    /** The first card on screen whose bound item matches. */
    private static View card(View view, Predicate<Object> which) {
        // The view itself is checked before its children. Only a shown direct child of a
        // RecyclerView can be a card, since only that parent can hand back its view holder.
        if (view.getParent() instanceof RecyclerView && view.isShown()) {
            RecyclerView.ViewHolder holder = ((RecyclerView) view.getParent()).getChildViewHolder(view);
            // Only ItemBridgeAdapter's presenter holders expose the bound item that the predicate
            // tests.
            if (holder instanceof ItemBridgeAdapter.PresenterViewHolder && which.test(((ItemBridgeAdapter.PresenterViewHolder) holder).getItem())) {
                return view;
            }
        }
        // The search is depth-first in child order. The instanceof check in the loop condition
        // skips leaf views, so the search ends at them.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = card(((ViewGroup) view).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        // Null means no matching card is on screen yet, and waitFor then polls again.
        return null;
    }

    /**
     * Any exception from the proxy becomes an AssertionError, failing the test from inside the
     * waitFor predicates.
     */
    private static SingleRecordingStatus status(Broadcast broadcast) {
        try {
            return Components.get(PvrProxy.class).getRecordingStatus(broadcast).getSingleRecordingStatus();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Covers a recording's page and its playback, the series page's episode list and series
     * deletion, then a single recording's deletion through its confirmation dialog.
     */
    @Test
    public void seriesPageListsItsEpisodesThenSeriesAndSingleRecordingsAreDeleted() throws Exception {
        StartedApp started = signedIn("carla", "carla123");
        // This picks three broadcasts: a past non-episode to record singly, a future episode to
        // seed the series, and a past episode of that same series to appear as a completed one.
        Broadcast single = broadcast(b -> b.isPast() && !b.isEpisode());
        Broadcast episode = broadcast(b -> b.isFuture() && b.isEpisode());
        Broadcast recordedEpisode = broadcast(b -> b.isPast() && episode.getSeriesId().equals(b.getSeriesId()));
        recordedAtTheBackend("carla", "carla123", single);
        recordedAtTheBackend("carla", "carla123", recordedEpisode);

        // The TV page's recordings row lists the recording; its card opens the recording's page.
        started.navigator.showHome(HomeFragment.SelectedMenu.TV, false);
        // A one-element array lets the lambda below store the card it finds.
        View[] card = new View[1];
        waitFor(started, () -> {
            // Scrolled down to the row, as the remote's down key does.
            ModularPageView page = ReflectionHelpers.getField(started.navigator.getContentFragment(), "modularPageView");
            // The adapter can be null before the page has loaded, so the loop guards against it
            // and the poll simply retries.
            ArrayObjectAdapter modules = page.getOwnAdapter();
            for (int i = 0; modules != null && i < modules.size(); i++) {
                if ("tv_recordings".equals(((ModuleData) modules.get(i)).getModuleConfig().getModuleId())) {
                    page.setSelectedPosition(i);
                }
            }
            // The assignment inside the expression keeps the found card for the click, and waitFor
            // repeats until it is non-null.
            return (card[0] = card(page,
                    item -> item instanceof Recording && single.getId().equals(((Recording) item).getId()))) != null;
        });
        card[0].performClick();
        waitFor(started, () -> started.navigator.getContentFragment() instanceof BroadcastDetailsFragment
                && ((BroadcastDetailsFragment) started.navigator.getContentFragment()).isOpenedFor(single.getProgramId()));
        // Its watch button plays the recording's stream in the recording player.
        waitFor(started, () -> focused("Assistir") && texts().contains("Apagar"));
        // The centre key acts on the focused watch button that the previous wait confirmed.
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        PlaybackDetailsManager manager = Components.get(PlaybackDetailsManager.class);
        // The expected stream URL is the backend base plus "/streams/recording/", the recording id
        // and ".mpd".
        waitFor(started, () -> started.navigator.getContentFragment() instanceof RecordingPlayerFragment
                && (StartedApp.BACKEND.baseUrl() + "/streams/recording/" + single.getId() + ".mpd").equals(manager.getPlaybackUrl())
                && single.getId().equals(manager.getRecordingPlayerData().getId()));
        PvrHandler pvrHandler = Components.get(PvrHandler.class);
        // blockingAwait returns only once scheduling completes, so the series exists for the
        // lookup below.
        pvrHandler.scheduleSeriesRecording(episode).blockingAwait();

        // The series recording page lists its episodes; its delete removes the series.
        SeriesRecording series = pvrHandler.getSeriesRecording(episode).blockingFirst();
        started.navigator.showSeriesRecordingDetailPage(series, false);
        // More than one distinct "T1:E<n>" title means at least two episodes are listed on the
        // page.
        waitFor(started, () -> RecordingButtonsJobTest.onScreen(started, "Gerenciar gravação")
                && texts().stream().filter(t -> t.matches("T1:E\\d+ Novela das Sete")).distinct().count() > 1);
        click("Gerenciar gravação");
        waitFor(started, () -> texts().contains("Apagar série"));
        click("Apagar série");
        waitFor(started, () -> texts().contains("Sim"));
        click("Sim");
        // A NONE status for the completed episode shows the series delete also removed its
        // recorded episodes.
        waitFor(started, () -> status(recordedEpisode) == SingleRecordingStatus.NONE);

        // The single recording is deleted as its page's delete button does, confirmed in the dialog.
        Recording recording = Components.get(PvrProxy.class).getRecordings().stream()
                .filter(r -> single.getId().equals(r.getId())).findFirst().get();
        // This call only raises the confirmation dialog; the deletion happens after "Sim" is
        // clicked below.
        Components.get(RecordingActionHelper.class).deleteRecording(recording, true, false);
        waitFor(started, () -> texts().contains("Sim"));
        click("Sim");
        waitFor(started, () -> status(single) == SingleRecordingStatus.NONE);
    }

    /**
     * The series page's watch button, labelled with the completed episode's number, plays that
     * episode in the recording player.
     */
    @Test
    public void seriesPageWatchButtonPlaysTheRecordedEpisode() throws Exception {
        StartedApp started = signedIn("carla", "carla123");
        Broadcast episode = broadcast(b -> b.isFuture() && b.isEpisode());
        Broadcast recordedEpisode = broadcast(b -> b.isPast() && episode.getSeriesId().equals(b.getSeriesId()));
        recordedAtTheBackend("carla", "carla123", recordedEpisode);
        PvrHandler pvrHandler = Components.get(PvrHandler.class);
        pvrHandler.scheduleSeriesRecording(episode).blockingAwait();
        // Opened as the TV page's recordings row opens it; its watch button plays the completed
        // episode's stream from the backend, an hour long as the episode, in the recording player.
        started.navigator.showSeriesRecordingDetailPage(pvrHandler.getSeriesRecording(episode).blockingFirst(), true);
        // The label is built from the episode's numbers: season 1, episode 3 gives "Assistir
        // T1:E3".
        String watch = "Assistir T" + recordedEpisode.getSeasonNumber() + ":E" + recordedEpisode.getEpisodeNumber();
        waitFor(started, () -> RecordingButtonsJobTest.onScreen(started, watch));
        click(watch);
        PlaybackDetailsManager manager = Components.get(PlaybackDetailsManager.class);
        // The duration must equal end minus start, so a one-hour episode gives 3,600,000 ms.
        waitFor(started, () -> started.navigator.getContentFragment() instanceof RecordingPlayerFragment
                && manager.inPlaybackState(PlaybackState.Started)
                && recordedEpisode.getId().equals(manager.getRecordingPlayerData().getId())
                && manager.getExclusiveDetails().getDuration() == recordedEpisode.getEnd() - recordedEpisode.getStart()
                && texts().contains("Novela das Sete"));
        // Delegates the check that the played time advances to the player tests' shared helper.
        PlayerUiJobsTest.playedTimeFollowsThePlayback(started);
    }
}
