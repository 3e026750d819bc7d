/*
 * Gson model of a series, with JSON keys mapped through SerializedName onto title, id, genres,
 * images and the other fields and exposed through the Series interface. Identity rests on the id
 * alone: equals accepts any Series with the same non-null id, and hashCode hashes only that id.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.api.generic.model.Series;

/**
 * Holds the information about the given series.
 */
public class ClaroSeries implements Series<ContentItem> {

    static {
        LogTag.makeTag(ClaroSeries.class);
    }

    @SerializedName("title")
    private String title;

    @SerializedName("id")
    private String id;

    @SerializedName("release_year")
    private String releaseYear;

    @SerializedName("genres")
    private List<String> genres;

    @SerializedName("summary")
    private String summary;

    @SerializedName("images")
    private ClaroImage image;

    @SerializedName("description")
    private String description;

    @SerializedName("content_providers")
    private List<String> contentProviders;

    protected int seasonCount;

    @Override
    public List<ClaroSeasonMetadata> getSeasons() {
        return new ArrayList<>();
    }

    @Override
    public int getSeasonCount() {
        // Uses the stored count only when it is positive; 0 or a negative value defers to the
        // Series interface default.
        return seasonCount > 0 ? seasonCount : Series.super.getSeasonCount();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSeriesId() {
        // A series is its own series, so its series id is its id.
        return id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Matches any Series implementation, not only ClaroSeries, as long as the ids are equal; a
        // null id never matches another instance.
        if (!(obj instanceof Series)) {
            return false;
        }

        String id = getId();
        BaseContentItem info = (Series) obj;

        return id != null && id.equals(info.getId());
    }

    @Override
    public String toString() {
        return Series.class.getSimpleName()
                + "{title[" + getTitle() + "],id[" + getId() + "]}";
    }

    @Override
    public String getImageUrl(Alignment alignment) {
        Image image = this.image;
        // Delegates to the image for the requested alignment; without images the result is an
        // empty string rather than null.
        return image != null ? image.getImageUrl(alignment) : "";
    }

    @Override
    public List<String> getSeriesGenres() {
        // Never returns null, because a missing genres array yields a fresh empty list.
        return genres != null ? genres : new ArrayList<>();
    }

    @Override
    public ContentValues toContentValues(long lastUpdatedMillis) {
        return null;
    }
}
