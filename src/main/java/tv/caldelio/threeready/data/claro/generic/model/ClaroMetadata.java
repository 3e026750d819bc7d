/*
 * Holds an item's cast members and IMDb rating, read from backend JSON by its own TypeAdapter and
 * passed between components as a Parcel. The @JsonAdapter annotation makes Gson send every
 * ClaroMetadata through TypeAdapter.read. That method walks the object key by key: ImdbRating
 * fills the rating, the Actors and Directors arrays become ClaroCast entries, and all other keys
 * are skipped. Writing JSON throws. The Parcel constructor reads the cast list and then the
 * rating, the same order in which writeToParcel writes them.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.Metadata;
import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

@JsonAdapter(ClaroMetadata.TypeAdapter.class)
public class ClaroMetadata implements Metadata {

    /**
     * Entries appear in JSON order, so if Directors comes before Actors in the response, the
     * directors are listed first.
     */
    final List<Cast> castList = new ArrayList<>();

    /**
     * Stays 0.0 when the response has no ImdbRating key.
     */
    double imdbRating;

    public ClaroMetadata() {
        // Empty constructor needed for the parser.
    }

    protected ClaroMetadata(Parcel in) {
        // The read order must match writeToParcel: the list first, then the double.
        in.readList(castList, Cast.class.getClassLoader());
        imdbRating = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(castList);
        dest.writeDouble(imdbRating);
    }

    public static class TypeAdapter extends BaseTypeAdapter<ClaroMetadata> {
        @Override
        public void write(JsonWriter out, ClaroMetadata value) {
            throw new UnsupportedOperationException("Not implemented!");
        }

        @Override
        public ClaroMetadata read(JsonReader reader) throws IOException {
            reader.beginObject();
            ClaroMetadata result = new ClaroMetadata();
            while (reader.hasNext()) {
                String key = reader.nextName();

                // Top-level keys match case-insensitively, so "imdbrating" and "ACTORS" are
                // accepted as well.
                if ("ImdbRating".equalsIgnoreCase(key)) {
                    result.imdbRating = reader.nextDouble();
                } else if ("Actors".equalsIgnoreCase(key)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        // The name defaults to empty, so an entry without Name is dropped, while
                        // Pic is optional and stays null.
                        String name = "";
                        String photo = null;
                        while (reader.hasNext()) {
                            key = reader.nextName();
                            if ("Name".equalsIgnoreCase(key)) {
                                name = reader.nextString();
                            } else if ("Pic".equalsIgnoreCase(key)) {
                                photo = reader.nextString();
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        if (!name.isEmpty()) {
                            // The whole name becomes the first name with no last name, so getName
                            // returns it unchanged; {"Name":"Ana Ruiz"} gives an actor named "Ana
                            // Ruiz".
                            result.castList.add(ClaroCast.createActor(name, null, photo));
                        }
                    }
                    reader.endArray();
                } else if ("Directors".equalsIgnoreCase(key)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        String name = "";
                        String photo = null;
                        while (reader.hasNext()) {
                            key = reader.nextName();
                            if ("Name".equalsIgnoreCase(key)) {
                                name = reader.nextString();
                            } else if ("Pic".equalsIgnoreCase(key)) {
                                photo = reader.nextString();
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        if (!name.isEmpty()) {
                            // Same handling as the actors, except that these entries get the
                            // director role.
                            result.castList.add(ClaroCast.createDirector(name, null, photo));
                        }
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            return result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ClaroMetadata> CREATOR = new Parcelable.Creator<ClaroMetadata>() {
        @Override
        public ClaroMetadata createFromParcel(Parcel in) {
            return new ClaroMetadata(in);
        }

        @Override
        public ClaroMetadata[] newArray(int size) {
            return new ClaroMetadata[size];
        }
    };
}
