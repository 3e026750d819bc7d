/*
 * Tests the config job. ConfigService is driven with an UPDATE_CONFIG intent through the
 * environment's handle helper, after which ConfigHandler reports whether its config is cached or
 * local, and Session holds the routes. Several tests send requests through the app's OkHttp
 * client. Their URLs use a route key in angle brackets, with optional bracketed params, and the
 * client resolves that key into a real path. A recording interceptor captures the resolved request
 * and answers it locally. Other tests cover the fallback to the bundled config, translations and
 * fonts loaded by started services, the internet check after a failed request, and the product
 * MIME type.
 */
package tv.caldelio.threeready.data.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.log.ConfigLog;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.claro.config.ClaroConfigHandler;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.OkHttpClientWrapper;
import tv.caldelio.threeready.data.claro.utils.ClaroSharedPreferencesUtils;
import tv.caldelio.threeready.data.generic.DynamicUrlParseException;
import tv.caldelio.threeready.data.generic.Session;

@RunWith(RobolectricTestRunner.class)
public class ConfigJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A prepared rule, not a started one: each test runs updateConfig itself, and some repoint the
     * control center first.
     */
    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.prepared();

    /**
     * Every state reported to listener is appended in order, so a test can assert the exact
     * sequence.
     */
    private final List<Boolean> states = new ArrayList<>();
    /** Held here: the checkers keep their listeners weakly. */
    private final ConnectivityStateChangeReceiver.OnStateChangedListener listener = states::add;

    /**
     * The intent names ConfigService explicitly, and the environment helper hands it to that
     * service.
     */
    private void updateConfig() {
        ClaroDataEnvironment.handle(ConfigService.class, new Intent("intent.action.UPDATE_CONFIG", null, app, ConfigService.class));
    }

    @Test
    public void updateConfigCachesTheControlCenterConfigAndItsRoutes() throws Exception {
        updateConfig();

        // A successful update leaves the wrapper Cached, and the route stored in Session must
        // equal the backend's route for the same key.
        assertEquals(ConfigLog.ConfigSource.Cached, Components.get(ConfigHandler.class).getConfigWrapper().getType());
        assertEquals(env.backend.routes().get("tv_channel_index"), Session.getSession("tv_channel_index").get(app, null));
        // a route with a path param, through the app's own Retrofit service
        assertEquals(200, Components.get(ClaroRetrofitAdapter.class).getTranslationService()
                .getTranslations("en", "operator_id[claro]").execute().code());
    }

    @Test
    public void configFallsBackToTheBundledConfigUnlessCachedOrForcedLocal() throws Exception {
        ConfigHandler configHandler = Components.get(ConfigHandler.class);
        // the control center does not answer this path: nothing is cached
        ClaroSharedPreferencesUtils.putControlCenterUrl(app, env.backend.baseUrl() + "/none");
        // initialize runs after each URL change so the handler uses the new URL on the following
        // update; here the update fails and the source is the bundled Local config.
        Components.get(ClaroConfigHandler.class).initialize();
        updateConfig();
        assertEquals(ConfigLog.ConfigSource.Local, configHandler.getConfigWrapper().getType());

        // Back on the real control center, the same two steps now give a Cached config.
        ClaroSharedPreferencesUtils.putControlCenterUrl(app, env.backend.controlCenterUrl());
        Components.get(ClaroConfigHandler.class).initialize();
        updateConfig();
        assertEquals(ConfigLog.ConfigSource.Cached, configHandler.getConfigWrapper().getType());

        // The localConfig setting alone switches the source back to Local; no new update is run.
        Settings.localConfig.put(app, true);
        assertEquals(ConfigLog.ConfigSource.Local, configHandler.getConfigWrapper().getType());
    }

    @Test
    public void routesWithAMissingParamOrAnExtraSegmentAreRefused() throws Exception {
        updateConfig();
        OkHttpClient client = Components.get(OkHttpClientWrapper.class).getOkHttpClient();
        // The first path lacks the language param the translation route needs, and the second has
        // an extra segment before the route key; each must make the client throw
        // DynamicUrlParseException, and the empty catch is the expected outcome.
        for (String path : new String[]{"<translation>", "a/<translation>[language:en]"}) {
            try {
                client.newCall(new Request.Builder().url("https://dummy.com/" + path).build()).execute();
                fail(path + " must be refused");
            } catch (DynamicUrlParseException expected) {
            }
        }
    }

    @Test
    public void translationsAndFontsLoad() throws Exception {
        updateConfig();
        // test() subscribes before the started services are run, so the translations only complete
        // once that service work has happened.
        TestObserver<Map<String, Map<String, String>>> translations = Components.get(ConfigHandler.class).getTranslations().test();
        ClaroDataEnvironment.runStartedServices();
        translations.assertComplete();
        // The received values serve as the failure message, so a failed check shows what arrived.
        assertTrue(translations.values().toString(), translations.values().get(0).get("en").size() > 0);
        assertNotNull(Components.get(ConfigHandler.class).getFontConfigs().blockingFirst()[0]);
    }

    @Test
    public void requestsCarryTheClientHeadersAndTheControlCenterKey() throws Exception {
        updateConfig();
        // The URL is changed after the update, so the expected key follows this URL when the
        // request is sent, not the URL used for the update.
        ClaroSharedPreferencesUtils.putControlCenterUrl(app, "https://stage-center.example");
        Settings.userId.put(app, "u1");
        List<Request> sent = new ArrayList<>();
        OkHttpClient client = recordingClient(sent);

        // The recording interceptor sits after the app's own interceptors, so it sees the headers
        // already added and the route already resolved.
        client.newCall(new Request.Builder().url("https://dummy.com/<tv_channel_index>").build()).execute();

        assertEquals("ClaroDASH", sent.get(0).header("User-Agent"));
        assertEquals("YOUR_STAGE_API_KEY", sent.get(0).header("x-api-key"));
        assertEquals("u1", sent.get(0).header("x-user-id"));
    }

    @Test
    public void aFailedRequestStartsTheInternetCheck() throws Exception {
        InternetChecker checker = Components.get(InternetChecker.class);
        checker.addStateChangedListener(listener);
        // Nothing listens on loopback port 1, so the config request fails and that failure starts
        // the internet check.
        ClaroSharedPreferencesUtils.putControlCenterUrl(app, "http://127.0.0.1:1");
        Components.get(ClaroConfigHandler.class).initialize();

        updateConfig();
        // The wait is up to 100 × 50 ms, idling the main looper each time so results posted there
        // reach the listener.
        for (int i = 0; i < 100 && states.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the host has no /system/bin/ping, so the check finds no internet
        assertEquals(List.of(false), states);
        assertFalse(checker.isInternetAvailable());
    }

    @Test
    public void theProductUriHasItsMimeType() {
        // The resolver's type for the product URI must equal the contract's mimeType for that
        // table.
        assertEquals(BaseContract.mimeType(ConfigContract.Product.class),
                app.getContentResolver().getType(ConfigContract.Product.CONTENT_URI));
    }

    @Test
    public void aPathParamValueWithSlashQuestionMarkOrHashStaysOneSegment() throws Exception {
        updateConfig();
        List<Request> sent = new ArrayList<>();
        OkHttpClient client = recordingClient(sent);

        // The id is percent-encoded inside the bracket param; the client decodes it into one path
        // segment, so the slash, question mark and hash neither split the path nor start a query
        // or fragment.
        client.newCall(new Request.Builder().url("https://dummy.com/<vod_asset_details>[id:a%2Fb%3Fc%23d]").build()).execute();

        // The vod_asset_details route resolves to api/vod/assets followed by the id.
        assertEquals(List.of("api", "vod", "assets", "a/b?c#d"), sent.get(0).url().pathSegments());
    }

    /** The app's client, with the requests it would send recorded into sent and answered 204. */
    private static OkHttpClient recordingClient(List<Request> sent) {
        // newBuilder keeps the app client's settings and interceptors, and addInterceptor appends
        // this one after them.
        return Components.get(OkHttpClientWrapper.class).getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    // The interceptor builds the 204 reply itself and never calls chain.proceed,
                    // so no connection is opened.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(204).message("").body(ResponseBody.create("", null)).build();
                }).build();
    }
}
