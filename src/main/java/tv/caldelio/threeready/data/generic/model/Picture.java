/*
 * Holds one image url and its shape, built either from JSON through the nested TypeAdapter or from
 * a Parcel. Shape strings from both sources go through PictureShape.getShapeByType, so an unknown
 * or null type becomes UNDEFINED rather than null.
 */
package tv.caldelio.threeready.data.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

/**
 * Gson reads this class through the nested TypeAdapter instead of reflecting over the fields.
 */
@JsonAdapter(Picture.TypeAdapter.class)
public class Picture implements Parcelable {

    String url;
    PictureShape shape;

    /**
     * The shape string is matched ignoring case, so "poster" gives POSTER and an unmatched string
     * gives UNDEFINED.
     */
    public Picture(String url, String shape) {
        this.url = url;
        this.shape = PictureShape.getShapeByType(shape);
    }

    public Picture(String url, PictureShape shape) {
        this.url = url;
        this.shape = shape;
    }

    /**
     * Leaves both fields null; the TypeAdapter fills them while it reads.
     */
    Picture() {
        super();
    }

    public String getUrl() {
        return url;
    }

    public PictureShape getShape() {
        return shape;
    }

    public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() {

        @Override
        public Picture createFromParcel(Parcel source) {
            return new Picture(source);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // A null shape is written as a null string. The type string is mapped back through
        // getShapeByType on read.
        dest.writeString(this.shape == null ? null : this.shape.type);
    }

    /**
     * Reads url then shape, the same order writeToParcel writes them. A null shape was written as
     * a null string, which matches no constant, so it comes back as UNDEFINED.
     */
    protected Picture(Parcel in) {
        this.url = in.readString();
        this.shape = PictureShape.getShapeByType(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class TypeAdapter extends BaseTypeAdapter<Picture> {

        @Override
        public void write(JsonWriter out, Picture value) {
            throw new UnsupportedOperationException("Not implemented!");
        }

        @Override
        public Picture read(JsonReader source) throws IOException {
            // Expects a JSON object. Keys are compared ignoring case, so
            // {"value":"a.jpg","TYPE":"Poster"} gives url "a.jpg" and shape POSTER. Any other key
            // is skipped, and a missing key leaves its field null.
            source.beginObject();

            Picture completed = new Picture();
            while (source.hasNext()) {
                String name = source.nextName();

                if ("Value".equalsIgnoreCase(name)) {
                    completed.url = source.nextString();
                } else if ("Type".equalsIgnoreCase(name)) {
                    completed.shape = PictureShape.getShapeByType(source.nextString());
                } else {
                    source.skipValue();
                }
            }
            source.endObject();

            return completed;
        }
    }
}
