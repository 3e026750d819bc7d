/*
 * Stands in for the operator's entitlement, playback-session (stream URLs, DRM, concurrency,
 * heartbeat, bookmarks) and billing APIs, which cannot be had here. Rights come from the user's
 * packages and from what a test marked paid; a purchase call itself never pays. A confirmed rent
 * is kept on the user (rentals) and counts against the user's rent_limit from users.json.
 */
package tv.caldelio.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static tv.caldelio.stubs.backend.Router.Reply;
import static tv.caldelio.stubs.backend.Router.Req;
import static tv.caldelio.stubs.backend.Router.error;
import static tv.caldelio.stubs.backend.Router.ok;
import static tv.caldelio.stubs.backend.Store.now;
import static tv.caldelio.stubs.backend.Store.str;

final class PlaybackHandlers {

    /** How long a rent entitles its user. */
    static final long RENT_SECONDS = 2 * Store.DAY;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
            .withZone(ZoneOffset.UTC);

    /** Streams one user may have open at once, over all of its sessions. */
    static final int MAX_STREAMS = 2;

    private final Store store;
    private final RecordingHandlers recordings;

    PlaybackHandlers(Store store, RecordingHandlers recordings) {
        this.store = store;
        this.recordings = recordings;
    }

    /** POST {channel_ids:[...], state, city}: one ClaroContentRights per channel. */
    Reply channelRights(Req req) {
        JsonElement ids = req.jsonObject().get("channel_ids");
        if (ids == null || !ids.isJsonArray()) {
            return error(400, "ERR_BAD_REQUEST", "channel_ids is required");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : ids.getAsJsonArray()) {
            String id = e.getAsString();
            JsonObject channel = store.channels.get(id);
            JsonObject r = new JsonObject();
            r.addProperty("channel_id", id);
            if (channel == null) {
                r.addProperty("can_watch", false);
                JsonObject err = new JsonObject();
                err.addProperty("code", "ERR_CHANNEL_NOT_FOUND");
                err.addProperty("message", "Unknown channel " + id);
                r.add("err", err);
            } else {
                boolean can = store.canWatchChannel(req.session.user, channel);
                r.addProperty("can_watch", can);
                r.addProperty("message", can ? "OK" : "Not in your packages");
            }
            out.add(r);
        }
        return ok(out);
    }

    /** GET rights of a VOD item: its variants (can_watch, products) and the user's bookmark. */
    Reply vodRights(Req req) {
        JsonObject item = store.vod.get(req.param("id"));
        if (item == null) {
            return Router.assetNotFound(req.param("id"));
        }
        JsonObject o = new JsonObject();
        synchronized (store) {
            o.add("variants", store.variants(item, req.session.user));
            JsonObject marks = req.session.user.getAsJsonObject("bookmarks");
            o.addProperty("bookmark", marks.has(str(item, "id")) ? marks.get(str(item, "id")).getAsLong() : 0);
        }
        return ok(o);
    }

    private int openStreams(JsonObject user) {
        int n = 0;
        for (Store.Sess s : store.sessions.values()) {
            // The streams of an ended session end with it.
            if (s.user == user && s.expires >= now()) {
                n += s.playbacks.size();
            }
        }
        return n;
    }

    /** Opens a playback session for the item, replacing one the session had open. */
    private Reply open(Req req, String itemId, String kind) {
        synchronized (store) {
            Store.Sess s = req.session;
            s.playbacks.clear();
            if (openStreams(s.user) >= MAX_STREAMS) {
                return error(409, "ERR_CONCURRENT_STREAMS", "Too many streams open for this account");
            }
            s.playbacks.put(itemId, now());
            store.plays.merge(itemId, 1, Integer::sum);
        }
        JsonObject info = new JsonObject();
        info.addProperty("manifest", store.baseUrl + "/streams/" + kind + "/" + itemId + ".mpd");
        info.addProperty("token", "drm-" + req.session.id.substring(0, 8) + "-" + itemId);
        info.addProperty("license_url", store.baseUrl + "/drm/license");
        info.addProperty("private_data", "{\"userId\":\"" + str(req.session.user, "userid") + "\"}");
        info.addProperty("is_vos", false);
        return ok(info);
    }

    /**
     * POST {channel_id, type: TV|CATCHUP|STARTOVER|RECORDING, content_id}: a live, catch-up or
     * start-over stream, or the stream of one of the user's recordings that has started.
     */
    Reply livePlayback(Req req) {
        JsonObject body = req.jsonObject();
        String channelId = str(body, "channel_id");
        JsonObject channel = channelId == null ? null : store.channels.get(channelId);
        if (channel == null) {
            return Router.assetNotFound(String.valueOf(channelId));
        }
        if (!store.canWatchChannel(req.session.user, channel)) {
            return error(403, "ERR_NOT_ENTITLED", "The channel is not in your packages");
        }
        String type = String.valueOf(str(body, "type"));
        if (type.equals("RECORDING")) {
            String recordingId = String.valueOf(str(body, "content_id"));
            JsonObject recording = recordings.recording(req, recordingId);
            if (recording == null || !channelId.equals(str(recording, "channel_id"))) {
                return Router.assetNotFound(recordingId);
            }
            if (recording.get("recording_start").getAsLong() > now()) {
                return error(403, "ERR_RECORDING_NOT_STARTED", "This recording has not started yet");
            }
            return open(req, recordingId, "recording");
        }
        if (type.equals("CATCHUP") || type.equals("STARTOVER")) {
            JsonObject program = store.program(String.valueOf(str(body, "content_id")));
            if (program == null || !channelId.equals(str(program, "channel_id"))) {
                return Router.assetNotFound(String.valueOf(str(body, "content_id")));
            }
            long now = now();
            boolean ended = program.get("air_time_end").getAsLong() < now;
            if (!program.get("is_replayable").getAsBoolean() || type.equals("CATCHUP") && !ended
                    || program.get("air_time_start").getAsLong() > now) {
                return error(403, "ERR_REPLAY_NOT_ALLOWED", "This program cannot be replayed");
            }
            return open(req, str(program, "id"), type.toLowerCase());
        }
        synchronized (store) {
            JsonObject user = req.session.user;
            List<String> seen = new ArrayList<>(Store.list(user, "last_seen"));
            seen.remove(channelId);
            seen.add(0, channelId);
            user.add("last_seen", Store.strings(seen.subList(0, Math.min(10, seen.size()))));
        }
        return open(req, channelId, "live");
    }

    /** POST {content_id: variant id, type: VOD}. */
    Reply vodPlayback(Req req) {
        String variant = String.valueOf(str(req.jsonObject(), "content_id"));
        String itemId = variant.endsWith("-hd") ? variant.substring(0, variant.length() - 3) : variant;
        JsonObject item = store.vod.get(itemId);
        if (item == null || "series".equals(str(item, "type"))) {
            return Router.assetNotFound(variant);
        }
        if (!store.canWatchVod(req.session.user, item)) {
            return error(403, "ERR_NOT_ENTITLED", "Subscribe or rent this title to watch it");
        }
        return open(req, itemId, "vod");
    }

    /** GET heartbeat: keeps the open playback session alive; none open answers 404. */
    Reply heartbeat(Req req) {
        return req.session.playbacks.isEmpty()
                ? error(404, "ERR_NO_PLAYBACK_SESSION", "No playback session is open")
                : ok();
    }

    /** DELETE {type, id, bookmark (s), play_time (s)}: closes the session, keeping VOD bookmarks. */
    Reply stopPlayback(Req req) {
        JsonObject body = req.jsonObject();
        String id = String.valueOf(str(body, "id"));
        synchronized (store) {
            req.session.playbacks.remove(id);
            JsonObject item = store.vod.get(id);
            if ("VOD".equalsIgnoreCase(str(body, "type")) && item != null && body.has("bookmark")) {
                long position = body.get("bookmark").getAsLong();
                JsonObject marks = req.session.user.getAsJsonObject("bookmarks");
                marks.remove(id);
                long length = item.has("run_length") ? item.get("run_length").getAsLong() : 0;
                if (position > 0 && (length == 0 || position < length * 95 / 100)) {
                    marks.addProperty(id, position);
                }
            }
        }
        return ok();
    }

    /**
     * POST {product_id}: billing. A rent beyond the user's rent_limit (rentals still running)
     * answers 498. Else it answers 402 (unpaid) and grants nothing unless the product's title was
     * marked paid by a test; then the purchase is confirmed and kept as a rental of the user.
     * A package id subscribes: unpaid unless the package was marked paid, then the user's.
     * A buy (EST) product is unpaid unless its title was marked paid; then the title is owned.
     */
    Reply purchase(Req req) {
        String productId = String.valueOf(str(req.jsonObject(), "product_id"));
        JsonObject item = null;
        if (productId.startsWith("rent-")) {
            item = store.vod.get(productId.substring(5));
        }
        if (productId.startsWith("buy-") && store.vod.containsKey(productId.substring(4))) {
            return store.isPaid(store.vod.get(productId.substring(4))) ? ok()
                    : error(402, "ERR_PAYMENT_REQUIRED", "The payment for " + productId + " was not received");
        }
        if (item == null && !store.packages.containsKey(productId)) {
            return error(404, "ERR_PRODUCT_NOT_FOUND", "Unknown product " + productId);
        }
        synchronized (store) {
            JsonObject user = req.session.user;
            if (item == null) {
                if (!store.paid.contains(productId)) {
                    return error(402, "ERR_PAYMENT_REQUIRED", "The payment for " + productId + " was not received");
                }
                if (!store.hasPackage(user, productId)) {
                    user.getAsJsonArray("packages").add(productId);
                }
                return ok();
            }
            if (activeRentals(user).size() >= user.get("rent_limit").getAsInt()) {
                return error(498, "ERR_RENT_LIMIT", "The rent limit of this account was reached");
            }
            if (!store.isPaid(item)) {
                return error(402, "ERR_PAYMENT_REQUIRED", "The payment for " + productId + " was not received");
            }
            user.getAsJsonObject("rentals").addProperty(productId, now() + RENT_SECONDS);
        }
        return ok();
    }

    /** Product id to entitlement end (seconds) of the user's rentals that have not ended. */
    private static List<Map.Entry<String, JsonElement>> activeRentals(JsonObject user) {
        List<Map.Entry<String, JsonElement>> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("rentals").entrySet()) {
            if (e.getValue().getAsLong() > now()) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * GET purchased titles: the user's running rentals (the entitlements that came from
     * purchases) in the app's ClaroPurchasedTitlesResponse shape, {"Titles":{"Title":[...]}}.
     */
    Reply purchasedTitles(Req req) {
        JsonArray titles = new JsonArray();
        synchronized (store) {
            for (Map.Entry<String, JsonElement> rental : activeRentals(req.session.user)) {
                JsonObject item = store.vod.get(rental.getKey().substring(5));
                JsonObject t = new JsonObject();
                t.addProperty("id", str(item, "id"));
                t.addProperty("Name", str(item, "title"));
                t.addProperty("ShortSynopsis", str(item, "summary"));
                t.addProperty("LongSynopsis", str(item, "description"));
                t.addProperty("DurationInSeconds", item.get("run_length").getAsLong());
                t.addProperty("ProductionDate", str(item, "release_year"));
                JsonObject picture = new JsonObject();
                picture.addProperty("Value", store.image("poster-" + str(item, "id")));
                picture.addProperty("Type", "Poster");
                t.add("Pictures", wrap("Picture", picture));
                t.addProperty("IsAdult", false);
                JsonObject product = new JsonObject();
                product.addProperty("id", rental.getKey());
                product.addProperty("EntitlementEnd", ISO.format(Instant.ofEpochSecond(rental.getValue().getAsLong())));
                JsonObject content = new JsonObject();
                content.add("Products", wrap("Product", product));
                t.add("Contents", wrap("Content", content));
                titles.add(t);
            }
        }
        JsonObject out = new JsonObject();
        JsonObject list = new JsonObject();
        list.add("Title", titles);
        out.add("Titles", list);
        return ok(out);
    }

    /** {name: [element]}, the list shape of the title format. */
    private static JsonObject wrap(String name, JsonObject element) {
        JsonArray a = new JsonArray();
        a.add(element);
        JsonObject o = new JsonObject();
        o.add(name, a);
        return o;
    }
}
