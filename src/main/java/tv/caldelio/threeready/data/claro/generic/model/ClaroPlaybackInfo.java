/*
 * Holds no data of its own. Reading JSON consumes one object and discards all of its keys, writing
 * JSON throws, and the Parcel form writes and reads nothing. Instances therefore serve only as
 * empty entries, for example inside ClaroPlaybackContent's playback list.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

public class ClaroPlaybackInfo implements Parcelable {
    public ClaroPlaybackInfo() {

    }

    public static class TypeAdapter extends BaseTypeAdapter<ClaroPlaybackInfo> {
        @Override
        public void write(JsonWriter out, ClaroPlaybackInfo value) {
            // Any call to write throws, so this adapter cannot be used to serialize.
            throw new UnsupportedOperationException("Not implemented!");
        }

        @Override
        public ClaroPlaybackInfo read(JsonReader reader) throws IOException {
            reader.beginObject();
            ClaroPlaybackInfo result = new ClaroPlaybackInfo();
            // No fields are read yet, skip the whole object.
            while (reader.hasNext()) {
                reader.nextName();
                // skipValue also consumes nested objects and arrays, so the reader ends up after
                // the whole object; for example {"url":"x","drm":{"k":1}} is skipped completely.
                reader.skipValue();
            }
            reader.endObject();
            return result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches the Parcel constructor that reads nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected ClaroPlaybackInfo(Parcel in) {
    }

    public static final Creator<ClaroPlaybackInfo> CREATOR = new Creator<ClaroPlaybackInfo>() {
        @Override
        public ClaroPlaybackInfo createFromParcel(Parcel in) {
            return new ClaroPlaybackInfo(in);
        }

        @Override
        public ClaroPlaybackInfo[] newArray(int size) {
            return new ClaroPlaybackInfo[size];
        }
    };
}
