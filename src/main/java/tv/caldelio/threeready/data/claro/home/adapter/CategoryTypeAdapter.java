/*
 * Parses a category JSON document into a flat list by walking Category, then ChildCategories, then
 * its Category array, skipping every other key at each level. Key names match case-insensitively.
 * Subclasses turn each array element into a T through readCategory.
 */
package tv.caldelio.threeready.data.claro.home.adapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

/**
 * Json type adapter for the category json endpoint.
 */

public abstract class CategoryTypeAdapter<T> extends BaseTypeAdapter<List<T>> {
    @Override
    public void write(JsonWriter out, List<T> value) {
        // Serialising is not supported; any write call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not implemented!");
    }

    @Override
    public List<T> read(JsonReader in) throws IOException {
        // The top level must be an object; a document without a Category key yields an empty list.
        in.beginObject();
        List<T> result = new ArrayList<>();
        while (in.hasNext()) {
            String name = in.nextName();
            if ("Category".equalsIgnoreCase(name)) {
                in.beginObject();
                while (in.hasNext()) {
                    name = in.nextName();
                    if ("ChildCategories".equalsIgnoreCase(name)) {
                        in.beginObject();
                        while (in.hasNext()) {
                            name = in.nextName();
                            if ("Category".equalsIgnoreCase(name)) {
                                // This Category must be an array; a single object here makes
                                // beginArray throw IllegalStateException.
                                in.beginArray();
                                while (in.hasNext()) {
                                    // Each element is opened and closed here, so readCategory must
                                    // consume all of its fields and no more, or endObject fails.
                                    in.beginObject();
                                    T category = readCategory(in);
                                    result.add(category);
                                    in.endObject();
                                }
                                in.endArray();
                            } else {
                                in.skipValue(); // avoid some unhandle events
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
        return result;
    }

    /**
     * Called with the reader just inside one category object; its return value is added to the
     * result list.
     */
    protected abstract T readCategory(JsonReader reader) throws IOException;
}
