package tv.caldelio.threeready.api.config.helper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson converter for string arrays that also takes a single value: "date[desc]" reads as
 * ["date[desc]"]. Number and boolean elements are kept as their text.
 */
public class FilterGsonConverter implements JsonDeserializer<String[]> {

    @Override
    public String[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonArray()) {
            return new String[]{json.getAsString()};
        }
        String[] values = new String[json.getAsJsonArray().size()];
        for (int i = 0; i < values.length; i++) {
            JsonElement element = json.getAsJsonArray().get(i);
            values[i] = element.isJsonNull() ? null : element.getAsString();
        }
        return values;
    }
}
