/*
 * Reads a JSON object into an Option, keeping only the model field and skipping every other value,
 * including nested ones, through the Gson streaming reader.
 */
package tv.caldelio.threeready.data.claro.tv.adapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import tv.caldelio.threeready.data.claro.tv.model.Option;
import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

/**
 * Custom type adapter for option.
 */
public class OptionTypeAdapter extends BaseTypeAdapter<Option> {
    @Override
    public void write(JsonWriter out, Option value) throws IOException {
        throw new UnsupportedOperationException("Not implemented!");
    }

    @Override
    public Option read(JsonReader in) throws IOException {
        in.beginObject();

        Option option = new Option();
        while (in.hasNext()) {
            String next = in.nextName();

            // The key match ignores case, so "Model" or "MODEL" also set the model; a repeated key
            // overwrites the earlier value.
            if (next.equalsIgnoreCase("model")) {
                option.setModel(in.nextString());
            } else {
                in.skipValue();
            }
        }

        in.endObject();
        return option;
    }
}
