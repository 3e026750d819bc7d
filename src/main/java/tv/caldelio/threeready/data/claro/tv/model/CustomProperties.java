/*
 * Holds the pre- and post-padding, in whole seconds, read from a JSON object whose CustomProperty
 * array lists href and Value pairs. Gson reaches the nested TypeAdapter through the class
 * annotation. The adapter walks that array, matches each href to an Href constant and parses the
 * Value as an ISO-8601 duration into the matching field. Entries with an unrecognised href, and
 * any other top-level keys, are skipped, and a value that fails to parse leaves its field at zero.
 * The object is also Parcelable, writing and reading its two ints in the same order.
 */
package tv.caldelio.threeready.data.claro.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.Duration;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

/**
 * Represent custom properties, such as the pre and post guard times.
 */
@JsonAdapter(CustomProperties.TypeAdapter.class)
public class CustomProperties implements Parcelable {
    static final String TAG = LogTag.makeTag(CustomProperties.class);

    /**
     * Both fields start at 0, and that is what a missing, unknown or unparsable property leaves in
     * place.
     */
    int prePadSeconds = 0;
    int postPadSeconds = 0;

    /**
     * Must read the ints in the order writeToParcel writes them, pre first and then post, or the
     * two values swap.
     */
    protected CustomProperties(Parcel in) {
        prePadSeconds = in.readInt();
        postPadSeconds = in.readInt();
    }

    /**
     * Used by the adapter, which fills the fields after construction.
     */
    public CustomProperties(){
    }

    public static final Creator<CustomProperties> CREATOR = new Creator<CustomProperties>() {
        @Override
        public CustomProperties createFromParcel(Parcel in) {
            return new CustomProperties(in);
        }

        @Override
        public CustomProperties[] newArray(int size) {
            return new CustomProperties[size];
        }
    };

    public enum Href {
        PreGuardTime("urn:eventis:metadata:cs:PropertyCS:2010:guardTime.Pre"),
        PostGuardTime("urn:eventis:metadata:cs:PropertyCS:2010:guardTime.Post");

        public final String key;

        Href(String key) {
            this.key = key;
        }

        /**
         * Compares keys case-insensitively and returns null for an unknown key, or for a null key,
         * because equalsIgnoreCase(null) is false; the reader then drops that entry.
         */
        public static Href byKey(String key) {
            for (Href value : values()) {
                if (value.key.equalsIgnoreCase(key)) {
                    return value;
                }
            }
            return null;
        }
    }

    public static class TypeAdapter extends BaseTypeAdapter<CustomProperties> {

        @Override
        public void write(JsonWriter out, CustomProperties value) throws IOException {
            throw new UnsupportedOperationException("Not implemented!");
        }

        @Override
        public CustomProperties read(JsonReader in) throws IOException {
            in.beginObject();
            CustomProperties properties = new CustomProperties();
            while (in.hasNext()) {
                // Only the CustomProperty key is read; every other top-level value is skipped
                // whole so the reader stays positioned on the next name.
                if ("CustomProperty".equalsIgnoreCase(in.nextName())) {
                    in.beginArray();
                    while (in.hasNext()) {
                        in.beginObject();
                        // Value and href may appear in either order within an entry, so both are
                        // collected first and applied only after endObject.
                        String value = null;
                        Href href = null;
                        while (in.hasNext()) {
                            String name = in.nextName();
                            if ("Value".equalsIgnoreCase(name)) {
                                value = in.nextString();
                            } else if ("href".equalsIgnoreCase(name)) {
                                href = Href.byKey(in.nextString());
                            } else {
                                in.skipValue();
                            }
                        }
                        in.endObject();

                        // An entry without a recognised href is ignored; if the same href appears
                        // twice, the later value that parses overwrites the earlier one.
                        if (href != null) {
                            switch (href) {
                                case PreGuardTime:
                                    try {
                                        // Duration.parse takes ISO-8601 text, so PT2M gives 120
                                        // seconds; a null value (no Value key) or malformed text
                                        // throws, is only logged, and keeps the previous number.
                                        properties.prePadSeconds = (int) Duration.parse(value).getSeconds();
                                    } catch (Exception e) {
                                        Log.e(TAG, "Failed to parse value [" + value + "] of href [" + href.key + "]", e);
                                    }
                                    break;
                                case PostGuardTime:
                                    try {
                                        properties.postPadSeconds = (int) Duration.parse(value).getSeconds();
                                    } catch (Exception e) {
                                        Log.e(TAG, "Failed to parse value [" + value + "] of href [" + href.key + "]", e);
                                    }
                                    break;
                                default:
                                    Log.w(TAG, "Unhandled CustomProperty [" + href + "]");
                                    break;
                            }
                        }
                    }

                    in.endArray();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return properties;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: pre, then post.
        dest.writeInt(prePadSeconds);
        dest.writeInt(postPadSeconds);
    }

}
