/*
 * Holds one alias value with its AliasType, parsed from backend JSON and passed between components
 * as a Parcelable. The nested TypeAdapter reads an object whose "Alias" array lists entries with
 * Type and Value, and keeps only entries that have both; writing JSON is not supported. The parcel
 * stores the value before the type, and the Parcel constructor reads them back in that same order.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.Alias;
import tv.caldelio.threeready.api.generic.model.AliasType;
import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

public class ClaroAlias implements Alias, Parcelable{

    private final AliasType type;
    private final String value;
    public ClaroAlias(String value, AliasType type) {
        this.value = value;
        this.type = type;
    }

    public static class TypeAdapter extends BaseTypeAdapter<List<ClaroAlias>> {
        @Override
        public void write(JsonWriter writer, List<ClaroAlias> list) throws IOException {
            throw new UnsupportedOperationException("Not implemented!");
        }

        @Override
        public List<ClaroAlias> read(JsonReader reader) throws IOException {
            // The input must be a JSON object; top-level keys other than "Alias" are skipped, so a
            // response without that key yields an empty list.
            reader.beginObject();
            List<ClaroAlias> list = new ArrayList<>();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("Alias".equals(name)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        AliasType type = null;
                        String value = null;
                        while (reader.hasNext()) {
                            name = reader.nextName();
                            // Keys inside an entry match case-insensitively, while the outer
                            // "Alias" key must match exactly.
                            if ("Type".equalsIgnoreCase(name)) {
                                type = AliasType.byName(reader.nextString());
                            } else if ("Value".equalsIgnoreCase(name)) {
                                value = reader.nextString();
                            } else {
                                reader.skipValue();
                            }
                        }
                        // Entries lacking a type, or whose value is null or empty, are dropped;
                        // for example {"Type":"x"} with no Value adds nothing.
                        if (type != null && !TextUtils.isEmpty(value)) {
                            list.add(new ClaroAlias(value, type));
                        }
                        reader.endObject();
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return list;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ClaroAlias> CREATOR = new Parcelable.Creator<ClaroAlias>() {
        @Override
        public ClaroAlias createFromParcel(Parcel in) {
            return new ClaroAlias(in);
        }

        @Override
        public ClaroAlias[] newArray(int size) {
            return new ClaroAlias[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        // The order must match the Parcel constructor, which reads the string first and the type
        // second.
        dest.writeParcelable(type, flags);
    }

    protected ClaroAlias(Parcel in) {
        value = in.readString();
        type = in.readParcelable(AliasType.class.getClassLoader());
    }
}
