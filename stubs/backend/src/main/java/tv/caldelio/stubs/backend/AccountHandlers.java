/*
 * Stands in for the operator's SSO and subscriber-account APIs (sign-in, account settings, PIN,
 * favourites, likes, bookmarks, devices, contracts, subscriptions, QR token, geolocation), which
 * cannot be had here. Sign-in is a plain check of the users and passwords in users.json; every
 * change is kept on the user for the server's lifetime.
 */
package tv.caldelio.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static tv.caldelio.stubs.backend.Router.Reply;
import static tv.caldelio.stubs.backend.Router.Req;
import static tv.caldelio.stubs.backend.Router.collection;
import static tv.caldelio.stubs.backend.Router.error;
import static tv.caldelio.stubs.backend.Router.ok;
import static tv.caldelio.stubs.backend.Router.page;
import static tv.caldelio.stubs.backend.Store.list;
import static tv.caldelio.stubs.backend.Store.now;
import static tv.caldelio.stubs.backend.Store.str;

/**
 * Answers the SSO, account, favourites, likes, bookmarks, device, contract and subscription
 * routes; every handler takes a Router.Req and returns a Reply. Users are live JsonObjects owned
 * by the Store, so reads and writes of their fields lock on the store object. Handlers wired with
 * true in BackendServer.wire read req.session and its user without a null check.
 */
final class AccountHandlers {

    /**
     * Second-precision UTC timestamps; the XXX offset pattern prints a zero offset as Z, so values
     * end in Z rather than +00:00.
     */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
            .withZone(ZoneOffset.UTC);
    /**
     * Formatting an Instant needs a zone, hence withZone; gives the GMT date form used by the
     * cookie Expires attributes below.
     */
    private static final DateTimeFormatter COOKIE_DATE = DateTimeFormatter.RFC_1123_DATE_TIME.withZone(ZoneOffset.UTC);

    /**
     * Shared with the other handler classes; it holds users, sessions, tokens and catalogue, and
     * its monitor is the lock for changes to user objects.
     */
    private final Store store;

    AccountHandlers(Store store) {
        this.store = store;
    }

    // ---- SSO ---------------------------------------------------------------------------------

    /** POST login with {username, password}: opens a session and sets its cookie. */
    Reply login(Req req) {
        JsonObject body = req.jsonObject();
        // A null user means the name and password matched no entry in the store, and the handler
        // answers 401 without opening a session.
        JsonObject user = store.user(str(body, "username"), str(body, "password"));
        if (user == null) {
            return error(401, "ERR_AUTH_INVALID_CREDENTIALS", "Wrong username or password");
        }
        synchronized (store) {
            // Registering mutates the user's devices array, hence the lock; its result is ignored,
            // so a login still succeeds when the device is not listed because the limit is reached
            // or the device id is empty.
            registerDevice(user, req.deviceId());
        }
        // Each successful login opens a fresh session, whose id and expiry go into both the reply
        // body and the cookie.
        return sessionReply(store.openSession(user, req.deviceId()));
    }

    /**
     * GET login: auto-login with the session cookie, also an expired one, opening a new session for
     * its user; refused with ERR_AUTH_AUTOLOGIN without a known one (none, or logged out).
     */
    Reply autoLogin(Req req) {
        String id = Router.cookie(req.exchange, Router.SESSION_COOKIE);
        // store.sessions keeps a session after its expiry (expireSessions only zeroes the time),
        // so an expired cookie still finds its user here; only logout, which removes the entry,
        // makes this refuse.
        Store.Sess known = id == null ? null : store.sessions.get(id);
        if (known == null) {
            return error(401, "ERR_AUTH_AUTOLOGIN", "No session to log in with");
        }
        // The new session is for the old session's user and the current device id; the old entry
        // is not removed here.
        return sessionReply(store.openSession(known.user, req.deviceId()));
    }

    private Reply sessionReply(Store.Sess s) {
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", s.id);
        // s.expires is in epoch seconds (it is formatted with ofEpochSecond below), so subtracting
        // now() gives the seconds left, narrowed to int.
        data.addProperty("expiration", (int) (s.expires - now()));
        data.addProperty("claro_id", str(s.user, "claro_id"));
        // True only when no default contract is set and the user has more than one contract: two
        // contracts and no default give true, one contract gives false.
        data.addProperty("select_default_contract",
                str(s.user, "default_contract_id") == null && s.user.getAsJsonArray("contracts").size() > 1);
        data.addProperty("set_pin", false);
        // The cookie carries the session id and the same expiry as the session, so the client
        // drops it when the session would end.
        return ok(data).header("Set-Cookie", Router.SESSION_COOKIE + "=" + s.id + "; Path=/; Expires=" + COOKIE_DATE.format(Instant.ofEpochSecond(s.expires)) + "; HttpOnly");
    }

    Reply logout(Req req) {
        // Removing the entry also stops autoLogin from reusing this session; the cleared cookie,
        // dated at the epoch, tells the client to drop it.
        store.sessions.remove(req.session.id);
        return ok().header("Set-Cookie", Router.SESSION_COOKIE + "=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
    }

    /** GET token: a QR login token, bound to the caller's user when the caller is signed in. */
    Reply newToken(Req req) {
        JsonObject t = new JsonObject();
        // The first eight characters of a random UUID are the hex digits before its first dash, so
        // tokens are eight upper-case hex characters.
        t.addProperty("token", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        t.addProperty("session", "");
        t.addProperty("auth_type", "qr");
        // A signed-out caller gets an unbound token, which only BackendServer.linkToken can bind
        // later.
        if (req.session != null) {
            t.addProperty("username", str(req.session.user, "username"));
        }
        // The stored token keeps the username; the reply is a copy with it removed, so the bound
        // user is not shown.
        store.tokens.put(str(t, "token"), t);
        JsonObject out = t.deepCopy();
        out.remove("username");
        return ok(out);
    }

    /** POST token {token}: a bound token opens a session for its user; an unbound one is pending. */
    Reply validateToken(Req req) {
        // A missing token field becomes the text "null" through String.valueOf and is looked up
        // like any other key.
        JsonObject t = store.tokens.get(String.valueOf(str(req.jsonObject(), "token")));
        if (t == null) {
            return error(404, "ERR_TOKEN_UNKNOWN", "Unknown token");
        }
        JsonObject user = store.users.get(str(t, "username"));
        // An unbound token stays stored, so it can still be linked and then validated by a later
        // call.
        if (user == null) {
            JsonObject remote = new JsonObject();
            remote.addProperty("message", "Token was not validated.");
            return error(401, "ERR_TOKEN_NOT_VALIDATED", "Token was not validated", remote);
        }
        Store.Sess s = store.openSession(user, req.deviceId());
        // The token is dropped only once it has opened a session, so each bound token logs in
        // once.
        store.tokens.remove(str(t, "token"));
        JsonObject out = new JsonObject();
        out.addProperty("token", str(t, "token"));
        out.addProperty("session", s.id);
        out.addProperty("auth_type", "qr");
        return ok(out).header("Set-Cookie", Router.SESSION_COOKIE + "=" + s.id + "; Path=/; Expires=" + COOKIE_DATE.format(Instant.ofEpochSecond(s.expires)) + "; HttpOnly");
    }

    /** The signed-in user's region, else the operator's default one. */
    Reply geolocation(Req req) {
        // A geolocation on the user overrides the catalogue default; either is deep-copied so the
        // reply shares no store objects.
        JsonObject geo = req.session != null && req.session.user.has("geolocation")
                ? req.session.user.getAsJsonObject("geolocation")
                : store.catalog.getAsJsonObject("geolocation");
        return ok(geo.deepCopy());
    }

    // ---- account -----------------------------------------------------------------------------

    Reply account(Req req) {
        JsonObject u = req.session.user;
        // Built under the lock because saveAccount edits parental_control and languages in place;
        // the deep copies are detached from the user, and consents is fixed.
        synchronized (store) {
            JsonObject a = new JsonObject();
            a.addProperty("userid", str(u, "userid"));
            a.addProperty("username", str(u, "username"));
            a.addProperty("firstname", str(u, "firstname"));
            a.addProperty("lastname", str(u, "lastname"));
            JsonObject consents = new JsonObject();
            consents.addProperty("privacy_policy", true);
            a.add("consents", consents);
            a.add("parental_control", u.getAsJsonObject("parental_control").deepCopy());
            a.add("languages", u.getAsJsonObject("languages").deepCopy());
            return ok(a);
        }
    }

    /**
     * POST account: {parental_control:{age_restriction}, current_parental_control_pin} changes the
     * rating after a PIN check; {languages:{audio|subtitle|ui}} changes the languages.
     */
    Reply saveAccount(Req req) {
        JsonObject body = req.jsonObject();
        JsonObject u = req.session.user;
        synchronized (store) {
            if (body.has("parental_control")) {
                // The PIN is checked only when parental_control is sent; a failure returns before
                // anything is written, so a request carrying both parts changes neither.
                if (!pinMatches(u, str(body, "current_parental_control_pin"))) {
                    return error(403, "ERR_PIN_INVALID", "The PIN is not correct");
                }
                String age = str(body.getAsJsonObject("parental_control"), "age_restriction");
                JsonObject pc = u.getAsJsonObject("parental_control");
                pc.addProperty("age_restriction", age);
                // A missing rating or "99" disables control: "18" gives enabled true, "99" gives
                // false.
                pc.addProperty("enabled", age != null && !age.equals("99"));
            }
            if (body.has("languages")) {
                JsonObject languages = u.getAsJsonObject("languages");
                // Each sent language key replaces the stored value as given; keys not sent are
                // kept.
                for (var e : body.getAsJsonObject("languages").entrySet()) {
                    languages.add(e.getKey(), e.getValue());
                }
            }
        }
        return ok();
    }

    private static boolean pinMatches(JsonObject user, String pin) {
        // A missing PIN never matches, even for a user whose own PIN is missing.
        return pin != null && pin.equals(str(user, "pin"));
    }

    Reply verifyPin(Req req) {
        synchronized (store) {
            return pinMatches(req.session.user, str(req.jsonObject(), "current_parental_control_pin"))
                    ? ok() : error(403, "ERR_PIN_INVALID", "The PIN is not correct");
        }
    }

    Reply changePin(Req req) {
        JsonObject body = req.jsonObject();
        String newPin = str(body, "new_parental_control_pin");
        synchronized (store) {
            // The current PIN is checked first, so a wrong one answers 403 even when the new PIN
            // is malformed.
            if (!pinMatches(req.session.user, str(body, "current_parental_control_pin"))) {
                return error(403, "ERR_PIN_INVALID", "The PIN is not correct");
            }
            // matches needs the whole string to be four digits: "0042" passes, while "123",
            // "12345" and "12a4" give 400.
            if (newPin == null || !newPin.matches("\\d{4}")) {
                return error(400, "ERR_PIN_FORMAT", "The new PIN must have four digits");
            }
            req.session.user.addProperty("pin", newPin);
        }
        return ok();
    }

    /** Puts the PIN back to the user's initial one. */
    Reply resetPin(Req req) {
        synchronized (store) {
            // initial_pin is never written by these handlers, so every reset restores the same
            // value.
            req.session.user.addProperty("pin", str(req.session.user, "initial_pin"));
        }
        return ok();
    }

    Reply ftpCredentials(Req req) {
        JsonObject u = req.session.user;
        // The account password must be sent again; String.valueOf turns a missing one into "null",
        // compared like any text.
        if (!String.valueOf(str(req.jsonObject(), "password")).equals(str(u, "password"))) {
            return error(403, "ERR_AUTH_INVALID_CREDENTIALS", "Wrong password");
        }
        // This server's FTP server; FTPUploader joins the root folder with the user's folder.
        JsonObject ftp = new JsonObject();
        ftp.addProperty("address", URI.create(store.baseUrl).getHost());
        // store.ftpPort is set by BackendServer.start after the FTP server has picked its port.
        ftp.addProperty("port", String.valueOf(store.ftpPort));
        ftp.addProperty("username", str(u, "username"));
        ftp.addProperty("password", str(u, "password"));
        // One folder per userid under /logs, which BackendServer creates; userid u1001 gives
        // /logs/u1001/.
        ftp.addProperty("root_folder", "/logs/" + str(u, "userid") + "/");
        return ok(ftp);
    }

    // ---- favourites, likes, bookmarks --------------------------------------------------------

    private static Set<String> idSet(JsonObject user, String key) {
        // A LinkedHashSet drops duplicates and keeps stored order, so an id added again keeps its
        // place and new ones go at the end.
        return new LinkedHashSet<>(list(user, key));
    }

    Reply favourites(Req req) {
        List<JsonObject> items = new ArrayList<>();
        synchronized (store) {
            // A copy is reversed so the most recently added favourite comes first without changing
            // the stored list.
            List<String> ids = new ArrayList<>(list(req.session.user, "favorites"));
            java.util.Collections.reverse(ids);
            for (String id : ids) {
                JsonObject v = store.vod.get(id);
                // Ids no longer in the VOD catalogue are skipped, so the total counts only known
                // items.
                if (v != null) {
                    items.add(store.vodOut(v, req.session.user));
                }
            }
        }
        // A negative offset is raised to 0; size is passed on as given. The total handed to
        // collection is the count before paging, e.g. 25 items with offset 20 still report 25.
        int offset = Math.max(0, req.qInt("offset", 0));
        return ok(collection(page(items, offset, req.qInt("size", 20)), offset, items.size()));
    }

    /** POST/DELETE favourites with {content_ids:[...]}; unknown ids are refused. */
    Reply changeFavourites(Req req) {
        boolean add = "POST".equals(req.method);
        JsonElement ids = req.jsonObject().get("content_ids");
        if (ids == null || !ids.isJsonArray()) {
            return error(400, "ERR_BAD_REQUEST", "content_ids is required");
        }
        synchronized (store) {
            Set<String> favourites = idSet(req.session.user, "favorites");
            for (JsonElement e : ids.getAsJsonArray()) {
                String id = e.getAsString();
                // An unknown id returns before the set is written back, so the whole request
                // changes nothing, even for valid ids listed before it.
                if (!store.vod.containsKey(id)) {
                    return Router.assetNotFound(id);
                }
                if (add) {
                    favourites.add(id);
                } else {
                    favourites.remove(id);
                }
            }
            // The edited set replaces the stored array; deleting an id that is not there leaves it
            // as it was.
            req.session.user.add("favorites", Store.strings(favourites));
        }
        return ok(new JsonArray());
    }

    /** POST/DELETE likes with [{id, type}]; answers one ResponseModel per item. */
    Reply changeLikes(Req req) {
        // Unlike favourites, unknown items do not stop the request: each item gets its own
        // envelope, known ones are applied and unknown ones carry ERR_ASSET_NOT_FOUND.
        boolean add = "POST".equals(req.method);
        JsonElement body = req.json();
        if (!body.isJsonArray()) {
            return error(400, "ERR_BAD_REQUEST", "A list of {id, type} is required");
        }
        JsonArray results = new JsonArray();
        synchronized (store) {
            Set<String> likes = idSet(req.session.user, "likes");
            for (JsonElement e : body.getAsJsonArray()) {
                String id = str(e.getAsJsonObject(), "id");
                // Likes accept VOD items, programs and channels, whereas favourites accept VOD
                // items only.
                boolean known = id != null && (store.vod.containsKey(id) || store.program(id) != null
                        || store.channels.containsKey(id));
                JsonObject r = Router.envelope(known);
                if (known) {
                    if (add) {
                        likes.add(id);
                    } else {
                        likes.remove(id);
                    }
                    JsonObject d = new JsonObject();
                    d.addProperty("id", id);
                    r.add("data", d);
                } else {
                    JsonObject err = new JsonObject();
                    err.addProperty("code", "ERR_ASSET_NOT_FOUND");
                    err.addProperty("message", "Unknown content " + id);
                    r.add("err", err);
                }
                results.add(r);
            }
            // The list is rewritten even when no item was known, leaving its content unchanged.
            req.session.user.add("likes", Store.strings(likes));
        }
        return ok(results);
    }

    /**
     * The user's bookmarks, latest first, as {bookmark (seconds), content}; series_id[x] narrows
     * them to one series.
     */
    Reply bookmarks(Req req) {
        String seriesId = null;
        // With several series_id filters the last one wins, and only its first value is used.
        for (Store.Filter f : Store.Filter.parse(req.qs("filter"))) {
            if (f.key().equals("series_id")) {
                seriesId = f.first();
            }
        }
        List<JsonObject> items = new ArrayList<>();
        synchronized (store) {
            JsonObject marks = req.session.user.getAsJsonObject("bookmarks");
            // Gson's JsonObject keeps insertion order, so the reversed keys list the newest
            // bookmarks first; a bookmark set again for an existing key keeps its first position.
            List<String> ids = new ArrayList<>(marks.keySet());
            java.util.Collections.reverse(ids);
            for (String id : ids) {
                JsonObject v = store.vod.get(id);
                // && binds tighter than ||: an entry is skipped when its item is gone, or when a
                // series filter is set and the item's series_id differs.
                if (v == null || seriesId != null && !seriesId.equals(str(v, "series_id"))) {
                    continue;
                }
                JsonObject b = new JsonObject();
                b.addProperty("bookmark", marks.get(id).getAsInt());
                b.add("content", store.vodOut(v, req.session.user));
                items.add(b);
            }
        }
        int offset = Math.max(0, req.qInt("offset", 0));
        return ok(collection(page(items, offset, req.qInt("size", 20)), offset, items.size()));
    }

    // ---- devices and contracts ---------------------------------------------------------------

    /** Adds the device to the user's list when there is room; returns whether it is listed. */
    private boolean registerDevice(JsonObject user, String deviceId) {
        // An empty or missing device id is never listed.
        if (deviceId == null || deviceId.isEmpty()) {
            return false;
        }
        JsonArray devices = user.getAsJsonArray("devices");
        // A device already listed answers true without counting a new association.
        for (JsonElement d : devices) {
            if (deviceId.equals(str(d.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        // At the limit nothing is added: with max_devices 2 and two devices listed, a third id
        // gives false.
        if (devices.size() >= user.get("max_devices").getAsInt()) {
            return false;
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", deviceId);
        d.addProperty("type", "smart_tv");
        d.addProperty("alias", "Android TV");
        d.addProperty("created_at", ISO.format(Instant.now()));
        devices.add(d);
        // associations counts every device ever added; removeDevices never lowers it, so the
        // remaining associations only fall.
        user.addProperty("associations", user.get("associations").getAsInt() + 1);
        return true;
    }

    private JsonObject devicesOut(JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("devices", user.getAsJsonArray("devices").deepCopy());
        int max = user.get("max_devices").getAsInt();
        int maxAssociations = user.get("max_associations").getAsInt();
        o.addProperty("max_allowed_devices", max);
        o.addProperty("max_association_number", maxAssociations);
        // Clamped at 0: max_associations 3 with 5 associations gives 0, not -2.
        o.addProperty("remaining_association_number", Math.max(0, maxAssociations - user.get("associations").getAsInt()));
        // Always one Store.DAY before now, so the safety period always reads as over.
        o.addProperty("safety_period_expiration_date", ISO.format(Instant.ofEpochSecond(now() - Store.DAY)));
        return o;
    }

    Reply devices(Req req) {
        synchronized (store) {
            return ok(devicesOut(req.session.user));
        }
    }

    /** DELETE devices with [{device_id}]: removes them and answers the remaining list. */
    Reply removeDevices(Req req) {
        JsonElement body = req.json();
        if (!body.isJsonArray()) {
            return error(400, "ERR_BAD_REQUEST", "A list of {device_id} is required");
        }
        synchronized (store) {
            JsonArray devices = req.session.user.getAsJsonArray("devices");
            for (JsonElement e : body.getAsJsonArray()) {
                String id = str(e.getAsJsonObject(), "device_id");
                boolean removed = false;
                // Walking backwards lets removal by index skip nothing, and every entry with the
                // id goes.
                for (int i = devices.size() - 1; i >= 0; i--) {
                    if (str(devices.get(i).getAsJsonObject(), "id").equals(id)) {
                        devices.remove(i);
                        removed = true;
                    }
                }
                // An unknown id answers 404, but devices removed for earlier ids in the same
                // request stay removed.
                if (!removed) {
                    return error(404, "ERR_DEVICE_NOT_FOUND", "Unknown device " + id);
                }
            }
            return ok(devicesOut(req.session.user));
        }
    }

    /** PUT devices with X-Device-Id and {alias, brand}: renames the device, adding it if new. */
    Reply updateDevice(Req req) {
        String alias = str(req.jsonObject(), "alias");
        synchronized (store) {
            JsonObject user = req.session.user;
            // registerDevice also answers false for a missing or empty device id, so that too
            // gives 409 ERR_DEVICE_LIMIT.
            if (!registerDevice(user, req.deviceId())) {
                return error(409, "ERR_DEVICE_LIMIT", "No room for another device");
            }
            for (JsonElement d : user.getAsJsonArray("devices")) {
                // Only alias is read from the body; without it the device is just registered.
                if (req.deviceId().equals(str(d.getAsJsonObject(), "id")) && alias != null) {
                    d.getAsJsonObject().addProperty("alias", alias);
                }
            }
        }
        return ok();
    }

    Reply contracts(Req req) {
        synchronized (store) {
            JsonObject o = new JsonObject();
            o.addProperty("default_contract_id", str(req.session.user, "default_contract_id"));
            o.add("contracts", req.session.user.getAsJsonArray("contracts").deepCopy());
            return ok(o);
        }
    }

    Reply updateContracts(Req req) {
        String id = str(req.jsonObject(), "default_contract_id");
        synchronized (store) {
            for (JsonElement c : req.session.user.getAsJsonArray("contracts")) {
                // The default is set only to an id one of the user's contracts has; a missing id
                // matches none and answers 404.
                if (str(c.getAsJsonObject(), "id").equals(id)) {
                    req.session.user.addProperty("default_contract_id", id);
                    return ok();
                }
            }
        }
        return error(404, "ERR_CONTRACT_NOT_FOUND", "Unknown contract " + id);
    }

    // ---- subscriptions -----------------------------------------------------------------------

    /** A package in the ClaroProductService shape, with its channels and titles. */
    private JsonObject packageOut(JsonObject pkg, JsonObject user) {
        String id = str(pkg, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", str(pkg, "title"));
        o.addProperty("description", str(pkg, "description"));
        o.addProperty("price", pkg.get("price").getAsDouble());
        o.addProperty("currency", str(pkg, "currency"));
        // Ownership sets is_purchased and is_available_for_purchase together, so exactly one of
        // them is true.
        boolean owned = store.hasPackage(user, id);
        o.addProperty("is_purchased", owned);
        o.addProperty("is_available_for_purchase", !owned);
        JsonArray channels = new JsonArray();
        // Channels and titles belong to a package through their own "package" field;
        // channels_number counts the channels found.
        store.channels.values().stream().filter(c -> id.equals(str(c, "package")))
                .forEach(c -> channels.add(store.channelOut(c)));
        o.addProperty("channels_number", channels.size());
        o.add("channels", channels);
        JsonArray contents = new JsonArray();
        store.vod.values().stream().filter(v -> id.equals(str(v, "package")))
                .forEach(v -> contents.add(store.vodOut(v, user)));
        o.add("contents", contents);
        // Owned packages get a window from 30 Store.DAY units back to 335 ahead, 365 in all;
        // packages not owned get 0 for both dates.
        o.addProperty("start_date", owned ? now() - 30 * Store.DAY : 0);
        o.addProperty("end_date", owned ? now() + 335 * Store.DAY : 0);
        o.addProperty("type", str(pkg, "type"));
        o.addProperty("recurring_price", pkg.get("price").getAsDouble());
        // A package without discounted_price reports 0.
        o.addProperty("discounted_price", pkg.has("discounted_price") ? pkg.get("discounted_price").getAsDouble() : 0);
        JsonArray packages = new JsonArray();
        packages.add(number(id));
        o.add("packages", packages);
        return o;
    }

    /** A package's id as the app's products carry it (a number): its place in the catalogue, from 1. */
    private int number(String packageId) {
        // The position in the order store.packages iterates, counted from 1: the third key gives
        // 3, and an unknown id gives 0 because indexOf yields -1.
        return new ArrayList<>(store.packages.keySet()).indexOf(packageId) + 1;
    }

    /** ?is_purchased=true|false, or ?package_id=n (a package's number). */
    Reply subscriptions(Req req) {
        String packageId = req.q("package_id");
        String purchased = req.q("is_purchased");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pkg : store.packages.values()) {
            boolean owned = store.hasPackage(req.session.user, str(pkg, "id"));
            // A package is skipped when package_id is given and is not its number, or when
            // is_purchased is given and differs from ownership. Boolean.parseBoolean reads
            // anything but "true" (any case) as false, so ?is_purchased=yes lists the packages not
            // owned.
            if (packageId != null && !packageId.equals(String.valueOf(number(str(pkg, "id"))))
                    || purchased != null && Boolean.parseBoolean(purchased) != owned) {
                continue;
            }
            out.add(packageOut(pkg, req.session.user));
        }
        // No paging: offset 0 and a total equal to the number listed.
        return ok(collection(out, 0, out.size()));
    }

    Reply packagesForChannel(Req req) {
        JsonObject channel = store.channels.get(req.param("id"));
        if (channel == null) {
            return Router.assetNotFound(req.param("id"));
        }
        return products(str(channel, "package"), req);
    }

    Reply packagesForVod(Req req) {
        JsonObject item = store.vod.get(req.param("id"));
        if (item == null) {
            return Router.assetNotFound(req.param("id"));
        }
        return products(str(store.rightsOwner(item), "package"), req);
    }

    private Reply products(String packageId, Req req) {
        JsonArray products = new JsonArray();
        // A missing or unknown package gives an empty products list rather than an error.
        if (packageId != null && store.packages.containsKey(packageId)) {
            products.add(packageOut(store.packages.get(packageId), req.session.user));
        }
        JsonObject o = new JsonObject();
        o.add("products", products);
        return ok(o);
    }

    Reply subscriptionDetails(Req req) {
        // The path id is the package's key, unlike the numeric package_id that subscriptions
        // filters on.
        JsonObject pkg = store.packages.get(req.param("id"));
        if (pkg == null) {
            return error(404, "ERR_PACKAGE_NOT_FOUND", "Unknown package " + req.param("id"));
        }
        JsonObject o = new JsonObject();
        JsonArray details = new JsonArray();
        details.add(packageOut(pkg, req.session.user));
        o.add("package_details", details);
        return ok(o);
    }
}
