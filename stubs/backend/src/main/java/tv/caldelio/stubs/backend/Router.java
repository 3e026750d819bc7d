/*
 * Stands in for the operator's API gateway (the HTTP front of its backend), which cannot be had
 * here: matches method and path to a handler, reads the query, body and session cookie, refuses
 * authenticated calls without a valid session (401 in the app's ResponseModel error shape) and
 * writes the ResponseModel envelope.
 */
package tv.caldelio.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class Router implements HttpHandler {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String SESSION_COOKIE = "SSO_SESSION";

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private record Route(String method, String[] segments, boolean auth, Handler handler) {
    }

    /** One incoming call, as the handlers see it. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<String>> query;
        final String body;
        final HttpExchange exchange;
        Store.Sess session;

        Req(String method, String path, Map<String, List<String>> query, String body, HttpExchange exchange) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.exchange = exchange;
        }

        String param(String name) {
            return params.get(name);
        }

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> qs(String name) {
            return query.getOrDefault(name, Collections.emptyList());
        }

        int qInt(String name, int fallback) {
            try {
                String v = q(name);
                return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonElement json() {
            if (body == null || body.isBlank()) {
                return new JsonObject();
            }
            return JsonParser.parseString(body);
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String deviceId() {
            String id = header("X-Device-Id");
            return id == null ? "" : id;
        }
    }

    /** What a handler answers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final AtomicLong TRANSACTIONS = new AtomicLong(1000);

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    void add(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, split(path), auth, handler));
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (BadRequest e) {
            reply = error(400, "ERR_BAD_REQUEST", e.getMessage());
        } catch (Exception e) {
            reply = error(500, "ERR_INTERNAL", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        byte[] body = reply.body;
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String[] segments = split(path);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = match(route.segments, segments);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method) && !("GET".equals(route.method) && "HEAD".equals(method))) {
                continue;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req req = new Req(method, path, parseQuery(exchange.getRequestURI().getRawQuery()), body, exchange);
            req.params.putAll(params);
            // A call may name its session in the sessionid query parameter (the app's
            // QuerySsoSessionSetter); else the session cookie or bearer token counts.
            String sessionId = req.q("sessionid");
            req.session = store.session(sessionId != null ? sessionId : cookie(exchange, SESSION_COOKIE));
            if (route.auth && req.session == null) {
                return error(401, "ERR_AUTH_SESSION_INVALID", "A valid session is required");
            }
            return route.handler.handle(req);
        }
        return pathKnown ? error(405, "ERR_METHOD_NOT_ALLOWED", method + " " + path)
                : error(404, "ERR_NOT_FOUND", "No route for " + path);
    }

    /** Literal segments must be equal; a {name} segment takes any value. */
    private static Map<String, String> match(String[] pattern, String[] actual) {
        if (pattern.length != actual.length) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                params.put(p.substring(1, p.length() - 1), actual[i]);
            } else if (!p.equals(actual[i])) {
                return null;
            }
        }
        return params;
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String p = part.trim();
                    if (p.startsWith(name + "=")) {
                        return p.substring(name.length() + 1);
                    }
                }
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            return auth.substring(7).trim();
        }
        return null;
    }

    // ---- replies ----------------------------------------------------------------------------

    static Reply json(int status, JsonElement element) {
        return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject envelope(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("transaction_id", "tx-" + TRANSACTIONS.incrementAndGet());
        o.addProperty("servertime", System.currentTimeMillis() / 1000);
        return o;
    }

    /** {"success":true,"data":...} in the app's ResponseModel shape. */
    static Reply ok(JsonElement data) {
        JsonObject o = envelope(true);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return json(200, o);
    }

    static Reply ok() {
        return ok(new JsonObject());
    }

    /** ResponseModel error: {"success":false,"err":{"code":..,"message":..}}. */
    static Reply error(int status, String code, String message) {
        return error(status, code, message, null);
    }

    static Reply error(int status, String code, String message, JsonObject remoteError) {
        JsonObject o = envelope(false);
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        if (remoteError != null) {
            err.add("remote_error", remoteError);
        }
        o.add("err", err);
        return json(status, o);
    }

    /** A not-found answer that carries the remote error code the detail pages look for. */
    static Reply assetNotFound(String id) {
        JsonObject remote = new JsonObject();
        remote.addProperty("code", "ACN_3020");
        remote.addProperty("description", "ACN_3020");
        remote.addProperty("message", "Asset " + id + " not found");
        return error(404, "ERR_ASSET_NOT_FOUND", "Asset " + id + " not found", remote);
    }

    /** ClaroCollectionResponse: offset, size (items returned), total_items, items. */
    static JsonObject collection(List<? extends JsonElement> page, int offset, int total) {
        JsonObject c = new JsonObject();
        c.addProperty("offset", offset);
        c.addProperty("size", page.size());
        c.addProperty("total_items", total);
        JsonArray items = new JsonArray();
        page.forEach(items::add);
        c.add("items", items);
        return c;
    }

    static <T> List<T> page(List<T> all, int offset, int size) {
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = size <= 0 ? all.size() : (int) Math.min((long) from + size, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }
}
