package tv.caldelio.threeready.player;

import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.stubs.backend.BackendServer;
import tv.caldelio.stubs.tvinput.TvInputHost;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.app.App;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * The engine as the app runs it: the real App (ClaroComponentsInitializer registers the
 * PlaybackDetailsManager with its ReportPlugin, the ClaroControlFactory, OttInputService and
 * ClaroPlayerWrapper), the config loaded from the backend stand-in, MainActivity created with
 * its PlayerFragment (which hands the TV view to the control factory, creates the media session
 * and the manager), then signed in as ana. A recording callback collects what the manager reports.
 */
public final class EngineEnvironment implements AutoCloseable {
    public final App app;
    public final BackendServer backend;
    public final MainActivity activity;
    public final PlaybackDetailsManager manager;
    public final Recorder recorder = new Recorder();

    public EngineEnvironment() throws Exception {
        ClaroDataEnvironment data = ClaroDataEnvironment.started().start();
        app = data.app;
        backend = data.backend;
        TvInputHost.install(app);

        // MainActivity's onCreate registers the navigator; the startup flow's player step adds the
        // PlayerFragment, which hands its TV view to the control factory, creates the media
        // session and the manager. The flow itself (run from onStart) is left out: the activity
        // is marked as in the foreground as its onStart does.
        activity = data.activity;
        ReflectionHelpers.setField(activity, "mIsInForeGround", true);
        Components.get(Navigator.class).showPlayerSurface(null);

        Components.get(AccountHandler.class).authenticate("ana", "ana123").blockingAwait();
        manager = Components.get(PlaybackDetailsManager.class);
        manager.registerCallback(recorder);
    }

    /** The movie with its entitlement for the signed-in user, as the details page loads it. */
    public static VodItem movie(String id) {
        VodHandler vodHandler = Components.get(VodHandler.class);
        VodItem movie = vodHandler.getVodMovie(id).blockingFirst();
        movie.updateVariants(vodHandler.getEntitlement(id).blockingFirst(), Collections.emptyList());
        return movie;
    }

    /** Waits, without running the main looper, until the condition holds. */
    public static void waitWithoutLooper(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Override
    public void close() {
        backend.stop();
    }

    /**
     * What the engine reported, in order: "success:<cmd id>", "failure:<cmd id>:<reason>",
     * "event:<event>", and the commands settled.
     */
    public static final class Recorder implements IPlaybackCallback {
        public final List<String> log = new CopyOnWriteArrayList<>();
        public final List<PlaybackCommand> commands = new CopyOnWriteArrayList<>();
        public volatile PlaybackDetails lastDetails;

        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
            lastDetails = details;
            commands.add(command);
            log.add("success:" + command.getId());
        }

        @Override
        public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason, Throwable error) {
            commands.add(command);
            log.add("failure:" + command.getId() + ":" + reason);
        }

        @Override
        public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable source) {
            log.add("event:" + event);
        }

        public boolean has(String entry) {
            return log.contains(entry);
        }

        /** Waits until the command with the id is settled and returns its entry. */
        public String await(long id) throws InterruptedException {
            waitUntil(() -> entry(id) != null);
            return entry(id);
        }

        private String entry(long id) {
            for (String e : log) {
                if (e.equals("success:" + id) || e.startsWith("failure:" + id + ":")) {
                    return e;
                }
            }
            return null;
        }
    }
}
