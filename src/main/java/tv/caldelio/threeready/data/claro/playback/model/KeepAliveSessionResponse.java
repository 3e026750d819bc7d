/*
 * Reads a keep-alive session reply through a Gson adapter bound by the JsonAdapter annotation.
 * read walks the top-level object, takes id and State from its Session member, and passes them to
 * the constructor, with the state mapped by StreamSessionState.getStateByValue. Writing is not
 * supported.
 */
package tv.caldelio.threeready.data.claro.playback.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

@JsonAdapter(KeepAliveSessionResponse.TypeAdapter.class)
public class KeepAliveSessionResponse {


    public KeepAliveSessionResponse(String id, StreamSessionState state) {
    }

    public class TypeAdapter extends BaseTypeAdapter {

        @Override
        public void write(JsonWriter jsonWriter, Object o) {
            // Serializing this type throws, so it can only be parsed.
            throw new UnsupportedOperationException("Not implemented!");
        }

        @Override
        public KeepAliveSessionResponse read(JsonReader reader) throws IOException {
            // Both default to empty strings, and these are what reach the constructor when the
            // reply has no Session member or lacks its id or State keys.
            String id = "";
            String state = "";

            reader.beginObject();
            while(reader.hasNext()) {
                // Keys match ignoring case, so "session" or "SESSION" also count, and every other
                // member at either level is skipped with skipValue. For
                // {"Session":{"id":"7","state":"x","extra":1}} the result uses id "7" and state
                // "x".
                if("Session".equalsIgnoreCase(reader.nextName())) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        if ("id".equalsIgnoreCase(name)) {
                            id = reader.nextString();
                        } else if ("State".equalsIgnoreCase(name)) {
                            state = reader.nextString();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();

                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();

            return new KeepAliveSessionResponse(id, StreamSessionState.getStateByValue(state));
        }
    }
}
