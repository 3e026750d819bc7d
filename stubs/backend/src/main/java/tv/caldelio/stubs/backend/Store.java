/*
 * Stands in for the operator's content and subscriber databases (channel line-up, EPG, VOD
 * catalogue, subscribers with their devices, contracts, packages and settings), which cannot be
 * had here. Everything comes from the JSON files under resources/backend; programs are laid out
 * from per-channel day schedules on the server's clock, so now/next and the guide always have
 * content. Per-user state lives in memory for the server's lifetime.
 */
package tv.caldelio.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class Store {

    static final long DAY = 86_400L;
    /** Programs are served for this many days either side of now. */
    static final long GUIDE_DAYS = 7;

    final JsonObject catalog;
    final Map<String, JsonObject> channels = new LinkedHashMap<>();
    final Map<String, JsonObject> vod = new LinkedHashMap<>();
    final Map<String, JsonObject> packages = new LinkedHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Sess> sessions = new ConcurrentHashMap<>();
    final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    final Set<String> paid = ConcurrentHashMap.newKeySet();
    final Map<String, Integer> plays = new ConcurrentHashMap<>();
    /** Per channel: the day's schedule as [offset seconds, duration seconds, template index]. */
    private final Map<String, List<long[]>> daySchedules = new LinkedHashMap<>();
    String baseUrl = "";
    /** The port of the log upload's FTP server (BackendServer). */
    int ftpPort;

    /** A signed-in session: the user and the device it was opened from. */
    static final class Sess {
        final String id;
        final JsonObject user;
        final String deviceId;
        /** Not final: BackendServer.expireSessions ends it early, as the server's timeout would. */
        volatile long expires;
        /** Open playback sessions of this session: item id to start time (seconds). */
        final Map<String, Long> playbacks = new ConcurrentHashMap<>();

        Sess(String id, JsonObject user, String deviceId, long expires) {
            this.id = id;
            this.user = user;
            this.deviceId = deviceId;
            this.expires = expires;
        }
    }

    Store() {
        catalog = read("catalog.json").getAsJsonObject();
        for (JsonElement e : catalog.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            channels.put(str(c, "id"), c);
        }
        for (JsonElement e : catalog.getAsJsonArray("vod")) {
            JsonObject v = e.getAsJsonObject();
            vod.put(str(v, "id"), v);
        }
        for (JsonElement e : catalog.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            packages.put(str(p, "id"), p);
        }
        for (JsonElement e : read("users.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            users.put(str(u, "username"), u);
        }
        JsonObject schedules = catalog.getAsJsonObject("schedules");
        for (JsonObject c : channels.values()) {
            JsonArray templates = schedules.getAsJsonArray(str(c, "schedule"));
            List<long[]> day = new ArrayList<>();
            long offset = 0;
            int i = 0;
            while (offset < DAY) {
                JsonObject t = templates.get(i % templates.size()).getAsJsonObject();
                long duration = Math.min(t.get("minutes").getAsLong() * 60, DAY - offset);
                day.add(new long[]{offset, duration, i % templates.size()});
                offset += duration;
                i++;
            }
            daySchedules.put(str(c, "id"), day);
        }
    }

    static JsonElement read(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource backend/" + name);
            }
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray strings(Collection<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        }
        return out;
    }

    // ---- sessions and users -------------------------------------------------------------------

    synchronized Sess openSession(JsonObject user, String deviceId) {
        Sess s = new Sess(UUID.randomUUID().toString(), user, deviceId, now() + DAY);
        sessions.put(s.id, s);
        return s;
    }

    Sess session(String id) {
        if (id == null) {
            return null;
        }
        // An expired session stays known, so that the SSO auto-login can sign its user in again.
        Sess s = sessions.get(id);
        return s != null && s.expires < now() ? null : s;
    }

    JsonObject user(String username, String password) {
        JsonObject u = users.get(username);
        return u != null && password != null && password.equals(str(u, "password")) ? u : null;
    }

    // ---- rights ------------------------------------------------------------------------------

    boolean hasPackage(JsonObject user, String packageId) {
        return packageId != null && user != null && list(user, "packages").contains(packageId);
    }

    boolean canWatchChannel(JsonObject user, JsonObject channel) {
        return hasPackage(user, str(channel, "package"));
    }

    /** Product ids under which an item can be bought or subscribed. */
    List<String> productIds(JsonObject item) {
        List<String> ids = new ArrayList<>();
        JsonObject owner = rightsOwner(item);
        if (str(owner, "package") != null) {
            ids.add(str(owner, "package"));
        }
        if (owner.has("rent_price")) {
            ids.add("rent-" + str(owner, "id"));
        }
        if (owner.has("buy_price")) {
            ids.add("buy-" + str(owner, "id"));
        }
        return ids;
    }

    /** Episodes take their rights from their series. */
    JsonObject rightsOwner(JsonObject item) {
        String seriesId = str(item, "series_id");
        JsonObject series = seriesId == null ? null : vod.get(seriesId);
        return series != null ? series : item;
    }

    boolean isPaid(JsonObject item) {
        if (paid.contains(str(item, "id"))) {
            return true;
        }
        JsonObject owner = rightsOwner(item);
        if (paid.contains(str(owner, "id"))) {
            return true;
        }
        return owner.has("rent_price") && paid.contains("rent-" + str(owner, "id"))
                || owner.has("buy_price") && paid.contains("buy-" + str(owner, "id"));
    }

    boolean canWatchVod(JsonObject user, JsonObject item) {
        JsonObject owner = rightsOwner(item);
        return owner.has("free") && owner.get("free").getAsBoolean()
                || hasPackage(user, str(owner, "package"))
                || isPaid(item);
    }

    // ---- programs ----------------------------------------------------------------------------

    /** Programs of a channel overlapping [from, to) (seconds), in time order. */
    List<JsonObject> programs(String channelId, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        List<long[]> day = daySchedules.get(channelId);
        if (day == null) {
            return out;
        }
        long lo = Math.max(from, now() - GUIDE_DAYS * DAY);
        long hi = Math.min(to, now() + GUIDE_DAYS * DAY);
        for (long d = Math.floorDiv(lo, DAY); d * DAY < hi; d++) {
            for (long[] slot : day) {
                long start = d * DAY + slot[0];
                long end = start + slot[1];
                if (end > lo && start < hi) {
                    out.add(program(channelId, start, slot));
                }
            }
        }
        return out;
    }

    /** The program of a channel that airs at the given second. */
    JsonObject programAt(String channelId, long at) {
        List<JsonObject> p = programs(channelId, at, at + 1);
        return p.isEmpty() ? null : p.get(0);
    }

    /** Finds a program by its id ("channel-start") or by the app's channel id + program id. */
    JsonObject program(String id) {
        int dash = id.lastIndexOf('-');
        if (dash <= 0) {
            return null;
        }
        long start;
        try {
            start = Long.parseLong(id.substring(dash + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        String prefix = id.substring(0, dash);
        for (String channelId : channels.keySet()) {
            if (prefix.endsWith(channelId)) {
                JsonObject p = programAt(channelId, start);
                return p != null && p.get("air_time_start").getAsLong() == start ? p : null;
            }
        }
        return null;
    }

    private JsonObject program(String channelId, long start, long[] slot) {
        JsonObject channel = channels.get(channelId);
        JsonObject t = catalog.getAsJsonObject("schedules").getAsJsonArray(str(channel, "schedule"))
                .get((int) slot[2]).getAsJsonObject();
        JsonObject p = t.deepCopy();
        p.remove("minutes");
        String id = channelId + "-" + start;
        p.addProperty("id", id);
        p.addProperty("channel_id", channelId);
        p.addProperty("air_time_start", start);
        p.addProperty("air_time_end", start + slot[1]);
        p.addProperty("run_length", slot[1]);
        p.addProperty("is_catchup", start + slot[1] < now() && channel.has("catchup"));
        p.addProperty("is_replayable", channel.has("catchup"));
        p.addProperty("is_recordable", true);
        p.addProperty("language", str(channel, "language"));
        if (!p.has("type")) {
            p.addProperty("type", "program");
        }
        if (!p.has("description")) {
            p.add("description", p.get("summary"));
        }
        if (p.has("episode_no")) {
            // Each airing of a series template is an episode of its own: the template's number is
            // the first airing's in the guide (GUIDE_DAYS before today), later airings count on.
            List<long[]> day = daySchedules.get(channelId);
            long perDay = day.stream().filter(s -> s[2] == slot[2]).count();
            long before = day.stream().filter(s -> s[2] == slot[2] && s[0] < slot[0]).count();
            long days = Math.floorDiv(start, DAY) - (Math.floorDiv(now(), DAY) - GUIDE_DAYS);
            p.addProperty("episode_no", p.get("episode_no").getAsLong() + days * perDay + before);
        }
        JsonObject images = new JsonObject();
        String picture = image(str(channel, "schedule") + "-" + slot[2]);
        images.addProperty("program", picture);
        images.addProperty("cover_16_9", picture);
        images.add("teaser", strings(List.of(picture)));
        p.add("images", images);
        return p;
    }

    // ---- output shapes -----------------------------------------------------------------------

    String image(String name) {
        return baseUrl + "/images/" + name + ".png";
    }

    JsonObject channelOut(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("schedule");
        o.remove("package");
        o.remove("catchup");
        JsonObject images = new JsonObject();
        images.addProperty("logo", image("logo-" + str(c, "id")));
        images.addProperty("logo_dark", image("logo-" + str(c, "id")));
        o.add("images", images);
        return o;
    }

    /** A VOD item (movie, episode or series) in the app's ClaroVodItem / ClaroSeries shape. */
    JsonObject vodOut(JsonObject item, JsonObject user) {
        JsonObject o = item.deepCopy();
        String id = str(item, "id");
        o.remove("package");
        o.remove("rent_price");
        o.remove("buy_price");
        o.remove("free");
        o.remove("popularity");
        JsonObject images = new JsonObject();
        images.addProperty("cover_2_3", image("poster-" + id));
        images.addProperty("cover_4_3", image("cover-" + id));
        images.addProperty("cover_16_9", image("wide-" + id));
        images.addProperty("gallery_16_9", image("wide-" + id));
        images.add("teaser", strings(List.of(image("wide-" + id))));
        o.add("images", images);
        String seriesId = str(item, "series_id");
        if (seriesId != null && vod.containsKey(seriesId)) {
            JsonObject series = vod.get(seriesId);
            o.addProperty("series_title", str(series, "title"));
            o.addProperty("series_summary", str(series, "summary"));
        }
        if (!"series".equals(str(item, "type"))) {
            o.addProperty("trailer_manifest_url", baseUrl + "/streams/trailer/" + id + ".mpd");
            o.add("variants", variants(item, user));
        }
        return o;
    }

    JsonArray variants(JsonObject item, JsonObject user) {
        JsonObject v = new JsonObject();
        v.addProperty("id", str(item, "id") + "-hd");
        v.addProperty("video", "HD");
        v.addProperty("can_watch", canWatchVod(user, item));
        JsonArray products = products(item, user);
        // Offered under more than one product (a package and a rent), the app lets the user choose.
        v.addProperty("is_multi_purchase", products.size() > 1);
        v.addProperty("is_available_to_download", false);
        v.add("audio_languages", languages(list(item, "audio")));
        v.add("subtitle_languages", languages(list(item, "subtitles")));
        v.add("products", products);
        JsonArray a = new JsonArray();
        a.add(v);
        return a;
    }

    private static JsonArray languages(List<String> codes) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < codes.size(); i++) {
            JsonObject l = new JsonObject();
            l.addProperty("id", codes.get(i));
            l.addProperty("name", codes.get(i));
            l.addProperty("is_preferred", i == 0);
            a.add(l);
        }
        return a;
    }

    /** ClaroProduct entries: the subscription package and, for rentals and sales, the rent and buy (EST) products. */
    JsonArray products(JsonObject item, JsonObject user) {
        JsonArray a = new JsonArray();
        JsonObject owner = rightsOwner(item);
        String packageId = str(owner, "package");
        if (packageId != null && packages.containsKey(packageId)) {
            JsonObject pkg = packages.get(packageId);
            JsonObject p = new JsonObject();
            p.addProperty("id", packageId);
            p.addProperty("title", str(pkg, "title"));
            p.addProperty("description", str(pkg, "description"));
            p.addProperty("type", "SVOD");
            p.addProperty("price", String.format(Locale.ROOT, "%.2f", pkg.get("price").getAsDouble()));
            p.addProperty("recurring_price", String.format(Locale.ROOT, "%.2f", pkg.get("price").getAsDouble()));
            p.addProperty("currency", str(pkg, "currency"));
            p.addProperty("is_purchased", hasPackage(user, packageId));
            a.add(p);
        }
        if (owner.has("rent_price")) {
            JsonObject p = new JsonObject();
            String productId = "rent-" + str(owner, "id");
            p.addProperty("id", productId);
            p.addProperty("title", str(owner, "title"));
            p.addProperty("type", "TVOD");
            p.addProperty("price", String.format(Locale.ROOT, "%.2f", owner.get("rent_price").getAsDouble()));
            p.addProperty("currency", "BRL");
            // When a rent made now would end (epoch seconds), as ClaroProduct.getRentalPeriod reads it.
            p.addProperty("validity_period", now() + 48 * 3600);
            boolean bought = isPaid(item);
            p.addProperty("is_purchased", bought);
            if (bought) {
                p.addProperty("start_date", now());
                p.addProperty("end_date", now() + 48 * 3600);
            }
            a.add(p);
        }
        if (owner.has("buy_price")) {
            JsonObject p = new JsonObject();
            p.addProperty("id", "buy-" + str(owner, "id"));
            p.addProperty("title", str(owner, "title"));
            p.addProperty("type", "EST");
            p.addProperty("price", String.format(Locale.ROOT, "%.2f", owner.get("buy_price").getAsDouble()));
            p.addProperty("currency", "BRL");
            p.addProperty("is_purchased", isPaid(item));
            a.add(p);
        }
        return a;
    }

    /** The series with its seasons and episodes, in the ClaroCompleteSeries shape. */
    JsonObject seriesOut(JsonObject series, JsonObject user) {
        JsonObject o = vodOut(series, user);
        Map<Integer, JsonArray> seasons = new java.util.TreeMap<>();
        for (JsonObject e : episodes(str(series, "id"))) {
            seasons.computeIfAbsent(e.get("season_no").getAsInt(), k -> new JsonArray()).add(vodOut(e, user));
        }
        JsonArray out = new JsonArray();
        seasons.forEach((no, eps) -> {
            JsonObject s = new JsonObject();
            s.addProperty("season_no", no);
            JsonObject images = new JsonObject();
            images.addProperty("cover_2_3", image("poster-" + str(series, "id")));
            s.add("images", images);
            s.add("episodes", eps);
            out.add(s);
        });
        o.add("seasons", out);
        return o;
    }

    List<JsonObject> episodes(String seriesId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : vod.values()) {
            if (seriesId.equals(str(v, "series_id")) && "episode".equals(str(v, "type"))) {
                out.add(v);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject e) -> e.get("season_no").getAsInt())
                .thenComparingInt(e -> e.get("episode_no").getAsInt()));
        return out;
    }

    // ---- filters -----------------------------------------------------------------------------

    /** One backend filter, written key[value1,value2] by the app's FilterUtils. */
    record Filter(String key, List<String> values) {
        static List<Filter> parse(Collection<String> raw) {
            List<Filter> out = new ArrayList<>();
            for (String f : raw) {
                if (f == null) {
                    continue;
                }
                int open = f.indexOf('[');
                int close = f.lastIndexOf(']');
                if (open <= 0 || close < open) {
                    continue;
                }
                List<String> values = new ArrayList<>();
                for (String v : f.substring(open + 1, close).split(",")) {
                    if (!v.isBlank()) {
                        values.add(v.trim());
                    }
                }
                out.add(new Filter(f.substring(0, open).trim(), values));
            }
            return out;
        }

        String first() {
            return values.isEmpty() ? null : values.get(0);
        }
    }

    private static final Map<String, String> ALIASES = Map.of(
            "genre", "genres", "tag", "tags", "provider", "content_providers",
            "content_provider", "content_providers", "channel", "channel_id", "series", "series_id");

    /**
     * Keeps the items that match every filter. A filter on a field that none of the items has
     * (for example the app's "hide" or "page_name" settings) is ignored.
     */
    static List<JsonObject> filter(List<JsonObject> items, List<Filter> filters, Set<String> skip) {
        List<JsonObject> out = new ArrayList<>(items);
        for (Filter f : filters) {
            if (skip.contains(f.key()) || f.values().isEmpty()) {
                continue;
            }
            String field = ALIASES.getOrDefault(f.key(), f.key());
            if (out.stream().noneMatch(i -> i.has(field)) && items.stream().noneMatch(i -> i.has(field))) {
                continue;
            }
            out.removeIf(i -> !matches(i.get(field), f.values()));
        }
        return out;
    }

    static boolean matches(JsonElement value, List<String> wanted) {
        if (value == null || value.isJsonNull()) {
            return false;
        }
        List<String> have = new ArrayList<>();
        if (value.isJsonArray()) {
            value.getAsJsonArray().forEach(v -> have.add(v.isJsonPrimitive() ? v.getAsString() : v.toString()));
        } else if (value.isJsonPrimitive()) {
            have.add(value.getAsString());
        }
        boolean anyPositive = false;
        boolean positiveHit = false;
        for (String w : wanted) {
            boolean negate = w.startsWith("!");
            String target = negate ? w.substring(1) : w;
            boolean hit = have.stream().anyMatch(h -> h.equalsIgnoreCase(target));
            if (negate && hit) {
                return false;
            }
            if (!negate) {
                anyPositive = true;
                positiveHit |= hit;
            }
        }
        return !anyPositive || positiveHit;
    }

    /** A time filter value in seconds; the app sends seconds (FilterUtils) or millis (":now"). */
    static long seconds(String value) {
        if (value == null) {
            return now();
        }
        try {
            long v = (long) Double.parseDouble(value.trim());
            return v > 100_000_000_000L ? v / 1000 : v;
        } catch (NumberFormatException e) {
            return now();
        }
    }

    static String fold(String s) {
        if (s == null) {
            return "";
        }
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** True when every word of the term is found in the title, summary, genres or people. */
    static boolean matchesTerm(JsonObject item, String term) {
        if (term == null || term.isBlank()) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        text.append(str(item, "title")).append(' ').append(str(item, "summary")).append(' ');
        list(item, "genres").forEach(g -> text.append(g).append(' '));
        JsonElement people = item.get("people");
        if (people != null && people.isJsonArray()) {
            for (JsonElement p : people.getAsJsonArray()) {
                text.append(str(p.getAsJsonObject(), "first_name")).append(' ')
                        .append(str(p.getAsJsonObject(), "last_name")).append(' ');
            }
        }
        String haystack = fold(text.toString());
        for (String word : fold(term).split("\\s+")) {
            if (!word.isEmpty() && !haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Sorts by an order written field[asc|desc], field:desc or -field; unknown fields keep order. */
    static void order(List<JsonObject> items, String order) {
        if (order == null || order.isBlank()) {
            return;
        }
        String o = order.trim();
        boolean desc = o.startsWith("-") || o.toLowerCase(Locale.ROOT).contains("desc");
        String field = o.replaceFirst("^-", "").replaceAll("[\\[:].*$", "");
        Comparator<JsonObject> c = Comparator.comparing((JsonObject i) -> {
            JsonElement e = i.get(field);
            if (e == null || !e.isJsonPrimitive()) {
                return "";
            }
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isNumber() ? String.format(Locale.ROOT, "%020.3f", p.getAsDouble()) : fold(p.getAsString());
        });
        items.sort(desc ? c.reversed() : c);
    }

    List<JsonObject> vodWhere(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        vod.values().stream().filter(p).forEach(out::add);
        return out;
    }

    int popularity(JsonObject item) {
        JsonElement p = item.get("popularity");
        return (p == null ? 0 : p.getAsInt()) + plays.getOrDefault(str(item, "id"), 0);
    }

    static Set<String> set(String... values) {
        return new HashSet<>(List.of(values));
    }
}
