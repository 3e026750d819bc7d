/*
 * Gson-mapped VOD item that adapts the Claro JSON to the VodItem interface. Getters turn raw
 * fields into interface values: seconds become milliseconds, null numbers become 0, and missing
 * lists become new empty ones. Variants can later be merged in through updateVariants, which hands
 * product merging to each matching ClaroVodVariant. The static from method turns a bookmarked
 * wrapper into a continue-watching item, and equality and hashing rest only on the id.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.claro.generic.model.ClaroCast;
import tv.caldelio.threeready.data.claro.generic.model.ClaroImage;

/**
 * Model for claro vod item.
 */

public class ClaroVodItem implements VodItem {

    @SerializedName("id")
    protected String id;

    @SerializedName("tmsid")
    private String gracenoteId;

    @SerializedName("parental_rating")
    private Integer parentalRating;

    @SerializedName("is_new_content")
    private boolean isNewContent;

    @SerializedName("title")
    protected String title;

    @SerializedName("summary")
    protected String summary;

    @SerializedName("description")
    protected String description;

    @SerializedName("run_length")
    private long duration; // seconds

    @SerializedName("release_year")
    protected int releaseYear;

    @SerializedName("type")
    private String type;

    @SerializedName("playback_urls")
    private ClaroPlaybackUrl[] playbackUrls;

    @SerializedName("content_providers")
    private List<String> contentProviders;

    @Override
    public List<String> getContentProviders() {
        return contentProviders;
    }

    @SerializedName("series_id")
    protected String seriesId;

    /**
     * Filled from either the "images" or the "image" key, whichever the payload uses.
     */
    @SerializedName(value = "images", alternate = "image")
    protected ClaroImage images;

    @SerializedName("genres")
    private String[] genres;

    @SerializedName("variants")
    private List<ClaroVodVariant> variants;

    @SerializedName("series_summary")
    protected String seriesSummary;

    @SerializedName("series_title")
    protected String seriesTitle;

    @SerializedName("people")
    protected List<ClaroCast> casts;

    @SerializedName("episodes")
    private List<ClaroVodItem> episodes;

    @SerializedName("season_no")
    protected Integer seasonNumber;

    @SerializedName("episode_no")
    protected Integer episodeNumber;

    @SerializedName("season_id")
    protected String seasonId;

    @SerializedName("trailer_manifest_url")
    private String trailerPlaybackUrl;

    @SerializedName("parental_rating_labels")
    private List<String> parentalRatingLabel;

    @SerializedName(value = "language")
    protected String language;

    @SerializedName("self_parental")
    private boolean selfParental;

    /**
     * Set only by from, using the value from the bookmarked wrapper; it stays 0 for items parsed
     * directly.
     */
    private int bookmark; // seconds

    // Decides what kind of item this is, e.g. a continue watching one.
    private VodItem.VodItemType vodType = VodItem.VodItemType.Default;

    @Override
    public List<Cast> getCasts() {
        // The raw cast widens List<ClaroCast> to List<Cast> without copying, so callers get the
        // same list object, which is null when "people" is absent.
        return (List) casts;
    }

    @Override
    public int getSeasonNumber() {
        // The field is boxed so an absent JSON value stays null; it is reported as 0 here.
        return seasonNumber != null ? seasonNumber : 0;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber != null ? episodeNumber : 0;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getShortDescription() {
        return summary;
    }

    @Override
    public String getReleaseYear() {
        // A missing or zero year gives an empty string instead of "0"; e.g. 2019 gives "2019".
        return releaseYear > 0 ? Integer.toString(releaseYear) : "";
    }

    @Override
    public List<String> getProductionCountries() {
        // TODO add to api
        return new ArrayList<>();
    }

    @Override
    public long getDuration() {
        // Seconds to milliseconds; e.g. a run_length of 5400 becomes 5,400,000.
        return duration * 1000;
    }

    @Override
    public long getBookmarkInMillis() {
        // Bookmark seconds to milliseconds; e.g. 90 gives 90000.
        return TimeUnit.SECONDS.toMillis(bookmark);
    }

    @Override
    public List<String> getGenres() {
        // Arrays.asList returns a fixed-size view over the parsed array, so callers cannot add or
        // remove genres; a null array gives a new modifiable list.
        return genres == null ? new ArrayList<>() : Arrays.asList(genres);
    }

    @Override
    public String getImageUrl(Alignment alignment) {
        Image images = this.images;
        // Copied to a local before the null check; a missing image object gives an empty URL for
        // every alignment.
        return images != null ? images.getImageUrl(alignment) : "";
    }

    @Override
    public boolean isSelfParental() {
        return selfParental;
    }

    @Override
    public String getEpisodeTitle() {
        return title;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public Content getContent() {
        // Value is movie, series etc.
        return Content.from(type);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ParentalRating getParentalRating() {
        return ParentalRating.valueOf(parentalRating);
    }

    @Override
    public List<? extends VodVariant> getVariants() {
        // The fallback list is new on each call and not stored, so adding to it does not change
        // this item; only updateVariants creates the stored list.
        return variants != null ? variants : new ArrayList<>();
    }

    @Override
    public void updateVariants(List<? extends VodVariant> newVariants, List<? extends Product> newProducts) {
        // Defaults addOrUpdate to false, so matched variants receive products through setProducts,
        // which only adds ids they lack.
        updateVariants(newVariants, newProducts, false);
    }

    @Override
    public void updateVariants(List<? extends VodVariant> newVariants, List<? extends Product> newProducts, boolean addOrUpdate) {
        if (variants == null) {
            variants = new ArrayList<>();
        }

        newVariants.forEach(variant -> {
            // Matches by exact, case-sensitive id; each stored variant must have a non-null id, or
            // the comparison throws.
            VodVariant existingVariant = variants.stream()
                    .filter(v -> v.getId().equals(variant.getId()))
                    .findFirst()
                    .orElse(null);

            if (existingVariant != null) {
                // The same newProducts list is applied to every matched variant, not only to
                // products belonging to it.
                existingVariant.updateVariant(variant);
                // With addOrUpdate true, products with known ids get their price fields refreshed;
                // otherwise only products with unknown ids are added, and existing ones stay
                // unchanged.
                if (addOrUpdate) {
                    existingVariant.addOrUpdateProducts(newProducts);
                } else {
                    existingVariant.setProducts(newProducts);
                }
            } else {
                // Unmatched variants of any other VodVariant type are dropped without notice, and
                // newly added variants do not receive newProducts.
                if (variant instanceof ClaroVodVariant) {
                    variants.add((ClaroVodVariant) variant);
                }
            }
        });
    }

    @Override
    public String getTrailerPlaybackUrl() {
        return trailerPlaybackUrl;
    }

    @Override
    public String getGracenoteId() {
        return gracenoteId;
    }

    @Override
    public void updateParentalRating(List<String> labels) {
        if (parentalRatingLabel == null) {
            parentalRatingLabel = new ArrayList<>();
        }
        parentalRatingLabel = labels;
    }

    @Override
    public boolean isNewContent() {
        return isNewContent;
    }

    @Override
    public String getSeriesTitle() {
        return seriesTitle;
    }

    @Override
    public String getSeriesSummary() {
        return seriesSummary;
    }

    @Override
    public List<String> getParentalRatingLabel() {
        return parentalRatingLabel;
    }

    @Override
    public boolean isEpisode() {
        // Any non-empty series id marks the item as an episode, regardless of its type.
        return !TextUtils.isEmpty(seriesId);
    }

    @Override
    public VodItemType getVodItemType() {
        return vodType;
    }

    // ContentValues implementation

    @Override
    public ContentValues toContentValues(long creationTime) {
        return null;
    }

    // Equals implementation

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Accepts any VodItem implementation, so a ClaroVodItem can equal an item of another class
        // that has the same id.
        if (!(obj instanceof VodItem)) return false;

        VodItem object = (VodItem) obj;
        String id = getId();
        // An item with a null id equals nothing except the same instance.
        return id != null && id.equals(object.getId());
    }

    @Override
    public String toString() {
        return VodItem.class.getSimpleName() + "{" +
                "title[" + getTitle() + "], " +
                "id[" + getId() + "]," +
                "self_parental[" + isSelfParental() + "]," +
                "parental_rating[" + getParentalRating() + "]" +
                '}';
    }

    // Claro specific implementation

    /**
     * Transform the claro bookmark vod item to claro vod item .
     * Set the bookmark value into the created item and set the vod item type.
     */
    public static ClaroVodItem from(ClaroBookmarkedVodItem bookmarkedVodItem) {
        // Mutates and returns the wrapped item itself rather than a copy, so the wrapper's content
        // must be present.
        ClaroVodItem item = bookmarkedVodItem.getVodItem();
        // The Integer bookmark is unboxed into an int, so it must be non-null; it is still in
        // seconds here.
        item.bookmark = bookmarkedVodItem.getBookmark();
        item.vodType = VodItemType.ContinueWatching;

        return item;
    }
}
