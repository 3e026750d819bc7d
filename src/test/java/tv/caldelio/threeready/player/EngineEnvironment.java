package tv.caldelio.threeready.player;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.tv.TvView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.playerClaro.player.ClaroControlFactory;
import tv.caldelio.threeready.playerClaro.player.PlayerEnvironment;

/**
 * The playback engine in a test: the data side and the backend stand-in (signed in as ana), the
 * player side with the TV input host, the control factory registered and the manager built and
 * created as ClaroComponentsInitializer and the player fragment do, on a TV view of its own. A
 * recording callback collects what the engine reports.
 */
public final class EngineEnvironment implements AutoCloseable {
    public final ClaroDataEnvironment data;
    public final PlayerEnvironment player;
    public final Application app;
    public final TvView tvView;
    public final PlaybackManager manager;
    public final Recorder recorder = new Recorder();

    public EngineEnvironment() throws Exception {
        app = org.robolectric.RuntimeEnvironment.getApplication();
        player = new PlayerEnvironment(app);
        data = ClaroDataEnvironment.start();
        Components.get(AccountHandler.class).authenticate("ana", "ana123").blockingAwait();

        // initPlaybackComponents
        Components.registerInstance(new ClaroControlFactory());
        manager = new PlaybackManager(new WeakReference<>(app), Components.get(ControlFactory.class), new CommandFactoryImpl(app));

        // PlayerFragment.onCreateView
        tvView = new TvView(app);
        Components.get(ControlFactory.class).setTvView(tvView);
        manager.onCreate();
        manager.registerCallback(recorder);
    }

    /** Waits, without running the main looper, until the condition holds. */
    public static void waitWithoutLooper(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Override
    public void close() {
        manager.onDestroy();
        player.close();
        data.stop();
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
