/*
 * Content kinds with a lower-case name, parcel support by constant name, and a lenient string
 * parser that falls back to Default.
 */
package tv.caldelio.threeready.api.tv;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

public enum Content implements Parcelable {
    Movie,
    Series,
    Episode,
    Program,
    Default;

    /**
     * Computed once per constant with Locale.US, so Movie always gives "movie" whatever the device
     * locale.
     */
    public final String lcName = name().toLowerCase(Locale.US);

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel source) {
            return valueOf(source.readString());
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Matching ignores case, so "SERIES" gives Series, while null, empty or unknown text such as
     * "show" gives Default instead of throwing as valueOf would.
     */
    public static Content from(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return Default;
        } else if (Movie.name().equalsIgnoreCase(contentType)) {
            return Movie;
        } else if (Series.name().equalsIgnoreCase(contentType)) {
            return Series;
        } else if (Episode.name().equalsIgnoreCase(contentType)) {
            return Episode;
        } else if (Program.name().equalsIgnoreCase(contentType)) {
            return Program;
        }
        return Default;
    }

}
