/*
 * Gson reads this search response through the nested adapter that the JsonAdapter annotation
 * names, which overrides the inherited titles adapter's read. The override consumes the whole JSON
 * object, so the returned response holds only what its no-argument constructor sets.
 */
package tv.caldelio.threeready.data.claro.search.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import tv.caldelio.threeready.data.claro.vod.model.ClaroTitlesResponse;

/**
 * Claro search response for getting Movies and Series.
 */
@JsonAdapter(ClaroSearchTitlesResponse.TypeAdapter.class)
public class ClaroSearchTitlesResponse extends ClaroTitlesResponse {

    public static class TypeAdapter extends ClaroTitlesResponse.TypeAdapter {

        /**
         * Each key, whatever its name, has its value skipped, so no JSON field reaches the result.
         */
        @Override
        public ClaroSearchTitlesResponse read(JsonReader in) throws IOException {
            // A value that is not a JSON object makes beginObject throw.
            in.beginObject();
            ClaroSearchTitlesResponse res = new ClaroSearchTitlesResponse();
            while (in.hasNext()) {
                String name = in.nextName();
                if ("Titles".equalsIgnoreCase(name)) {
                    // Titles are not read here, only skipped.
                    in.skipValue();
                } else {
                    in.skipValue(); // avoid some unhandled events
                }
            }
            in.endObject();
            return res;
        }
    }
}
