/*
 * Gson type adapter that reads a replay response into a list of ClaroPlaybackContent, one per
 * content entry. read descends through Event, TstvContents and the Content array, and collects
 * each entry's id and Location items. It delegates every Location item to a ClaroPlaybackInfo
 * adapter. Only reading is supported; write throws.
 */
package tv.caldelio.threeready.data.claro.tv.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.data.claro.generic.model.ClaroPlaybackContent;
import tv.caldelio.threeready.data.claro.generic.model.ClaroPlaybackInfo;
import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

/**
 * POJO that holds playback url a play items belonging to playable content.
 *
 */
@JsonAdapter(ClaroReplayInfoResponse.TypeAdapter.class)
public class ClaroReplayInfoResponse {

    /**
     * Filled in document order by TypeAdapter.read; it is package-private, so code in this package
     * can read it.
     */
    final List<ClaroPlaybackContent> playbackContents = new ArrayList<>();

    public static class TypeAdapter extends BaseTypeAdapter<ClaroReplayInfoResponse> {
        /**
         * One nested adapter per TypeAdapter instance, reused for every Location item.
         */
        private final ClaroPlaybackInfo.TypeAdapter playInfoAdapter = new ClaroPlaybackInfo.TypeAdapter();

        @Override
        public void write(JsonWriter out, ClaroReplayInfoResponse value) throws IOException {
            throw new UnsupportedOperationException("Not implemented!");
        }

        @Override
        public ClaroReplayInfoResponse read(JsonReader in) throws IOException {
            // Expected shape: {Event: {TstvContents: {Content: [{id, PlayInfos: {Location:
            // [...]}}]}}}; keys are matched ignoring case, and any other key is skipped whole with
            // skipValue.
            in.beginObject();
            ClaroReplayInfoResponse replayInfoResponse = new ClaroReplayInfoResponse();
            while (in.hasNext()) {
                String eventKey = in.nextName();
                if ("Event".equalsIgnoreCase(eventKey)) {
                    in.beginObject();
                    while (in.hasNext()) {
                        String contentsKey = in.nextName();
                        if ("TstvContents".equalsIgnoreCase(contentsKey)) {
                            in.beginObject();
                            while (in.hasNext()) {

                                String contentKey = in.nextName();
                                if ("Content".equalsIgnoreCase(contentKey)) {
                                    in.beginArray();
                                    while (in.hasNext()) {
                                        // A fresh list per content entry, so entries never share
                                        // play infos.
                                        List<ClaroPlaybackInfo> playbackInfos = new ArrayList<>();
                                        in.beginObject();
                                        String idKey = null;
                                        while (in.hasNext()) {
                                            String playInfosKey = in.nextName();
                                            if ("id".equalsIgnoreCase(playInfosKey)) {
                                                idKey = in.nextString();
                                            } else if ("PlayInfos".equalsIgnoreCase(playInfosKey)) {
                                                in.beginObject();
                                                while (in.hasNext()) {
                                                    if ("Location".equalsIgnoreCase(in.nextName())) {
                                                        in.beginArray();
                                                        while (in.hasNext()) {
                                                            // The nested adapter consumes one whole array
                                                            // element, so this loop must not begin or end that
                                                            // object itself.
                                                            ClaroPlaybackInfo claroPlaybackInfo =
                                                                    playInfoAdapter.read(in);
                                                            playbackInfos.add(claroPlaybackInfo);
                                                        }
                                                        in.endArray();
                                                    } else {
                                                        in.skipValue();
                                                    }
                                                }
                                                in.endObject();
                                            } else {
                                                in.skipValue();
                                            }
                                        }
                                        in.endObject();
                                        // Every entry is added, even one with no id (a null idKey)
                                        // or no PlayInfos (an empty list), so callers must handle
                                        // both.
                                        replayInfoResponse.playbackContents.add(new ClaroPlaybackContent(idKey, playbackInfos));
                                    }
                                    in.endArray();
                                } else {
                                    in.skipValue();
                                }

                            }
                            in.endObject();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return replayInfoResponse;
        }
    }
}
