/*
 * Parses Claro title JSON into a generic title item and maps it to database content values. The
 * nested TypeAdapter drives parsing: read opens the object, gets an instance from createInstance
 * and offers each field name to readTitleField. readTitleField fills the protected fields and
 * returns false for names it does not know, so read skips them. Subclasses override both hooks and
 * fall back to this readTitleField. The getters derive display values from the parsed fields, for
 * example by preferring the series name as the title, and toContentValues flattens those getters
 * into one row.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmarked;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;
import tv.caldelio.threeready.data.generic.model.Picture;
import tv.caldelio.threeready.data.generic.model.PictureShape;
import tv.caldelio.threeready.data.generic.model.TitleItem;

/**
 * Claro generic title representation.
 */
public class ClaroTitleItem implements TitleItem, Bookmarked {

    protected String id;
    protected String title;
    protected String seriesTitle;
    protected String episodeTitle;
    protected String longDescription;
    protected String shortDescription;
    /**
     * Held in milliseconds, converted from the seconds in the Bookmark field.
     */
    protected long bookmark;
    protected long durationMillis;
    protected String releaseDate;
    /**
     * The lists start empty so the parser can append and toContentValues can join without null
     * checks; duplicates in pictures and countries are kept.
     */
    protected List<Picture> pictures = new ArrayList<>();
    protected List<String> genres = new ArrayList<>();
    protected List<String> countries = new ArrayList<>();
    protected String seriesId;
    /**
     * Stays Content.Default unless an AllGenres or CustomProperties href classifies the title.
     */
    protected Content content = Content.Default;
    /**
     * Boxed so that an absent RelationOrdinal stays null; the getters report null as 0.
     */
    protected Integer seasonNumber;
    protected Integer episodeNumber;


    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        // When the parent series carries a Name, that name wins. With Name Pilot and parent Name
        // Show, this returns Show while getEpisodeTitle returns Pilot.
        return TextUtils.isEmpty(seriesTitle) ? title : seriesTitle;
    }

    @Override
    public String getDescription() {
        // The long description, which may have come from MediumSynopsis, is preferred; a null or
        // empty one falls back to ShortSynopsis.
        return TextUtils.isEmpty(longDescription) ? shortDescription : longDescription;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getReleaseYear() {
        // Returns the ProductionDate string exactly as received; no year is extracted from it.
        return releaseDate;
    }

    @Override
    public long getDuration() {
        return durationMillis;
    }

    @Override
    public long getBookmarkInMillis() {
        return bookmark;
    }

    @Override
    public List<String> getGenres() {
        return genres;
    }

    @Override
    public List<String> getProductionCountries() {
        return countries;
    }

    public List<Picture> getPictures() {
        return pictures;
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
    public int getSeasonNumber() {
        // A missing season ordinal is reported as 0, and getEpisodeNumber does the same for
        // episodes.
        return seasonNumber == null ? 0 : seasonNumber;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber == null ? 0 : episodeNumber;
    }

    @Override
    public String getEpisodeTitle() {
        // Falls back to the item's own Name when no EpisodeName was parsed.
        return TextUtils.isEmpty(episodeTitle) ? title : episodeTitle;
    }

    @Override
    public ParentalRating getParentalRating() {
        // Every title here reports RatedAll, so minimum_age in the row always comes from that
        // rating.
        return ParentalRating.RatedAll;
    }

    @Override
    public ContentValues toContentValues(long lastUpdatedMillis) {
        ContentValues values = new ContentValues();

        values.put("title_id", getId());
        values.put("name", getTitle());
        values.put("description", getDescription());
        values.put("short_description", getShortDescription());
        // image_urls and image_types are built from the same list in the same order, so the i-th
        // entries describe the same picture. A picture without a shape leaves an empty slot; for
        // two pictures where the second has no shape, the types column is the first type followed
        // by a trailing comma.
        values.put("image_urls", getPictures().stream()
                .map(Picture::getUrl)
                .collect(Collectors.joining(",")));
        values.put("image_types", getPictures().stream()
                .map(picture -> picture.getShape() == null ? "" : picture.getShape().type)
                .collect(Collectors.joining(",")));
        // Lists are joined with commas, and an empty list gives an empty string rather than null.
        values.put("countries", String.join(",", getProductionCountries()));
        values.put("genres", String.join(",", getGenres()));
        values.put("minimum_age", getParentalRating().getMinimumAge());
        values.put("duration", getDuration());
        // Stores the enum constant's name, for example Default for an unclassified title.
        values.put("content", getContent().name());
        values.put("release_date", getReleaseYear());
        values.put("series_id", getSeriesId());
        // The caller's timestamp is stored unchanged.
        values.put("last_updated", lastUpdatedMillis);

        return values;
    }

    @Override
    public List<String> getParentalRatingLabel() {
        return Collections.emptyList();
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

        // Equality is by id across all TitleItem implementations; a null id makes the item equal
        // only to itself.
        if (!(obj instanceof TitleItem)) {
            return false;
        }

        String id = getId();
        BaseContentItem info = (TitleItem) obj;

        return id != null && id.equals(info.getId());
    }

    @Override
    public String toString() {
        return TitleItem.class.getSimpleName()
                + "{title[" + getTitle() + "],id[" + getId() + "]}";
    }

    @Override
    public boolean isSelfParental() {
        return false;
    }

    /**
     * Generic so that subclasses can reuse the read loop while producing their own type. They
     * override createInstance and readTitleField and pass unhandled names back to this class.
     */
    public static class TypeAdapter<TClaroTitleItem extends ClaroTitleItem> extends BaseTypeAdapter {

        /**
         * One picture adapter per type adapter, used for both the title's own pictures and the
         * parent series pictures.
         */
        private final Picture.TypeAdapter pictureTypeAdapter = new Picture.TypeAdapter();

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            // Only reading is supported; writing always throws.
            throw new UnsupportedOperationException("Not implemented!");
        }

        @Override
        public TClaroTitleItem read(JsonReader reader) throws IOException {
            reader.beginObject();
            TClaroTitleItem instance = createInstance();
            while (reader.hasNext()) {
                // Any field that the chain of readTitleField overrides does not consume is
                // skipped, which keeps the reader positioned on the next name.
                if (!readTitleField(instance, reader.nextName(), reader)) {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return instance;
        }

        /**
         * The unchecked cast fits only when the type parameter is ClaroTitleItem itself, so
         * adapters for subclasses override this, as ClaroPurchasedTitle's does.
         */
        public TClaroTitleItem createInstance() {
            return (TClaroTitleItem) new ClaroTitleItem();
        }

        /**
         * Names are matched ignoring case. Each recognised field consumes exactly its value,
         * including nested objects, and returns true. Unknown names return false without reading
         * anything, leaving the caller to skip the value.
         */
        public boolean readTitleField(TClaroTitleItem item, String fieldName, JsonReader reader) throws IOException {
            if ("id".equalsIgnoreCase(fieldName)) {
                item.id = reader.nextString();
            } else if ("Name".equalsIgnoreCase(fieldName)) {
                item.title = reader.nextString();
            } else if ("EpisodeName".equalsIgnoreCase(fieldName)) {
                item.episodeTitle = reader.nextString();
            } else if ("LongSynopsis".equalsIgnoreCase(fieldName)) {
                item.longDescription = reader.nextString();
            } else if ("MediumSynopsis".equalsIgnoreCase(fieldName)) {
                // The medium synopsis only fills a gap. If LongSynopsis came earlier, this value
                // is skipped; if LongSynopsis comes later, it overwrites the medium text. The long
                // text wins in either order.
                if (item.longDescription == null) {
                    item.longDescription = reader.nextString();
                } else {
                    reader.skipValue();
                }
            } else if ("ShortSynopsis".equalsIgnoreCase(fieldName)) {
                item.shortDescription = reader.nextString();
            } else if ("ProductionDate".equalsIgnoreCase(fieldName)) {
                item.releaseDate = reader.nextString();
            } else if ("Bookmark".equalsIgnoreCase(fieldName)) {
                // Converts seconds to milliseconds, so a bookmark of 90 becomes 90000.
                item.bookmark = TimeUnit.SECONDS.toMillis(reader.nextLong());
            } else if ("DurationInSeconds".equalsIgnoreCase(fieldName)) {
                // The duration is read as an int count of seconds, so 5400 becomes 5400000 ms;
                // nextInt fails on values outside the int range or with a fraction.
                item.durationMillis = TimeUnit.SECONDS.toMillis(reader.nextInt());
            } else if ("Pictures".equalsIgnoreCase(fieldName)) {
                reader.beginObject();
                while (reader.hasNext()) {
                    // Only the Picture array is read; other keys inside Pictures are skipped.
                    if ("Picture".equalsIgnoreCase(reader.nextName())) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            item.pictures.add(pictureTypeAdapter.read(reader));
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else if ("AllGenres".equalsIgnoreCase(fieldName)) {
                reader.beginObject();
                while (reader.hasNext()) {
                    if ("AllGenre".equalsIgnoreCase(reader.nextName())) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            // The decision is made per genre object after all its fields are read,
                            // so Value and href may come in either order.
                            boolean contentType = false;
                            String genreName = null;
                            while (reader.hasNext()) {
                                String genreField = reader.nextName();
                                if ("Value".equalsIgnoreCase(genreField)) {
                                    genreName = reader.nextString();
                                } else if ("href".equalsIgnoreCase(genreField)) {
                                    String genreValue = reader.nextString().toLowerCase(Locale.US);
                                    // An href containing :progtypecs: classifies the title instead
                                    // of naming a genre. An ending of Content.Movie's lcName makes
                                    // it a Movie, and any other ending makes it a Series. The href
                                    // is lowercased first, so the match ignores case.
                                    contentType = genreValue.contains(":progtypecs:");
                                    if (contentType) {
                                        item.content = genreValue.endsWith(Content.Movie.lcName) ? Content.Movie : Content.Series;
                                    }
                                } else {
                                    reader.skipValue();
                                }
                            }
                            // Add to list if its a normal genre.
                            if (genreName != null && !contentType && !item.genres.contains(genreName)) {
                                // Genres are de-duplicated by exact string, so a value repeated in
                                // the feed appears once.
                                item.genres.add(genreName);
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else if ("ProductionLocations".equalsIgnoreCase(fieldName)) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String innerField = reader.nextName();
                    if ("ProductionLocation".equalsIgnoreCase(innerField)) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            // Countries are appended as given, without de-duplication.
                            item.countries.add(reader.nextString());
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else if ("SeriesCollection".equalsIgnoreCase(fieldName)) {
                reader.beginObject();
                while (reader.hasNext()) {
                    if ("Series".equalsIgnoreCase(reader.nextName())) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String seriesFieldName = reader.nextName();
                                if ("ParentSeriesCollection".equalsIgnoreCase(seriesFieldName)) {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        if ("Series".equalsIgnoreCase(reader.nextName())) {
                                            reader.beginArray();
                                            while (reader.hasNext()) {
                                                reader.beginObject();
                                                while (reader.hasNext()) {
                                                    String parentField = reader.nextName();
                                                    if ("id".equalsIgnoreCase(parentField)) {
                                                        item.seriesId = reader.nextString();
                                                    } else if ("RelationOrdinal".equalsIgnoreCase(parentField)) {
                                                        // RelationOrdinal arrives as a string, and
                                                        // Integer.parseInt throws NumberFormatException on a
                                                        // non-numeric value, which aborts the whole read.
                                                        item.seasonNumber = Integer.parseInt(reader.nextString());
                                                    } else if ("Name".equalsIgnoreCase(parentField)) {
                                                        item.seriesTitle = reader.nextString();
                                                    } else if ("Pictures".equalsIgnoreCase(parentField)) {
                                                        reader.beginObject();
                                                        while (reader.hasNext()) {
                                                            if ("Picture".equalsIgnoreCase(reader.nextName())) {
                                                                reader.beginArray();
                                                                while (reader.hasNext()) {
                                                                    Picture picture = pictureTypeAdapter.read(reader);
                                                                    // Parent series pictures are given their SERIES_
                                                                    // shapes so they stay distinct from the episode's
                                                                    // own pictures in the same list; pictures with any
                                                                    // other shape are dropped.
                                                                    if (PictureShape.BACKGROUND == picture.getShape()) {
                                                                        item.pictures.add(new Picture(picture.getUrl(),PictureShape.SERIES_BACKGROUND    ));
                                                                    } else if (PictureShape.EPISODE_CARD == picture.getShape()) {
                                                                        item.pictures.add(new Picture(picture.getUrl(),PictureShape.SERIES_EPISODE_CARD   ));
                                                                    } else if (PictureShape.POSTER == picture.getShape()) {
                                                                        item.pictures.add(new Picture(picture.getUrl(),PictureShape.SERIES_POSTER         ));
                                                                    }
                                                                }
                                                                reader.endArray();
                                                            } else {
                                                                reader.skipValue();
                                                            }
                                                        }
                                                        reader.endObject();
                                                    } else {
                                                        reader.skipValue();
                                                    }
                                                }
                                                reader.endObject();
                                            }
                                            reader.endArray();
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                } else if ("RelationOrdinal".equalsIgnoreCase(seriesFieldName)) {
                                    // At this level the ordinal is the episode number, parsed the
                                    // same way as the season number above.
                                    item.episodeNumber = Integer.parseInt(reader.nextString());
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else if ("CustomProperties".equalsIgnoreCase(fieldName)) {
                reader.beginObject();
                while (reader.hasNext()) {
                    if ("CustomProperty".equalsIgnoreCase(reader.nextName())) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String customPropertyName = reader.nextName();
                                if ("href".equalsIgnoreCase(customPropertyName)) {
                                    String customProperty = reader.nextString().toLowerCase(Locale.US);
                                    if (customProperty.contains(":adigenrecs:")) {
                                        item.content = customProperty.endsWith(Content.Movie.lcName)
                                                ? Content.Movie
                                                : Content.Series;
                                    }
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else {
                // For an unknown field nothing has been read yet, so the caller must skip the
                // value.
                return false;
            }
            return true;
        }
    }
}
