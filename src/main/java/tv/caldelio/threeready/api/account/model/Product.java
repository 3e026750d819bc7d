package tv.caldelio.threeready.api.account.model;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.Price;

/**
 * Representation of a purchasable product.
 * We need to convert the product into this interface
 * to be able to handle them in a generic way.
 */

public interface Product extends Parcelable, Serializable {
    String getId();

    String getName();

    void setName(String name);

    String getDiscountedPrice();

    ProductType getType();

    boolean isAvailable();

    boolean isEntitled();

    boolean isPurchased();

    List<Price> getPriceOptions();

    boolean isValidPrice();

    void setCurrency(String currencyString);

    void setPrice(double priceValue);

    void setDiscountedPrice(double discountedPrice);

    long getRentalPeriod();

    long getRentalPeriodInHours();

    /**
     * Linear scan that returns the first option with the given currency type, or null when none
     * matches.
     */
    default Price getPriceForCurrency(CurrencyType currency) {

        // A null option list would throw NullPointerException in the loop below.
        List<Price> priceOptions = getPriceOptions();

        for (Price price : priceOptions) {
            if (price.getCurrencyType() == currency) {
                return price;
            }
        }

        return null;
    }
}
