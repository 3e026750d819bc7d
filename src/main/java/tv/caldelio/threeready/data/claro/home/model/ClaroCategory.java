/*
 * Builds a ClaroCategory for each element of the category array read by CategoryTypeAdapter. The
 * nested TypeAdapter reads an element's id, its Name and the Value of each picture under
 * Pictures.Picture, skips every other key, and returns a new ClaroCategory once the element's
 * fields are consumed.
 */
package tv.caldelio.threeready.data.claro.home.model;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

import tv.caldelio.threeready.data.claro.home.adapter.CategoryTypeAdapter;

public class ClaroCategory {
    public static class TypeAdapter extends CategoryTypeAdapter<ClaroCategory> {
        @Override
        protected ClaroCategory readCategory(JsonReader in) throws IOException {
            ClaroCategory category = new ClaroCategory();
            // Loops up to the element's closing brace without consuming it, because the base
            // adapter calls endObject.
            while (in.hasNext()) {
                String categoryName = in.nextName();
                // nextString accepts string or number tokens; a null or nested value here throws
                // IllegalStateException.
                if ("id".equalsIgnoreCase(categoryName)) {
                    in.nextString();//todo: set value
                } else if ("Name".equalsIgnoreCase(categoryName)) {
                    in.nextString();//todo: set value
                } else if ("Pictures".equalsIgnoreCase(categoryName)) {
                    // Expected shape is {"Picture":[{"Value":...}, ...]}; a Picture that is not an
                    // array makes beginArray throw.
                    in.beginObject();
                    while (in.hasNext()) {
                        String imageName = in.nextName();
                        if ("Picture".equalsIgnoreCase(imageName)) {
                            in.beginArray();
                            while (in.hasNext()) {
                                in.beginObject();
                                while (in.hasNext()) {
                                    imageName = in.nextName();
                                    if ("Value".equalsIgnoreCase(imageName)) {
                                        in.nextString();//todo: set value
                                    } else {
                                        in.skipValue();
                                    }
                                }
                                in.endObject();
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
            return category;
        }
    }
}
