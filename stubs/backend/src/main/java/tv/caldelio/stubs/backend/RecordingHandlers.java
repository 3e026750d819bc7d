/*
 * Stands in for the operator's network PVR: the recordings of each user, the series they record
 * and their recording quota. A recording is kept under the app's id of the broadcast it records
 * (channel id + program id) and carries the program fields with its recording window
 * (recording_start, recording_end, seconds).
 */
package tv.caldelio.stubs.backend;

import static tv.caldelio.stubs.backend.Router.Reply;
import static tv.caldelio.stubs.backend.Router.Req;
import static tv.caldelio.stubs.backend.Router.collection;
import static tv.caldelio.stubs.backend.Router.ok;
import static tv.caldelio.stubs.backend.Store.now;
import static tv.caldelio.stubs.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RecordingHandlers {

    /** Recording time each user may fill, in seconds. */
    static final long QUOTA = 100 * 3600;

    /** Route keys of the recordings API with their paths. */
    static void addRoutes(Map<String, String> routes) {
        routes.put("recordings", "/api/pvr/recordings");
        routes.put("recording", "/api/pvr/recordings/{id}");
        routes.put("series_recordings", "/api/pvr/series");
        routes.put("series_recording", "/api/pvr/series/{id}");
        routes.put("recording_quota", "/api/pvr/quota");
    }

    private final Store store;
    private final Map<String, String> routes;
    /** Per user: recording id to recording. */
    private final Map<String, Map<String, JsonObject>> recordings = new ConcurrentHashMap<>();
    /** Per user: the ids of the series being recorded. */
    private final Map<String, Map<String, Boolean>> series = new ConcurrentHashMap<>();

    RecordingHandlers(Store store, Map<String, String> routes) {
        this.store = store;
        this.routes = routes;
    }

    void wire(Router r) {
        r.add("GET", routes.get("recordings"), true, this::list);
        r.add("POST", routes.get("recordings"), true, this::schedule);
        r.add("GET", routes.get("recording"), true, this::get);
        r.add("DELETE", routes.get("recording"), true, this::delete);
        r.add("POST", routes.get("series_recordings"), true, this::scheduleSeries);
        r.add("GET", routes.get("series_recording"), true, this::getSeries);
        r.add("DELETE", routes.get("series_recording"), true, this::cancelSeries);
        r.add("GET", routes.get("recording_quota"), true, this::quota);
    }

    private Map<String, JsonObject> recordingsOf(Req req) {
        return recordings.computeIfAbsent(str(req.session.user, "username"), u -> new ConcurrentHashMap<>());
    }

    private Map<String, Boolean> seriesOf(Req req) {
        return series.computeIfAbsent(str(req.session.user, "username"), u -> new ConcurrentHashMap<>());
    }

    /** GET: every recording of the user, the latest first (ClaroCollectionResponse). */
    Reply list(Req req) {
        List<JsonObject> all = new ArrayList<>(recordingsOf(req).values());
        all.sort(Comparator.comparingLong((JsonObject o) -> o.get("recording_start").getAsLong()).reversed());
        return ok(collection(all, 0, all.size()));
    }

    /** POST {channel_id, program_id}: records one broadcast. */
    Reply schedule(Req req) {
        JsonObject program = program(req.jsonObject());
        JsonObject recording = record(recordingsOf(req), program);
        return ok(recording);
    }

    /** The user's recording of that id, or null. */
    JsonObject recording(Req req, String id) {
        return recordingsOf(req).get(id);
    }

    /** GET: the recording, or null data when the broadcast is not recorded. */
    Reply get(Req req) {
        return ok(recordingsOf(req).get(req.param("id")));
    }

    /** DELETE: cancels a scheduled recording or deletes a recorded one. */
    Reply delete(Req req) {
        recordingsOf(req).remove(req.param("id"));
        return ok();
    }

    /**
     * POST {series_id, channel_id, program_id}: records the series on that channel, from the given
     * episode on: every episode not yet ended in the guide gets a recording.
     */
    Reply scheduleSeries(Req req) {
        JsonObject body = req.jsonObject();
        JsonObject episode = program(body);
        String seriesId = str(body, "series_id");
        if (seriesId == null || !seriesId.equals(str(episode, "series_id"))) {
            throw new Router.BadRequest("The program is no episode of series " + seriesId);
        }
        seriesOf(req).put(seriesId, true);
        Map<String, JsonObject> mine = recordingsOf(req);
        long from = Math.max(now(), episode.get("air_time_start").getAsLong());
        for (JsonObject p : store.programs(str(episode, "channel_id"), from, now() + Store.GUIDE_DAYS * Store.DAY)) {
            if (seriesId.equals(str(p, "series_id"))) {
                record(mine, p);
            }
        }
        record(mine, episode);
        return ok(seriesOut(req, seriesId));
    }

    /** GET: the series with its recorded and scheduled episodes (ClaroSeriesRecording). */
    Reply getSeries(Req req) {
        return ok(seriesOut(req, req.param("id")));
    }

    /** DELETE: stops recording the series; its scheduled episodes go, recorded ones stay. */
    Reply cancelSeries(Req req) {
        String seriesId = req.param("id");
        seriesOf(req).remove(seriesId);
        recordingsOf(req).values().removeIf(r -> seriesId.equals(str(r, "series_id"))
                && r.get("recording_start").getAsLong() > now());
        return ok();
    }

    /** GET: quota and the recording time used (started recordings, up to now). */
    Reply quota(Req req) {
        long used = 0;
        for (JsonObject r : recordingsOf(req).values()) {
            long start = r.get("recording_start").getAsLong();
            long end = Math.min(r.get("recording_end").getAsLong(), now());
            used += Math.max(0, end - start);
        }
        JsonObject quota = new JsonObject();
        quota.addProperty("quota", QUOTA);
        quota.addProperty("used_quota", used);
        quota.addProperty("cleanup_date", now() + 30 * Store.DAY);
        return ok(quota);
    }

    private JsonObject program(JsonObject body) {
        String programId = str(body, "program_id");
        JsonObject program = programId == null ? null : store.program(programId);
        if (program == null || !str(program, "channel_id").equals(str(body, "channel_id"))) {
            throw new Router.BadRequest("Unknown program " + programId);
        }
        return program;
    }

    private static JsonObject record(Map<String, JsonObject> mine, JsonObject program) {
        String id = str(program, "channel_id") + str(program, "id");
        return mine.computeIfAbsent(id, k -> {
            JsonObject recording = program.deepCopy();
            recording.add("recording_start", program.get("air_time_start"));
            recording.add("recording_end", program.get("air_time_end"));
            return recording;
        });
    }

    private JsonObject seriesOut(Req req, String seriesId) {
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonObject r : recordingsOf(req).values()) {
            if (seriesId.equals(str(r, "series_id"))) {
                episodes.add(r);
            }
        }
        episodes.sort(Comparator.comparingLong(o -> o.get("recording_start").getAsLong()));
        JsonObject out = new JsonObject();
        out.addProperty("id", seriesId);
        out.addProperty("title", episodes.isEmpty() ? null : str(episodes.get(0), "title"));
        out.addProperty("scheduled", seriesOf(req).containsKey(seriesId));
        JsonArray list = new JsonArray();
        episodes.forEach(list::add);
        out.add("episodes", list);
        return out;
    }
}
