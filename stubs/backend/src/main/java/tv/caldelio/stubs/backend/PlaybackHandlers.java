/*
 * Stands in for the operator's entitlement, playback-session (stream URLs, DRM, concurrency,
 * heartbeat, bookmarks) and billing APIs, which cannot be had here. Rights come from the user's
 * packages and from what a test marked paid; a purchase call itself never pays.
 */
package tv.caldelio.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static tv.caldelio.stubs.backend.Router.Reply;
import static tv.caldelio.stubs.backend.Router.Req;
import static tv.caldelio.stubs.backend.Router.error;
import static tv.caldelio.stubs.backend.Router.ok;
import static tv.caldelio.stubs.backend.Store.now;
import static tv.caldelio.stubs.backend.Store.str;

final class PlaybackHandlers {

    /** Streams one user may have open at once, over all of its sessions. */
    static final int MAX_STREAMS = 2;

    private final Store store;

    PlaybackHandlers(Store store) {
        this.store = store;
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
            if (s.user == user) {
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

    /** POST {channel_id, type: TV|CATCHUP|STARTOVER, content_id}: a live, catch-up or start-over stream. */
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
     * POST {product_id}: billing. Answers 402 (unpaid) and grants nothing unless the product's
     * title was marked paid by a test; then the purchase is confirmed.
     */
    Reply purchase(Req req) {
        String productId = String.valueOf(str(req.jsonObject(), "product_id"));
        JsonObject item = null;
        if (productId.startsWith("rent-")) {
            item = store.vod.get(productId.substring(5));
        }
        if (item == null) {
            return error(404, "ERR_PRODUCT_NOT_FOUND", "Unknown product " + productId);
        }
        if (!store.isPaid(item)) {
            return error(402, "ERR_PAYMENT_REQUIRED", "The payment for " + productId + " was not received");
        }
        return ok();
    }
}
