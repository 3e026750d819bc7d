/*
 * Stands in for the operator's backend (control center config, SSO, catalogue, account, playback
 * and billing), which cannot be had here. It runs in-process on 127.0.0.1 at a port chosen when it
 * starts; the app reaches it only through the control-center preference:
 *
 *   BackendServer server = BackendServer.start();
 *   ClaroSharedPreferencesUtils.putControlCenterUrl(context, server.controlCenterUrl());
 *
 * The app then loads <controlCenterUrl>/api/config/v2, whose api_config.routes name every route
 * key of the app's Retrofit services with a URL back at this server.
 */
package tv.caldelio.stubs.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/**
 * Owns one Store, a JDK HttpServer and an in-memory FTP server, all on the loopback address; the
 * constructor builds and wires them, start() starts both and records the FTP port, and stop()
 * shuts them down. The public methods below change the store's state (paid items, token links,
 * session expiry) or read uploaded files.
 */
public final class BackendServer {

    /** Path under which the control center answers; the app appends /api/config/v2. */
    static final String CONTROL_CENTER_PATH = "/control-center";

    /** Route key (as the app writes it, <key>) to path on this server. */
    static final Map<String, String> ROUTES = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps this order, which routes() and anything iterating ROUTES see; the
        // map is static, so every server in the JVM shares it.
        ROUTES.put("login", "/api/sso/login");
        ROUTES.put("logout", "/api/sso/logout");
        ROUTES.put("token", "/api/sso/token");
        ROUTES.put("account", "/api/account");
        // {id} segments are path parameters that handlers read with req.param("id").
        ROUTES.put("account_user_likes", "/api/account/likes/{id}");
        ROUTES.put("favorites", "/api/account/favorites/{id}");
        ROUTES.put("bookmark", "/api/account/bookmarks/{id}");
        ROUTES.put("devices", "/api/account/devices");
        ROUTES.put("contracts", "/api/account/contracts");
        ROUTES.put("update_contracts", "/api/account/contracts/default");
        // The PIN routes carry an {id} segment that the PIN handlers never read.
        ROUTES.put("verify_pin", "/api/account/pin/{id}/verify");
        ROUTES.put("change_pin", "/api/account/pin/{id}/change");
        ROUTES.put("reset_pin", "/api/account/pin/{id}/reset");
        ROUTES.put("ftp_credentials", "/api/account/ftp");
        ROUTES.put("geolocation", "/api/account/geolocation");
        ROUTES.put("subscription_packages", "/api/subscriptions");
        ROUTES.put("subscription_packages_by_channel", "/api/subscriptions/channel/{id}");
        ROUTES.put("subscription_packages_by_vod", "/api/subscriptions/vod/{id}");
        ROUTES.put("subscription_details", "/api/subscriptions/details/{id}");
        ROUTES.put("tv_channel_index", "/api/tv/channels");
        ROUTES.put("tv_asset_content_rights", "/api/tv/rights");
        ROUTES.put("tv_program_index", "/api/tv/programs");
        ROUTES.put("tv_program_detail", "/api/tv/programs/{id}");
        ROUTES.put("tv_program_persons", "/api/tv/programs/{id}/persons");
        ROUTES.put("tv_program_search", "/api/search/programs");
        ROUTES.put("content_providers", "/api/tv/providers");
        ROUTES.put("last_seen_channels", "/api/tv/last-seen");
        ROUTES.put("vod_asset_index", "/api/vod/assets");
        ROUTES.put("vod_asset_details", "/api/vod/assets/{id}");
        ROUTES.put("vod_asset_persons", "/api/vod/assets/{id}/persons");
        ROUTES.put("vod_asset_content_rights", "/api/vod/assets/{id}/rights");
        ROUTES.put("vod_series_details", "/api/vod/series/{id}");
        ROUTES.put("vod_asset_binge", "/api/vod/binge");
        ROUTES.put("vod_search", "/api/search/vod");
        ROUTES.put("vod_search_autocomplete", "/api/search/vod/autocomplete");
        ROUTES.put("mixed_content", "/api/content/mixed");
        ROUTES.put("highlights", "/api/content/highlights");
        ROUTES.put("reco_similar_content", "/api/reco/similar/{id}");
        ROUTES.put("reco_by_tags", "/api/reco/tags");
        ROUTES.put("reco_random", "/api/reco/random");
        ROUTES.put("reco_lists", "/api/reco/lists");
        ROUTES.put("reco_popular", "/api/reco/popular");
        ROUTES.put("live_playback", "/api/playback/live");
        ROUTES.put("vod_playback", "/api/playback/vod");
        ROUTES.put("heartbeat", "/api/playback/heartbeat");
        ROUTES.put("stop_playback", "/api/playback/stop");
        ROUTES.put("vod_purchase", "/api/billing/purchase");
        ROUTES.put("vod_purchased_titles", "/api/billing/purchased-titles");
        // {language} is a path parameter, served by CatalogHandlers.translations.
        ROUTES.put("translation", "/api/translations/{language}");
        ROUTES.put("login_qr", "/qr/login.png");
        ROUTES.put("sign_up_qr", "/qr/sign-up.png");
        // Runs after the puts above, so the recording keys come last in iteration order.
        RecordingHandlers.addRoutes(ROUTES);
    }

    private final HttpServer http;
    private final ExecutorService executor;
    /**
     * One store shared by every handler class and by the public methods below.
     */
    private final Store store;
    private final String baseUrl;
    /**
     * The operator's log storage, where the secret page uploads the logs: MockFtpServer's FTP
     * server on 127.0.0.1 at a free port, files kept in memory, every user's account, /logs for
     * their folders.
     */
    private final FakeFtpServer ftp = new FakeFtpServer() {
        {
            // The anonymous subclass's initializer replaces the socket factory so the FTP control
            // socket binds only the loopback address, with a backlog of 50.
            serverSocketFactory = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }
    };

    private BackendServer() throws IOException {
        store = new Store();
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        // Users' upload folders go under /logs, matching the root_folder that ftpCredentials hands
        // out.
        files.add(new DirectoryEntry("/logs"));
        ftp.setFileSystem(files);
        // Port 0 lets the FTP server pick a free port when it starts; start() reads it back.
        ftp.setServerControlPort(0);
        // Each user known to the store at this point gets an FTP account with the same name and
        // password, matching what ftpCredentials returns; users added later get none.
        store.users.values().forEach(u -> ftp.addUserAccount(new UserAccount(Store.str(u, "username"), Store.str(u, "password"), "/")));
        // Port 0 asks for a free port, and a backlog of 0 leaves the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
        // Set before wire so handlers such as ftpCredentials see it.
        store.baseUrl = baseUrl;
        Router router = new Router(store);
        wire(router);
        http.createContext("/", router);
        // Up to eight requests run at once; daemon threads do not keep the JVM alive after the
        // caller finishes.
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        // Must come before start(), since HttpServer rejects a new executor once it has started.
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            // The HTTP server starts first; the FTP port is only known after ftp.start, so
            // store.ftpPort stays 0 until the line after it.
            server.http.start();
            server.ftp.start();
            server.store.ftpPort = server.ftp.getServerControlPort();
            return server;
        } catch (IOException e) {
            // An IOException from building or starting the servers comes out unchecked, so callers
            // need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. http://127.0.0.1:43121 */
    public String baseUrl() {
        return baseUrl;
    }

    /**
     * The value for the app's control-center preference
     * (ClaroSharedPreferencesUtils.putControlCenterUrl); the app appends /api/config/v2.
     */
    public String controlCenterUrl() {
        return baseUrl + CONTROL_CENTER_PATH;
    }

    /** The route keys served, with the URL each points at. */
    public Map<String, String> routes() {
        Map<String, String> out = new LinkedHashMap<>();
        // Each path is prefixed with this server's base URL; placeholders such as {id} stay in the
        // values, and the returned copy cannot be modified.
        ROUTES.forEach((k, v) -> out.put(k, baseUrl + v));
        return Collections.unmodifiableMap(out);
    }

    /**
     * Billing: marks a VOD item (or its series, a rent product id or a package id) paid. From then on its
     * content rights answer it entitled and a purchase of it is confirmed.
     */
    public void markPaid(String itemId) {
        // Any id is accepted as given; nothing checks that it names a known item.
        store.paid.add(itemId);
    }

    /** The phone's part of the QR login: links a token shown on the screen to this user. */
    public void linkToken(String token, String username) {
        // The token must be one issued by GET token and not yet validated, since validation
        // removes it; otherwise get gives null and addProperty throws NullPointerException.
        store.tokens.get(token).addProperty("username", username);
    }

    /** Ends every session as the server's session timeout would; the SSO auto-login still knows them. */
    public void expireSessions() {
        // Zeroing the expiry keeps every session in store.sessions, which is why autoLogin can
        // still find them.
        store.sessions.values().forEach(s -> s.expires = 0);
    }

    /** The contents of the files uploaded by FTP into this folder (e.g. /logs/u1001/ana). */
    public List<String> ftpFiles(String folder) {
        List<String> out = new ArrayList<>();
        // Only file entries are read, so subfolders are skipped; contents are decoded as UTF-8.
        for (Object entry : ftp.getFileSystem().listFiles(folder)) {
            if (entry instanceof FileEntry file) {
                try {
                    out.add(new String(file.createInputStream().readAllBytes(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return out;
    }

    public void stop() {
        // FTP first, then HTTP with no grace delay, then the worker threads are interrupted.
        ftp.stop();
        http.stop(0);
        executor.shutdownNow();
    }

    private void wire(Router r) {
        CatalogHandlers c = new CatalogHandlers(store, ROUTES);
        AccountHandlers a = new AccountHandlers(store);
        RecordingHandlers recordings = new RecordingHandlers(store, ROUTES);
        // PlaybackHandlers gets the recording handlers as well as the store.
        PlaybackHandlers p = new PlaybackHandlers(store, recordings);

        // The control-center config path is registered directly and has no ROUTES key.
        r.add("GET", CONTROL_CENTER_PATH + "/api/config/v2", false, c::config);
        r.add("GET", ROUTES.get("translation"), false, c::translations);
        r.add("GET", "/images/{name}", false, c::image);
        r.add("GET", ROUTES.get("login_qr"), false, c::image);
        r.add("GET", ROUTES.get("sign_up_qr"), false, c::image);
        r.add("GET", "/streams/{kind}/{id}", false, c::stream);

        // The third argument is true for routes whose handlers read req.session without a null
        // check; login, token and geolocation stay false because they accept signed-out callers.
        r.add("POST", ROUTES.get("login"), false, a::login);
        // The same path serves sign-in by POST and cookie auto-login by GET, told apart by method;
        // the token path does likewise.
        r.add("GET", ROUTES.get("login"), false, a::autoLogin);
        r.add("POST", ROUTES.get("logout"), true, a::logout);
        r.add("GET", ROUTES.get("token"), false, a::newToken);
        r.add("POST", ROUTES.get("token"), false, a::validateToken);
        r.add("GET", ROUTES.get("geolocation"), false, a::geolocation);
        r.add("GET", ROUTES.get("account"), true, a::account);
        r.add("POST", ROUTES.get("account"), true, a::saveAccount);
        r.add("POST", ROUTES.get("account_user_likes"), true, a::changeLikes);
        r.add("DELETE", ROUTES.get("account_user_likes"), true, a::changeLikes);
        r.add("GET", ROUTES.get("favorites"), true, a::favourites);
        r.add("POST", ROUTES.get("favorites"), true, a::changeFavourites);
        r.add("DELETE", ROUTES.get("favorites"), true, a::changeFavourites);
        r.add("GET", ROUTES.get("bookmark"), true, a::bookmarks);
        r.add("GET", ROUTES.get("devices"), true, a::devices);
        r.add("DELETE", ROUTES.get("devices"), true, a::removeDevices);
        r.add("PUT", ROUTES.get("devices"), true, a::updateDevice);
        r.add("GET", ROUTES.get("contracts"), true, a::contracts);
        r.add("PUT", ROUTES.get("update_contracts"), true, a::updateContracts);
        r.add("POST", ROUTES.get("verify_pin"), true, a::verifyPin);
        r.add("POST", ROUTES.get("change_pin"), true, a::changePin);
        r.add("POST", ROUTES.get("reset_pin"), true, a::resetPin);
        r.add("POST", ROUTES.get("ftp_credentials"), true, a::ftpCredentials);
        r.add("GET", ROUTES.get("subscription_packages"), true, a::subscriptions);
        r.add("GET", ROUTES.get("subscription_packages_by_channel"), true, a::packagesForChannel);
        r.add("GET", ROUTES.get("subscription_packages_by_vod"), true, a::packagesForVod);
        r.add("GET", ROUTES.get("subscription_details"), true, a::subscriptionDetails);

        r.add("GET", ROUTES.get("tv_channel_index"), false, c::channels);
        r.add("GET", ROUTES.get("content_providers"), false, c::contentProviders);
        r.add("GET", ROUTES.get("last_seen_channels"), true, c::lastSeenChannels);
        r.add("GET", ROUTES.get("tv_program_index"), false, c::programIndex);
        r.add("GET", ROUTES.get("tv_program_detail"), false, c::programDetail);
        r.add("GET", ROUTES.get("tv_program_persons"), false, c::programPersons);
        r.add("GET", ROUTES.get("tv_program_search"), false, c::programSearch);
        r.add("GET", ROUTES.get("vod_asset_index"), false, c::vodIndex);
        r.add("GET", ROUTES.get("vod_asset_details"), false, c::vodDetails);
        r.add("GET", ROUTES.get("vod_asset_persons"), false, c::vodPersons);
        r.add("GET", ROUTES.get("vod_series_details"), false, c::seriesDetails);
        r.add("GET", ROUTES.get("vod_asset_binge"), false, c::binge);
        r.add("GET", ROUTES.get("vod_search"), false, c::vodSearch);
        r.add("GET", ROUTES.get("vod_search_autocomplete"), false, c::vodAutocomplete);
        r.add("GET", ROUTES.get("mixed_content"), false, c::mixedContent);
        r.add("GET", ROUTES.get("highlights"), false, c::highlights);
        r.add("GET", ROUTES.get("reco_similar_content"), false, c::similar);
        r.add("GET", ROUTES.get("reco_by_tags"), false, c::byTags);
        r.add("GET", ROUTES.get("reco_random"), false, c::random);
        r.add("GET", ROUTES.get("reco_lists"), false, c::lists);
        r.add("GET", ROUTES.get("reco_popular"), false, c::popular);

        r.add("POST", ROUTES.get("tv_asset_content_rights"), true, p::channelRights);
        r.add("GET", ROUTES.get("vod_asset_content_rights"), true, p::vodRights);
        r.add("POST", ROUTES.get("live_playback"), true, p::livePlayback);
        r.add("POST", ROUTES.get("vod_playback"), true, p::vodPlayback);
        r.add("GET", ROUTES.get("heartbeat"), true, p::heartbeat);
        r.add("DELETE", ROUTES.get("stop_playback"), true, p::stopPlayback);
        r.add("POST", ROUTES.get("vod_purchase"), true, p::purchase);
        r.add("GET", ROUTES.get("vod_purchased_titles"), true, p::purchasedTitles);
        // Recording routes are added last, after every other route.
        recordings.wire(r);
    }
}
