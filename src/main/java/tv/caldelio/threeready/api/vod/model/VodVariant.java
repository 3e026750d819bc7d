/*
 * Models one playable version of a VOD title: its audio, subtitles, bookmark and the products that
 * sell it. The default methods classify the variant by scanning its products for a product type
 * combined with availability, entitlement or purchase state. VodItem aggregates these answers over
 * all of a title's variants.
 */
package tv.caldelio.threeready.api.vod.model;

import java.io.Serializable;
import java.util.List;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductType;
import tv.caldelio.threeready.api.generic.model.ContentAudioType;

public interface VodVariant extends Serializable {
    String getId();

    ContentAudioType getContentAudioType();

    boolean canWatch();

    List<AudioProfile> getAudioProfiles();

    List<String> getSubtitleLanguages();

    long getBookmark();

    List<? extends Product> getProducts();

    void setProducts(List<? extends Product> products);

    void addOrUpdateProducts(List<? extends Product> addOrUpdate);

    long getEntitlementPeriodEnd();

    /**
     * Multi purchase variants can be purchased multiple times.
     * @return variant is multi purchase variant.
     */
    Boolean isMultiPurchase();

    void updateVariant(VodVariant vodVariant);

    /**
     * Being offered by subscription only needs an available SVOD product, whether or not it was
     * bought; isSubscribed needs a purchased SVOD product instead.
     */
    default boolean isSVod() {
        return getProducts().stream().anyMatch(product -> product.getType() == ProductType.SVOD && product.isAvailable());
    }

    default boolean isFree() {
        return getProducts().stream().anyMatch(product -> product.getType() == ProductType.Free && product.isAvailable());
    }

    default boolean isDolbyAudioContent() {
        return getContentAudioType() == ContentAudioType.DOLBY_5_1;
    }

    default boolean isEntitled() {
        return getProducts().stream().anyMatch(Product::isEntitled);
    }

    /**
     * Rentable needs an available TVOD product that does not yet grant entitlement, so a TVOD
     * product the user is already entitled to does not count.
     */
    default boolean isRentable() {
        return getProducts().stream()
                .anyMatch(product -> product.getType() == ProductType.TVOD && product.isAvailable() && !product.isEntitled());
    }

    default boolean isRented() {
        return getProducts().stream()
                .anyMatch(product -> product.getType() == ProductType.TVOD && product.isPurchased());
    }

    default boolean isSubscribed() {
        return getProducts().stream()
                .anyMatch(product -> product.getType() == ProductType.SVOD && product.isPurchased());
    }

    /**
     * Purchased here means a purchased EST product; purchased TVOD and SVOD products are covered
     * by isRented and isSubscribed.
     */
    default boolean isPurchased() {
        return getProducts().stream()
                .anyMatch(product -> product.getType() == ProductType.EST && product.isPurchased());
    }


}
