/*
 * Stands in for the operator's control center (remote config, translations) and its catalogue
 * APIs (channels, EPG, VOD, search, recommendations, highlights), which cannot be had here.
 * Answers are worked out from the Store's data files on each call.
 */
package tv.caldelio.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static tv.caldelio.stubs.backend.Router.Reply;
import static tv.caldelio.stubs.backend.Router.Req;
import static tv.caldelio.stubs.backend.Router.collection;
import static tv.caldelio.stubs.backend.Router.ok;
import static tv.caldelio.stubs.backend.Router.page;
import static tv.caldelio.stubs.backend.Store.Filter;
import static tv.caldelio.stubs.backend.Store.list;
import static tv.caldelio.stubs.backend.Store.now;
import static tv.caldelio.stubs.backend.Store.str;

/**
 * Builds every reply from the shared Store and from the route map passed in at construction, and
 * wraps the JSON results with Router's ok, collection and page helpers. Most list replies are cut
 * to size(req): 20 items when no positive size is sent, and at most 1000. The config reply
 * rebuilds api_config.routes from the route map, sorting each key into a group by its name, so
 * that every route points back at this server's baseUrl. Image requests ignore their arguments and
 * always get the same PNG. Stream requests get a manifest whose audio and subtitle sets name no
 * media segments.
 */
final class CatalogHandlers {

    /** A 1x1 transparent PNG for every image URL. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    /** Time filters are applied on their own, not as field filters. */
    private static final Set<String> TIME_KEYS = Store.set("air_time_start", "air_time_end", "time_range");
    private static final int DEFAULT_SIZE = 20;
    private static final int MAX_SIZE = 1000;

    private final Store store;
    private final Map<String, String> routes;

    CatalogHandlers(Store store, Map<String, String> routes) {
        this.store = store;
        this.routes = routes;
    }

    private JsonObject user(Req req) {
        return req.session == null ? null : req.session.user;
    }

    private static int size(Req req) {
        int size = req.qInt("size", DEFAULT_SIZE);
        return size <= 0 ? DEFAULT_SIZE : Math.min(size, MAX_SIZE);
    }

    /** vod_asset_index and mixed_content count offset from 1 (the app sends start + 1). */
    private static int oneBasedOffset(Req req) {
        return Math.max(0, req.qInt("offset", 1) - 1);
    }

    // ---- control center ----------------------------------------------------------------------

    /** The remote config (ConfigResponse) with api_config.routes pointing back at this server. */
    Reply config(Req req) {
        String filter = req.q("customFilters");
        // Its images (world icons, logos) are paths on this server, served as the catalog's images are.
        JsonObject config = JsonParser.parseString(Store.read("config.json").toString()
                .replace("\"/images/", "\"" + store.baseUrl + "/images/")).getAsJsonObject();
        List<String> operators = list(config, "operators");
        if (filter != null && filter.startsWith("operator_id[")) {
            String operator = filter.substring("operator_id[".length(), filter.length() - 1);
            if (!operators.isEmpty() && !operators.contains(operator)) {
                return Router.error(404, "ERR_CONFIG_NOT_FOUND", "No config for operator " + operator);
            }
        }
        config.remove("operators");
        JsonObject api = new JsonObject();
        api.addProperty("config_id", "stub-" + (filter == null ? "default" : filter));
        api.addProperty("page_size", DEFAULT_SIZE);
        api.addProperty("purchase_category", "rentals");
        JsonObject groups = new JsonObject();
        routes.forEach((key, path) -> {
            String group = groupOf(key);
            if (!groups.has(group)) {
                groups.add(group, new JsonObject());
            }
            groups.getAsJsonObject(group).addProperty(key, store.baseUrl + path);
        });
        api.add("routes", groups);
        config.add("api_config", api);
        return ok(config);
    }

    private static String groupOf(String key) {
        if (key.endsWith("_qr")) {
            return "Config";
        }
        if (key.startsWith("tv_") || key.equals("content_providers") || key.equals("last_seen_channels")) {
            return "tv";
        }
        if (key.startsWith("vod_") || key.startsWith("reco_") || key.equals("mixed_content") || key.equals("highlights")) {
            return "vod";
        }
        if (key.endsWith("playback") || key.equals("heartbeat")) {
            return "playback";
        }
        return key.equals("translation") ? "system" : "account";
    }

    /** ClaroTranslationResponse: {"data": {KEY: text}} for one language. */
    Reply translations(Req req) {
        String language = req.param("language").toLowerCase();
        JsonObject all = Store.read("translations.json").getAsJsonObject();
        if (!all.has(language)) {
            return Router.error(404, "ERR_LANGUAGE_NOT_FOUND", "No translations for " + language);
        }
        return ok(all.getAsJsonObject(language));
    }

    Reply image(Req req) {
        return new Reply(200, "image/png", PNG);
    }

    /**
     * A minimal DASH manifest standing in for the CDN's streams; a VOD title's lasts its run_length
     * and has its audio and subtitle languages, any other stream audio in pt and en and subtitles in pt.
     * A recording's lasts what is recorded of its broadcast (RecordingHandlers records the air
     * window): from its start up to its end, or up to now while it is still recording; a catch-up's
     * and a start-over's the same of their broadcast.
     */
    Reply stream(Req req) {
        String id = req.param("id").replaceFirst("\\.mpd$", "");
        JsonObject item = "vod".equals(req.param("kind")) ? store.vod.get(id) : null;
        JsonObject recorded = List.of("recording", "catchup", "startover").contains(req.param("kind")) ? store.program(id) : null;
        long seconds = recorded != null
                ? Math.min(recorded.get("air_time_end").getAsLong(), Store.now()) - recorded.get("air_time_start").getAsLong()
                : item != null && item.has("run_length") ? item.get("run_length").getAsLong() : 60;
        StringBuilder sets = new StringBuilder();
        for (String lang : item != null && item.has("audio") ? list(item, "audio") : List.of("pt", "en")) {
            sets.append("<AdaptationSet id=\"audio-").append(lang).append("\" contentType=\"audio\" mimeType=\"audio/mp4\"")
                    .append(" codecs=\"mp4a.40.2\" lang=\"").append(lang).append("\"><Representation id=\"audio-")
                    .append(lang).append("-128k\" bandwidth=\"128000\"/></AdaptationSet>");
        }
        for (String lang : item != null && item.has("subtitles") ? list(item, "subtitles") : List.of("pt")) {
            sets.append("<AdaptationSet id=\"subtitles-").append(lang).append("\" contentType=\"text\"")
                    .append(" mimeType=\"application/ttml+xml\" lang=\"").append(lang).append("\"><Representation id=\"subtitles-")
                    .append(lang).append("-ttml\" bandwidth=\"1000\"/></AdaptationSet>");
        }
        String mpd = "<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                + " mediaPresentationDuration=\"PT" + seconds + "S\" minBufferTime=\"PT2S\""
                + " profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\"><Period id=\"" + req.param("id")
                + "\">" + sets + "</Period></MPD>\n";
        return new Reply(200, "application/dash+xml", mpd.getBytes(StandardCharsets.UTF_8));
    }

    // ---- TV ----------------------------------------------------------------------------------

    Reply channels(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.channels.values()) {
            List<String> regions = list(c, "states");
            String state = req.q("state");
            if (state == null || regions.isEmpty() || regions.contains(state)) {
                out.add(store.channelOut(c));
            }
        }
        out.sort(Comparator.comparingInt(c -> c.get("order_no").getAsInt()));
        return ok(collection(out, 0, out.size()));
    }

    Reply contentProviders(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.catalog.getAsJsonArray("providers")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("logo", store.image("provider-" + str(p, "id")));
            out.add(p);
        }
        return ok(collection(out, 0, out.size()));
    }

    /**
     * The EPG: programs grouped by channel (ClaroEpgItems). Time filters are air_time_start and
     * air_time_end (overlap with that window) or time_range[hours] from now, which always takes
     * the next program too; without one the window is now to 24 hours ahead.
     */
    Reply programIndex(Req req) {
        List<Filter> filters = Filter.parse(req.qs("filter"));
        long now = now();
        long from = now;
        long to = now + Store.DAY;
        boolean nowNext = false;
        List<String> channelIds = new ArrayList<>(store.channels.keySet());
        for (Filter f : filters) {
            switch (f.key()) {
                case "air_time_start" -> from = Store.seconds(f.first());
                case "air_time_end" -> to = Store.seconds(f.first());
                case "time_range" -> {
                    from = now;
                    to = now + (long) (Double.parseDouble(f.first()) * 3600);
                    nowNext = true;
                }
                case "channel_id", "channel" -> channelIds = f.values();
                default -> {
                }
            }
        }
        if (to <= from) {
            to = from + 1;
        }
        int size = req.q("size") == null ? MAX_SIZE : size(req);
        List<Filter> fieldFilters = filters.stream()
                .filter(f -> !TIME_KEYS.contains(f.key()) && !f.key().startsWith("channel")).toList();
        List<JsonObject> epg = new ArrayList<>();
        int count = 0;
        for (String channelId : channelIds) {
            JsonObject channel = store.channels.get(channelId);
            if (channel == null || count >= size) {
                continue;
            }
            List<JsonObject> programs = store.programs(channelId, from, to);
            if (nowNext && programs.size() < 2) {
                // The next ones start after the window: one running past its end is taken already.
                long windowEnd = to;
                programs.addAll(store.programs(channelId, to, to + Store.DAY).stream()
                        .filter(p -> p.get("air_time_start").getAsLong() >= windowEnd).limit(2 - programs.size()).toList());
            }
            programs = Store.filter(programs, fieldFilters, Collections.emptySet());
            programs = programs.subList(0, Math.min(programs.size(), size - count));
            if (programs.isEmpty()) {
                continue;
            }
            count += programs.size();
            JsonObject item = new JsonObject();
            item.addProperty("id", channelId);
            item.addProperty("title", str(channel, "title"));
            item.add("images", store.channelOut(channel).get("images"));
            JsonArray list = new JsonArray();
            programs.forEach(list::add);
            item.add("programs", list);
            epg.add(item);
        }
        return ok(collection(epg, 0, epg.size()));
    }

    Reply programDetail(Req req) {
        JsonObject p = store.program(req.param("id"));
        return p == null ? Router.assetNotFound(req.param("id")) : ok(p);
    }

    Reply programPersons(Req req) {
        JsonObject p = store.program(req.param("id"));
        if (p == null) {
            return Router.assetNotFound(req.param("id"));
        }
        List<JsonObject> people = people(p);
        return ok(collection(people, 0, people.size()));
    }

    private List<JsonObject> people(JsonObject item) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement people = item.get("people");
        if (people != null && people.isJsonArray()) {
            for (JsonElement e : people.getAsJsonArray()) {
                JsonObject person = e.getAsJsonObject().deepCopy();
                person.addProperty("image", store.image("person-" + str(person, "id")));
                out.add(person);
            }
        }
        return out;
    }

    /** Programs from a day back to three days ahead whose text matches the term. */
    Reply programSearch(Req req) {
        String term = req.q("term");
        long now = now();
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (String channelId : store.channels.keySet()) {
            for (JsonObject p : store.programs(channelId, now - Store.DAY, now + 3 * Store.DAY)) {
                if (Store.matchesTerm(p, term) && p.get("air_time_end").getAsLong() > now) {
                    found.putIfAbsent(channelId + "/" + str(p, "title"), p);
                }
            }
        }
        List<JsonObject> all = new ArrayList<>(found.values());
        all.sort(Comparator.comparingLong(p -> p.get("air_time_start").getAsLong()));
        int offset = Math.max(0, req.qInt("offset", 0));
        return ok(collection(page(all, offset, size(req)), offset, all.size()));
    }

    Reply lastSeenChannels(Req req) {
        List<JsonObject> out = new ArrayList<>();
        if (req.session != null) {
            for (String id : list(req.session.user, "last_seen")) {
                JsonObject c = store.channels.get(id);
                if (c != null) {
                    out.add(store.channelOut(c));
                }
            }
        }
        return ok(collection(out, 0, out.size()));
    }

    // ---- VOD ---------------------------------------------------------------------------------

    Reply vodDetails(Req req) {
        String id = req.param("id");
        JsonObject item = store.vod.get(id);
        if (item != null) {
            return ok("series".equals(str(item, "type")) ? tvSeries(store.seriesOut(item, user(req)), id) : store.vodOut(item, user(req)));
        }
        JsonObject tvSeries = tvSeriesOf(id);
        return tvSeries == null ? Router.assetNotFound(id) : ok(tvSeries);
    }

    /** Adds the airings of a series on the channels (ClaroTvCompleteSeries.episodes). */
    private JsonObject tvSeries(JsonObject series, String seriesId) {
        JsonArray airings = new JsonArray();
        long now = now();
        for (String channelId : store.channels.keySet()) {
            for (JsonObject p : store.programs(channelId, now - Store.DAY, now + 3 * Store.DAY)) {
                if (seriesId.equals(str(p, "series_id"))) {
                    airings.add(p);
                }
            }
        }
        series.add("episodes", airings);
        return series;
    }

    /** A series known only from the EPG (programs carrying its series_id). */
    private JsonObject tvSeriesOf(String seriesId) {
        JsonObject series = tvSeries(new JsonObject(), seriesId);
        JsonArray airings = series.getAsJsonArray("episodes");
        if (airings.size() == 0) {
            return null;
        }
        JsonObject first = airings.get(0).getAsJsonObject();
        series.addProperty("id", seriesId);
        series.addProperty("title", str(first, "title"));
        series.addProperty("summary", str(first, "summary"));
        series.add("genres", first.get("genres"));
        series.add("images", first.get("images"));
        series.addProperty("type", "series");
        return series;
    }

    Reply vodPersons(Req req) {
        JsonObject item = store.vod.get(req.param("id"));
        if (item == null) {
            return Router.assetNotFound(req.param("id"));
        }
        List<JsonObject> people = people(item);
        return ok(collection(people, 0, people.size()));
    }

    Reply seriesDetails(Req req) {
        JsonObject series = store.vod.get(req.param("id"));
        if (series == null || !"series".equals(str(series, "type"))) {
            return Router.assetNotFound(req.param("id"));
        }
        return ok(store.seriesOut(series, user(req)));
    }

    /**
     * The VOD catalogue, filtered (type, genre, id, series_id, provider, ...). With
     * collapse_episodes=true, episodes are left out and their series stand in for them.
     */
    Reply vodIndex(Req req) {
        boolean collapse = Boolean.parseBoolean(req.q("collapse_episodes"));
        List<JsonObject> all = store.vodWhere(v -> !collapse || !"episode".equals(str(v, "type")));
        if (!collapse && Filter.parse(req.qs("filter")).stream().noneMatch(f -> f.key().equals("type"))) {
            all.removeIf(v -> "series".equals(str(v, "type")));
        }
        all = Store.filter(all, Filter.parse(req.qs("filter")), Collections.emptySet());
        Store.order(all, req.q("order"));
        int offset = oneBasedOffset(req);
        return ok(collection(out(page(all, offset, size(req)), req), offset, all.size()));
    }

    private List<JsonObject> out(List<JsonObject> items, Req req) {
        List<JsonObject> out = new ArrayList<>();
        items.forEach(i -> out.add(store.vodOut(i, user(req))));
        return out;
    }

    /**
     * Binge watching: with id[x] and series_id[y], the episode of y that follows x (the app
     * pairs a single episode with its rights and offers it as the next one); with only
     * series_id, the series' episodes; with the id of a movie, the other movies, those sharing
     * its genres first (never the movie itself); otherwise the catalogue filtered as given.
     */
    Reply binge(Req req) {
        List<Filter> filters = Filter.parse(req.qs("filter"));
        String after = null;
        String seriesId = null;
        for (Filter f : filters) {
            if (f.key().equals("id")) {
                after = f.first();
            } else if (f.key().equals("series_id")) {
                seriesId = f.first();
            }
        }
        if (seriesId == null && after != null && store.vod.containsKey(after)) {
            seriesId = str(store.vod.get(after), "series_id");
        }
        List<JsonObject> all;
        if (seriesId != null) {
            all = store.episodes(seriesId);
            if (after != null) {
                int at = -1;
                for (int i = 0; i < all.size(); i++) {
                    if (after.equals(str(all.get(i), "id"))) {
                        at = i;
                    }
                }
                all = new ArrayList<>(all.subList(at + 1, Math.min(at + 2, all.size())));
            }
        } else if (after != null && store.vod.containsKey(after)) {
            String self = after;
            List<String> genres = list(store.vod.get(self), "genres");
            all = store.vodWhere(v -> "movie".equals(str(v, "type")) && !self.equals(str(v, "id")));
            all.sort(mostSharedGenresFirst(genres));
        } else {
            all = Store.filter(store.vodWhere(v -> !"series".equals(str(v, "type"))), filters, Collections.emptySet());
        }
        int offset = Math.max(0, req.qInt("offset", 0));
        int size = req.q("size") == null ? 0 : size(req);
        return ok(collection(out(page(all, offset, size), req), offset, all.size()));
    }

    /** VOD search by term; type[movie] or type[series,episode] narrows it. */
    Reply vodSearch(Req req) {
        String term = req.q("term");
        List<JsonObject> all = store.vodWhere(v -> Store.matchesTerm(v, term));
        all = Store.filter(all, Filter.parse(req.qs("filter")), Collections.emptySet());
        all.sort(Comparator.comparingInt(store::popularity).reversed());
        int offset = Math.max(0, req.qInt("offset", 0));
        return ok(collection(out(page(all, offset, size(req)), req), offset, all.size()));
    }

    Reply vodAutocomplete(Req req) {
        String term = Store.fold(req.q("term"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : store.vod.values()) {
            if (!term.isEmpty() && Store.fold(str(v, "title")).startsWith(term)) {
                JsonObject s = new JsonObject();
                s.addProperty("id", str(v, "id"));
                s.addProperty("title", str(v, "title"));
                s.addProperty("type", str(v, "type"));
                out.add(s);
            }
        }
        return ok(collection(page(out, 0, size(req)), 0, out.size()));
    }

    /**
     * Mixed content by ids (id[a,b,c], in that order) or by filters, with order; items keep
     * their own type: movie, episode, series or program.
     */
    Reply mixedContent(Req req) {
        List<Filter> filters = Filter.parse(req.qs("filter"));
        List<String> ids = filters.stream().filter(f -> f.key().equals("id") || f.key().equals("ids"))
                .flatMap(f -> f.values().stream()).toList();
        List<JsonObject> all = new ArrayList<>();
        if (!ids.isEmpty()) {
            for (String id : ids) {
                JsonObject item = resolve(id, req);
                if (item != null) {
                    all.add(item);
                }
            }
        } else {
            all = Store.filter(store.vodWhere(v -> !"episode".equals(str(v, "type"))), filters, Collections.emptySet());
            all = out(all, req);
        }
        Store.order(all, req.q("order"));
        int offset = oneBasedOffset(req);
        return ok(collection(page(all, offset, size(req)), offset, all.size()));
    }

    /** A VOD id, a program id, or "now:channel" for what a channel airs now. */
    private JsonObject resolve(String id, Req req) {
        if (store.vod.containsKey(id)) {
            return store.vodOut(store.vod.get(id), user(req));
        }
        if (id.startsWith("now:")) {
            return store.programAt(id.substring(4), now());
        }
        return store.program(id);
    }

    /** Highlights of a page (page_name[HOME]), each valid from start_date to end_date. */
    Reply highlights(Req req) {
        String page = "HOME";
        for (Filter f : Filter.parse(req.qs("filter"))) {
            if (f.key().equals("page_name") && f.first() != null) {
                page = f.first();
            }
        }
        JsonObject all = store.catalog.getAsJsonObject("highlights");
        List<JsonObject> out = new ArrayList<>();
        long now = now();
        for (String id : all.has(page) ? list(all, page) : List.<String>of()) {
            JsonObject item = resolve(id, req);
            if (item != null) {
                item = item.deepCopy();
                long start = item.has("air_time_start") ? item.get("air_time_start").getAsLong() : now - Store.DAY;
                long end = item.has("air_time_end") ? item.get("air_time_end").getAsLong() : now + 30 * Store.DAY;
                item.addProperty("start_date", start);
                item.addProperty("end_date", end);
                out.add(item);
            }
        }
        Integer size = req.q("size") == null ? null : size(req);
        return ok(collection(page(out, 0, size == null ? 0 : size), 0, out.size()));
    }

    // ---- recommendations ---------------------------------------------------------------------

    private List<JsonObject> titles() {
        return store.vodWhere(v -> !"episode".equals(str(v, "type")));
    }

    /** Titles sharing a genre with the given one, most shared genres first. */
    Reply similar(Req req) {
        JsonObject item = store.vod.get(req.param("id"));
        if (item == null) {
            JsonObject program = store.program(req.param("id"));
            if (program == null) {
                return Router.assetNotFound(req.param("id"));
            }
            item = program;
        }
        List<String> genres = list(item, "genres");
        String self = str(store.rightsOwner(item), "id");
        List<JsonObject> all = titles();
        all.removeIf(v -> str(v, "id").equals(self) || list(v, "genres").stream().noneMatch(genres::contains));
        all.sort(mostSharedGenresFirst(genres));
        return ok(collection(out(page(all, 0, size(req)), req), 0, all.size()));
    }

    /** Titles sharing the most of these genres first, then the more popular. */
    private Comparator<JsonObject> mostSharedGenresFirst(List<String> genres) {
        return Comparator.comparingLong((JsonObject v) -> list(v, "genres").stream().filter(genres::contains).count())
                .reversed().thenComparing(Comparator.comparingInt(store::popularity).reversed());
    }

    Reply byTags(Req req) {
        List<JsonObject> all = Store.filter(titles(), Filter.parse(req.qs("filter")), Collections.emptySet());
        all.sort(Comparator.comparingInt(store::popularity).reversed());
        return ok(collection(out(page(all, 0, size(req)), req), 0, all.size()));
    }

    Reply random(Req req) {
        List<JsonObject> all = Store.filter(titles(), Filter.parse(req.qs("filter")), Collections.emptySet());
        Collections.shuffle(all, new Random());
        return ok(collection(out(page(all, 0, size(req)), req), 0, all.size()));
    }

    /** A named editorial list (the type parameter); unknown names give the most popular titles. */
    Reply lists(Req req) {
        JsonObject lists = store.catalog.getAsJsonObject("lists");
        String name = req.q("type");
        List<JsonObject> all = new ArrayList<>();
        if (name != null && lists.has(name)) {
            for (String id : list(lists, name)) {
                if (store.vod.containsKey(id)) {
                    all.add(store.vod.get(id));
                }
            }
        } else {
            all = titles();
            all.sort(Comparator.comparingInt(store::popularity).reversed());
        }
        all = Store.filter(all, Filter.parse(req.qs("filter")), Collections.emptySet());
        return ok(collection(out(page(all, 0, size(req)), req), 0, all.size()));
    }

    /** The most watched titles, with what airs now on the most watched channels, mixed. */
    Reply popular(Req req) {
        List<JsonObject> all = Store.filter(titles(), Filter.parse(req.qs("filter")), Collections.emptySet());
        all.sort(Comparator.comparingInt(store::popularity).reversed());
        List<JsonObject> out = out(page(all, 0, size(req)), req);
        List<String> channels = new ArrayList<>(store.channels.keySet());
        channels.sort(Comparator.comparingInt((String c) -> store.plays.getOrDefault(c, 0)).reversed());
        for (String c : channels.subList(0, Math.min(3, channels.size()))) {
            JsonObject p = store.programAt(c, now());
            if (p != null) {
                out.add(p);
            }
        }
        return ok(collection(out, 0, out.size()));
    }
}
