/*
 * Describes a video-on-demand title as a set of variants, each carrying products, and derives the
 * title's purchase and entitlement state from them. Most default methods stream getVariants() and
 * either filter it into a new list or ask whether any variant matches a VodVariant predicate.
 * Their answers therefore reflect whatever variants were last set through the updateVariants
 * methods. getMinimumPrice is a static helper that scans variants, products and prices for the
 * cheapest price in one currency.
 */
package tv.caldelio.threeready.api.vod.model;

import java.util.List;
import java.util.stream.Collectors;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.generic.model.Bookmarked;
import tv.caldelio.threeready.api.tv.model.CompleteContentItem;

public interface VodItem extends CompleteContentItem, Bookmarked {

    String getGracenoteId();

    List<? extends VodVariant> getVariants();

    String getTrailerPlaybackUrl();

    void updateParentalRating(List<String> parentalRatings);

    void updateVariants(final List<? extends VodVariant> allVariants, final List<? extends Product> allProducts);

    void updateVariants(final List<? extends VodVariant> addOrUpdate, List<? extends Product> addOrUpdateProducts, final boolean replaceAll);

    /**
     * Returns the first variant whose entitlement equals the argument and that has at least one
     * product. It returns null when none qualifies, including when there are no variants.
     */
    default VodVariant getVariant(boolean entitled) {
        return getVariants().stream()
                .filter(item -> item.isEntitled() == entitled && !item.getProducts().isEmpty())
                .collect(Collectors.toList()).stream().findFirst().orElse(null);
    }

    default List<VodVariant> getRentedVariants() {
        return getVariants().stream()
                .filter(VodVariant::isRented)
                .collect(Collectors.toList());
    }

    default List<VodVariant> getRentableVariants() {
        return getVariants().stream()
                .filter(VodVariant::isRentable)
                .collect(Collectors.toList());
    }

    default List<VodVariant> getSubscribedVariants() {
        return getVariants().stream()
                .filter(VodVariant::isSVod)
                .collect(Collectors.toList());
    }

    default List<VodVariant> getFreeVariants() {
        return getVariants().stream()
                .filter(VodVariant::isFree)
                .collect(Collectors.toList());
    }

    default boolean isFree() {
        return getVariants().stream()
                .anyMatch(VodVariant::isFree);
    }

    default boolean isPurchased() {
        return getVariants().stream()
                .anyMatch(VodVariant::isPurchased);
    }

    default boolean isDolbyAudioContent() {
        return getVariants().stream()
                .anyMatch(VodVariant::isDolbyAudioContent);
    }

    /**
     * Takes the first entitled variant that has products, then that variant's first purchased
     * product, and returns the product's rental period. It returns 0 when either lookup finds
     * nothing.
     */
    default long getRentalRemainingTime() {
        VodVariant variant = getVariant(true);
        if (variant != null) {
            Product product = variant.getProducts().stream()
                    .filter(Product::isPurchased)
                    .findFirst().orElse(null);
            if (product != null) {
                return product.getRentalPeriod();
            }
        }
        return 0;
    }

    default boolean isRented() {
        return getVariants().stream()
                .anyMatch(VodVariant::isRented);
    }

    default boolean isSubscribed() {
        return getVariants().stream()
                .anyMatch(VodVariant::isSubscribed);
    }

    default boolean isEntitled() {
        return getVariants().stream()
                .anyMatch(VodVariant::isEntitled);
    }

    default boolean canWatch() {
        return getVariants().stream()
                .anyMatch(VodVariant::canWatch);
    }

    /**
     * Returns the first variant, in getVariants() order, that has a product with this id, or null
     * if none has.
     */
    default VodVariant getVariantForProduct(String productId) {
        return getVariants().stream()
                .filter(vodVariant -> containsProduct(vodVariant, productId))
                .collect(Collectors.toList()).stream().findFirst().orElse(null);
    }

    /**
     * A null productId throws NullPointerException as soon as a variant has a product, since
     * equals is called on the id.
     */
    default boolean containsProduct(VodVariant vodVariant, String productId) {
        return vodVariant.getProducts().stream()
                .filter(product -> productId.equals(product.getId()))
                .collect(Collectors.toList()).stream().findFirst().orElse(null) != null;
    }

    /**
     * Returns null for a null list or when no price has the given currency type. Only a strictly
     * lower amount replaces the current minimum, so ties keep the earliest price. For prices of 5
     * and 3 in the requested currency and 1 in another currency, the result is the price of 3.
     */
    static Price getMinimumPrice(List<VodVariant> variants, CurrencyType currencyType) {
        if (variants == null) return null;
        Price minimum = null;

        for (VodVariant variant : variants) {
            for (Product product : variant.getProducts()) {
                List<? extends Price> prices = product.getPriceOptions();
                for (Price price : prices) {
                    if (price.getCurrencyType() != currencyType) {
                        continue;
                    }

                    if (minimum == null || minimum.getCurrencyAmount() > price.getCurrencyAmount()) {
                        minimum = price;
                    }
                }
            }
        }
        return minimum;
    }

    List<String> getContentProviders();
    /**
     * Check if content is latest released.
     */
    boolean isNewContent();

    /**
     * Type of the VoD item.
     * @return VodItemType of the current VodItem.
     */
    default VodItemType getVodItemType() {
        // Plain items report Default; implementations can override this to mark items such as
        // ContinueWatching entries.
        return VodItemType.Default;
    }

    enum VodItemType {
        ContinueWatching,
        Default
    }
}
