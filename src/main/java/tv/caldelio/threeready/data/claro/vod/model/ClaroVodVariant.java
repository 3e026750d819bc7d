/*
 * Gson-mapped VOD variant carrying the watch rights, download and multi-purchase flags, audio,
 * subtitle and video profiles, images and purchasable products of one playable version. After
 * parsing, it is refreshed in place: updateVariant copies state from another ClaroVodVariant, and
 * setProducts or addOrUpdateProducts merge product lists keyed by case-insensitive product id.
 * Bookmarks are kept in seconds and exposed in milliseconds.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.generic.model.ContentAudioType;
import tv.caldelio.threeready.api.vod.model.AudioProfile;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.claro.account.model.ClaroProduct;
import tv.caldelio.threeready.data.claro.generic.model.ClaroImage;

/**
 * Model for claro vod variant content object.
 * This object represents content right model
 */
public class ClaroVodVariant implements VodVariant {

    /**
     * Not mapped by Gson; it changes only through setBookmark or updateVariant.
     */
    private long bookmark;

    /**
     * Filled from either "id" or "variant_id"; equality and hashing depend on it being non-null.
     */
    @SerializedName(value = "id", alternate = "variant_id")
    private String id;

    @SerializedName("is_multi_purchase")
    private boolean multiPurchase;

    @SerializedName("is_available_to_download")
    private boolean availableToDownload;

    @SerializedName("can_watch")
    private boolean canWatch;

    @SerializedName("video")
    private String videoProfile;

    @SerializedName("audio_languages")
    private ClaroAudioProfile[] audioProfiles;

    @SerializedName("subtitle_languages")
    private ClaroSubtitleProfile[] subtitles;

    @SerializedName("images")
    private ClaroImage claroImage;

    @SerializedName("products")
    private List<ClaroProduct> products;

    @Override
    public void updateVariant(VodVariant variant) {
        // Variants of any other type are ignored.
        if (variant instanceof ClaroVodVariant) {
            ClaroVodVariant claroVariant = (ClaroVodVariant) variant;

            // Flags, products and bookmark are copied unconditionally, so a null product list in
            // the source clears this one, and the products list is shared by reference with the
            // source.
            this.canWatch = claroVariant.canWatch;
            this.multiPurchase = claroVariant.multiPurchase;
            this.availableToDownload = claroVariant.availableToDownload;
            this.products = claroVariant.products;
            this.bookmark = claroVariant.bookmark;

            // Profiles, images and video are kept when the source lacks them.
            if (claroVariant.audioProfiles != null) {
                audioProfiles = claroVariant.audioProfiles;
            }

            if (claroVariant.claroImage != null) {
                claroImage = claroVariant.claroImage;
            }

            if (claroVariant.videoProfile != null) {
                videoProfile = claroVariant.videoProfile;
            }
        }
    }

    // VodVariant Implementation. 
    
    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isEntitled() {
        return canWatch;
    }

    @Override
    public List<String> getSubtitleLanguages() {
        if (subtitles != null && subtitles.length > 0) {
            List<String> subtitleLanguages = new ArrayList<>();
            for (ClaroSubtitleProfile profile : subtitles) {
                // Keeps subtitle order; a null or empty array yields a new empty list.
                subtitleLanguages.add(profile.getName());
            }
            return subtitleLanguages;
        } else {
            return new ArrayList<>();
        }
    }

    public void setBookmark(long bookmark) {
        this.bookmark = bookmark;
    }

    @Override
    public List<Product> getProducts() {
        if (products != null) {
            // Return a modifiable copy of the list.
            return new ArrayList<>(products);
        }
        return new ArrayList<>();
    }

    @Override
    public List<AudioProfile> getAudioProfiles() {
        if (audioProfiles != null && audioProfiles.length > 0) {
            // Fixed-size view backed by the parsed array, so callers cannot add or remove
            // profiles.
            return Arrays.asList(audioProfiles);
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public ContentAudioType getContentAudioType() {
        return ContentAudioType.UNDEFINED;
    }

    @Override
    public Boolean isMultiPurchase() {
        return multiPurchase;
    }

    @Override
    public long getBookmark() {
        // Seconds to milliseconds; e.g. 120 gives 120000.
        return TimeUnit.SECONDS.toMillis(bookmark);
    }

    @Override
    public boolean canWatch() {
        return canWatch;
    }

    @Override
    public void setProducts(List<? extends Product> products) {
        // Null or empty input leaves the list untouched. Despite the name, nothing is removed or
        // replaced: only ClaroProduct entries whose id is not yet present are appended.
        if (products != null && products.size() > 0) {
            if (this.products == null) {
                this.products = new ArrayList<>();
            }
            products.forEach(product -> {
                if (!isInProducts(product)) {
                    if (product instanceof ClaroProduct) {
                        this.products.add((ClaroProduct) product);
                    }
                }
            });
        }
    }

    @Override
    public void addOrUpdateProducts(List<? extends Product> products) {
        if (products != null && products.size() > 0) {
            if (this.products == null) {
                this.products = new ArrayList<>();
            }
            products.forEach(p -> {

                // Non-Claro products are skipped.
                if (p instanceof ClaroProduct) {
                    ClaroProduct product = (ClaroProduct) p;

                    // For an existing id, a product is rebuilt from the stored one with the
                    // incoming price, discounted price and currency. All entries with that id are
                    // then removed and the rebuilt one is appended, so it moves to the end of the
                    // list.
                    if (isInProducts(p)) {
                        Optional<ClaroProduct> existProduct = this.products.stream()
                                .filter(t -> t.getId().equalsIgnoreCase(p.getId()))
                                .findFirst();

                        ClaroProduct updatedProduct = existProduct.isPresent() ?
                                new ClaroProduct.Builder(existProduct.get())
                                        .setPrice(product.getPrice())
                                        .setDiscountedPrice(product.getDiscountedPrice())
                                        .setCurrencyType(product.getCurrencyType())
                                        .build() : product;

                        removeProduct(product.getId());
                        product = updatedProduct;
                    }
                    // A product with a new id is simply appended.
                    this.products.add(product);
                }
            });
        }
    }

    private boolean isInProducts(Product o) {
        if (o == null) {
            return false;
        }

        // Requires products to be non-null, which both callers ensure by creating the list first;
        // null entries are skipped.
        for (Product t : products) {
            if (t != null) {
                if (t.getId().equalsIgnoreCase(o.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void removeProduct(String productId) {
        products.removeIf(p -> p != null && p.getId().equalsIgnoreCase(productId));
    }

    // Equals implementation

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ClaroVodVariant) {
            // Compares ids only, and the other variant's id must be non-null, or this throws.
            return ((ClaroVodVariant) obj).id.equals(this.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Requires a non-null id, matching equals.
        return id.hashCode();
    }

    @Override
    public long getEntitlementPeriodEnd() {
        // No entitlement period end.
        return 0L;
    }
}
