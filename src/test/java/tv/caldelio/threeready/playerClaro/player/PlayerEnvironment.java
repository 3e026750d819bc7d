package tv.caldelio.threeready.playerClaro.player;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import tv.caldelio.lib.di.Components;
import tv.caldelio.stubs.tvinput.TvInputHost;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.generic.model.InputServiceInfo;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.player.inputservices.OttInputService;

/**
 * The player's surroundings in a test: a stream server on loopback (a 90 s DASH VOD with audio and
 * subtitles in en and pt, and a page in no stream format), the TV input host, the OTT input and the
 * wrapper registered as ClaroComponentsInitializer registers them, and in place of the data layer's
 * components a config without a Youbora account (as the backend serves it) and a middleware
 * handler with fixed facts.
 */
public final class PlayerEnvironment implements AutoCloseable {
    static final String MPD = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
            + " mediaPresentationDuration=\"PT1M30S\"><Period>"
            + "<AdaptationSet id=\"v\" contentType=\"video\"><Representation bandwidth=\"3000000\"/></AdaptationSet>"
            + "<AdaptationSet id=\"a-en\" contentType=\"audio\" lang=\"en\" codecs=\"ec-3\"/>"
            + "<AdaptationSet id=\"a-pt\" contentType=\"audio\" lang=\"pt\" codecs=\"mp4a.40.2\"/>"
            + "<AdaptationSet id=\"s-en\" contentType=\"text\" lang=\"en\"/>"
            + "<AdaptationSet id=\"s-pt\" contentType=\"text\" lang=\"pt\"/>"
            + "</Period></MPD>";

    private final HttpServer server;

    /** The stream server alone, for the app whose own components are registered. */
    public PlayerEnvironment() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/vod.mpd", MPD);
        serve("/page.html", "<html><body>not a stream</body></html>");
        server.start();
    }

    public PlayerEnvironment(Application app) throws IOException {
        this();
        TvInputHost.install(app);
        Components.registerInstance(new Gson().fromJson("{}", AppConfig.class));
        Components.registerInstance(new MwHandler() {
            public Completable applySystemUpdate() { return Completable.complete(); }
            public Single<String> getAndroidSerialNumber() { return Single.just("serial"); }
            public Single<String> getMiddlewareVersion() { return Single.just("1"); }
            public Single<Boolean> isTimeSet() { return Single.just(true); }
            public Completable waitTimeSet() { return Completable.complete(); }
        });
        Components.<InputServiceInfo>registerSingletonProvider(InputServiceInfo.class,
                () -> new InputServiceInfo(new ComponentName(app, OttInputService.class)));
        Components.<ClaroPlayerWrapper>registerSingletonProvider(ClaroPlayerWrapper.class, () -> new ClaroPlayerWrapper(app));
    }

    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until the condition holds (the manifest loads on a thread of its own). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
