/*
 * Holds a purchased title's details for display, filled through the nested Builder, which writes
 * straight into one instance and hands that same instance back from build. The builder turns
 * comma-separated strings into the genre, country and picture lists. The getters serve them
 * through the TitleItem view. Equality and hashing rest only on the title id, so two models with
 * the same id count as the same title whatever their other fields hold.
 */
package tv.caldelio.threeready.data.vod.model;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.data.generic.model.Picture;
import tv.caldelio.threeready.data.generic.model.TitleItem;

public class PurchasedTitleDbModel implements PurchasedTitle{

    /**
     * The id returned by getId; equals and hashCode use nothing else.
     */
    String titleId;
    String name;
    protected String releaseDate;
    String productId;
    long entitlementEnd;

    protected String shortDescription;
    protected String longDescription;
    /**
     * Both lists start empty, and setGenres/setCountries only ever replace them with an empty or
     * split list, so the getters never return null.
     */
    protected List<String> genres = Collections.emptyList();
    protected List<String> countries = Collections.emptyList();
    /**
     * Final and only appended to: each setPictures call adds to whatever an earlier call left
     * here.
     */
    protected final List<Picture> pictures = new ArrayList<>();

    boolean isAdult;
    int minimumAge;
    protected long durationMillis;
    Content content;
    protected String seriesId;

    public static class Builder {

        /**
         * A builder owns exactly one model, and build returns it without copying, so setter calls
         * made after build still change the object already handed out.
         */
        PurchasedTitleDbModel purchasedTitle = new PurchasedTitleDbModel();

        public Builder setTitleId(final String titleId) {
            purchasedTitle.titleId = titleId;
            return this;
        }

        public Builder setName(final String name) {
            purchasedTitle.name = name;
            return this;
        }

        public Builder setReleaseDate(final String releaseDate) {
            purchasedTitle.releaseDate = releaseDate;
            return this;
        }

        public Builder setProductId(String productId) {
            purchasedTitle.productId = productId;
            return this;
        }

        public Builder setEntitlementEnd(long entitlementEnd) {
            purchasedTitle.entitlementEnd = entitlementEnd;
            return this;
        }

        public Builder setShortDescription(final String shortDescription) {
            purchasedTitle.shortDescription = shortDescription;
            return this;
        }

        public Builder setLongDescription(final String longDescription) {
            purchasedTitle.longDescription = longDescription;
            return this;
        }

        /**
         * Splits on bare commas with no trimming: "Drama,Comedy" gives ["Drama", "Comedy"], while
         * "Drama, Comedy" keeps the leading space in " Comedy". The result is a fixed-size list
         * from Arrays.asList, and null or blank input gives an empty list.
         */
        public Builder setGenres(final String genres) {
            purchasedTitle.genres = StringUtils.isBlank(genres) ? Collections.emptyList() : Arrays.asList(genres.split(","));
            return this;
        }

        public Builder setCountries(final String countries) {
            purchasedTitle.countries = StringUtils.isBlank(countries) ? Collections.emptyList() : Arrays.asList(countries.split(","));
            return this;
        }

        /**
         * The two strings are parallel lists. With URLs "u1,u2" and names "poster,backdrop", the
         * pictures are (u1, poster) and (u2, backdrop). When URLs are present, pictureNames must
         * be non-null and hold at least as many entries as pictureUrls.
         */
        public Builder setPictures(final String pictureNames, final String pictureUrls) {
            if (!StringUtils.isBlank(pictureUrls)) {
                String[] pictureUrlArray = pictureUrls.split(",");
                String[] pictureNamesArray = pictureNames.split(",");
                // The URL count drives the loop, so extra names past the last URL are ignored.
                for (int i = 0; i < pictureUrlArray.length; i++) {
                    purchasedTitle.pictures.add(new Picture(pictureUrlArray[i], pictureNamesArray[i]));
                }
            }
            return this;
        }

        public Builder setIsAdult(boolean is_adult) {
            purchasedTitle.isAdult = is_adult;
            return this;
        }

        public Builder setMinimumAge(final int minimum_age) {
            purchasedTitle.minimumAge = minimum_age;
            return this;
        }

        public Builder setDuration(final long duration) {
            purchasedTitle.durationMillis = duration;
            return this;
        }

        public Builder setContent(final Content content) {
            purchasedTitle.content = content;
            return this;
        }

        public Builder setSeriesId(final String seriesId) {
            purchasedTitle.seriesId = seriesId;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a new one.
         */
        public PurchasedTitleDbModel build() {
            return purchasedTitle;
        }
    }

    @Override
    public long getEntitlementEnd() {
        return entitlementEnd;
    }

    @Override
    public String getReleaseYear() {
        // Hands back the stored release date string as given to setReleaseDate, with no year
        // extracted.
        return releaseDate;
    }

    @Override
    public List<String> getGenres() {
        return genres;
    }

    @Override
    public List<String> getProductionCountries() {
        return countries;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public Content getContent() {
        return content;
    }

    @Override
    public long getDuration() {
        return durationMillis;
    }

    @Override
    public String getId() {
        return titleId;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public ParentalRating getParentalRating() {
        // Worked out on each call from the stored minimumAge rather than kept as a field.
        return ParentalRating.valueOf(this.minimumAge);
    }

    @Override
    public List<String> getParentalRatingLabel() {
        return Collections.emptyList();
    }

    @Override
    public String getDescription() {
        return longDescription;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * The model stores no season, episode or episode-title data, so these three getters return
     * fixed placeholders.
     */
    @Override
    public int getSeasonNumber() {
        return 0;
    }

    @Override
    public int getEpisodeNumber() {
        return 0;
    }

    @Override
    public String getEpisodeTitle() {
        return null;
    }

    @Override
    public boolean isSelfParental() {
        return false;
    }

    /**
     * Hashes only the id so that it stays in step with equals; titles with equal ids land in the
     * same bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Any TitleItem implementation may compare equal, not just this class, as long as its
        // getId matches.
        if (!(obj instanceof TitleItem)) {
            return false;
        }

        TitleItem item = (TitleItem) obj;
        String id = getId();
        // A null id never matches another object, so an id-less model is equal only to itself.
        return id != null &&
                id.equals(item.getId());
    }

    @Override
    public String toString() {
        return PurchasedTitle.class.getSimpleName() + "{title[" + getTitle() + "],id[" + getId() + "]}";
    }

    @Override
    public ContentValues toContentValues(long currentTs) {
        return null;
    }
}
