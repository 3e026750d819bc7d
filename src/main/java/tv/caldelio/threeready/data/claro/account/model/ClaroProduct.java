/*
 * Carries a purchasable product that is parsed by Gson from JSON, built from a ProductService, or
 * restored from a Parcel. Prices are kept as strings. getPrice, isValidPrice and getPriceOptions
 * each prefer the one-off price and fall back to the recurring price, but each uses a different
 * trigger for the fallback. Entitlement start, entitlement end and validity period are held as
 * epoch seconds and compared with the current clock on every call, so availability and rental
 * period change over time. The Builder edits an existing instance in place.
 */
package tv.caldelio.threeready.data.claro.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.account.model.ProductType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.Price;
import tv.caldelio.threeready.data.claro.vod.model.ClaroPrice;

/**
 * A model for products
 *
 */
public class ClaroProduct implements Product {

    private static final String TAG = LogTag.makeTag(ClaroProduct.class);

    @SerializedName("id")
    String id;
    @SerializedName("description")
    String description;
    @SerializedName("title")
    String name;
    @SerializedName("type")
    ProductType type;
    @SerializedName("frequency")
    ProductFrequency frequency;
    @SerializedName("price")
    String price;
    @SerializedName("discounted_price")
    String discountedPrice;
    /**
     * Held in seconds. getRentalPeriod reads it as an absolute epoch time, and the ProductService
     * constructor fills it with the entitlement end.
     */
    @SerializedName("validity_period")
    long validityPeriod;
    /**
     * Start and end are epoch seconds and are converted with TimeUnit.SECONDS before each
     * comparison with System.currentTimeMillis.
     */
    @SerializedName("start_date")
    long entitlementStart;
    @SerializedName("end_date")
    long entitlementEnd;
    @SerializedName("recurring_price")
    String recurringPrice;
    @SerializedName("discounted_recurring_price")
    String discountedRecurringPrice;
    @SerializedName("currency")
    CurrencyType currencyType;
    @SerializedName("is_purchased")
    boolean isPurchased;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Price> getPriceOptions() {
        // Returns at most one option. If price cannot be parsed, including when it is null, the
        // error is logged and the list is empty; for example, price "abc" yields an empty list.
        List<Price> priceOptions = new ArrayList<>();
        try {
            double priceValue = Double.parseDouble(price);
            // A zero one-off price means the recurring price applies. For example, price "0" with
            // recurringPrice "9.90" gives one option of 9.90. If the recurring price fails to
            // parse, the option keeps the value 0.
            if (priceValue == 0) {
                try {
                    priceValue = Double.parseDouble(recurringPrice);
                } catch (Exception ignored) {
                }
            }
            priceOptions.add(new ClaroPrice(priceValue, this.currencyType));
        } catch (Exception e) {
            Log.e(TAG, "An error occurred while parsing price: " + e);
        }
        return priceOptions;
    }

    @Override
    public boolean isAvailable() {
        long now = System.currentTimeMillis();
        // Both bounds are exclusive, so the product is unavailable at exactly its start or end
        // millisecond.
        return TimeUnit.SECONDS.toMillis(entitlementStart) < now && TimeUnit.SECONDS.toMillis(entitlementEnd) > now;
    }

    @Override
    public long getRentalPeriod() {
        // Milliseconds left until validityPeriod, which becomes negative once that moment has
        // passed.
        return TimeUnit.SECONDS.toMillis(validityPeriod) - System.currentTimeMillis();
    }

    @Override
    public boolean isPurchased() {
        return isPurchased;
    }

    @Override
    public long getRentalPeriodInHours() {
        long rentalPeriod = getRentalPeriod();
        long hours = TimeUnit.MILLISECONDS.toHours(rentalPeriod);
        // Rounds up to whole hours by the leftover minutes. 2h30m gives 2 plus 1, which is 3;
        // exactly 2h gives 2; and 2h0m30s also gives 2, because the 30 seconds truncate to 0
        // minutes.
        return TimeUnit.MILLISECONDS.toMinutes(rentalPeriod - TimeUnit.HOURS.toMillis(hours)) > 0 ? hours + 1 : hours;
    }

    @Override
    public ProductType getType() {
        return type;
    }

    public CurrencyType getCurrencyType() {
        return this.currencyType;
    }

    @Override
    public boolean isEntitled() {
        // Unlike isAvailable, this checks only the end, so a product whose start lies in the
        // future still counts as entitled.
        return System.currentTimeMillis() < TimeUnit.SECONDS.toMillis(entitlementEnd);
    }

    @Override
    public boolean isValidPrice() {
        // Uses the same precedence as getPrice. A non-empty price is judged on its own, so price
        // "-1" is invalid even when recurringPrice is "5". An empty price defers to
        // recurringPrice, and if both are empty the price is invalid.
        if (TextUtils.isEmpty(price)) {
            if (TextUtils.isEmpty(recurringPrice)) {
                return false;
            } else {
                try {
                    return Double.parseDouble(recurringPrice) >= 0;
                } catch (Exception e) {
                    return false;
                }
            }
        } else {
            try {
                return Double.parseDouble(price) >= 0;
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public void setPrice(double price) {
        this.price = String.valueOf(price);
    }

    @Override
    public void setCurrency(String currency) {
        // Enum valueOf throws if the string is null or names no CurrencyType constant.
        this.currencyType = CurrencyType.valueOf(currency);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setDiscountedPrice(double price) {
        this.discountedPrice = String.valueOf(price);
    }

    public String getPrice() {
        // Returns price unless it is empty. In that case it returns recurringPrice if that is
        // non-empty, and otherwise the empty or null price itself.
        if (TextUtils.isEmpty(price)) {
            if (TextUtils.isEmpty(recurringPrice)) {
                return price;
            } else {
                return recurringPrice;
            }
        }
        return price;
    }

    @Override
    public String getDiscountedPrice() {
        return discountedPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the exact order the Parcel constructor reads them. frequency and
        // currencyType are not written, so a restored product has them null.
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeParcelable(this.type, flags);
        dest.writeString(this.price);
        dest.writeString(this.discountedPrice);
        dest.writeLong(this.entitlementStart);
        dest.writeLong(this.entitlementEnd);
        dest.writeString(this.recurringPrice);
        dest.writeString(this.discountedRecurringPrice);
        dest.writeInt(this.isPurchased ? 1 : 0);
        dest.writeLong(this.validityPeriod);
    }

    protected ClaroProduct(Parcel in) {
        this.id = in.readString();
        this.description = in.readString();
        this.name = in.readString();
        this.type = in.readParcelable(ProductType.class.getClassLoader());
        this.price = in.readString();
        this.discountedPrice = in.readString();
        this.entitlementStart = in.readLong();
        this.entitlementEnd = in.readLong();
        this.recurringPrice = in.readString();
        this.discountedRecurringPrice = in.readString();
        this.isPurchased = in.readInt() == 1;
        this.validityPeriod = in.readLong();
    }

    protected ClaroProduct(ProductService productService) {
        this.id = productService.getProductId();
        // Price and recurring price are turned into strings by concatenation. setCurrency runs
        // here, so an unknown currency name makes construction throw.
        this.price = productService.getPrice() + "";
        this.setCurrency(productService.getCurrency());
        this.name = productService.getTitle();
        this.isPurchased = productService.isPurchased();
        this.description = productService.getDescription();
        this.entitlementStart = productService.getEntitlementStart();
        this.entitlementEnd = productService.getEntitlementEnd();
        this.type = ProductType.byName(productService.getType());
        this.recurringPrice = productService.getRecurringPrice() + "";
        this.validityPeriod = productService.getEntitlementEnd();
    }

    public static ClaroProduct from(ProductService productService) {
        return new ClaroProduct(productService);
    }

    public static List<ClaroProduct> from(List<? extends ProductService> productServices) {
        List<ClaroProduct> products = new ArrayList<>();
        // Collects into the pre-made ArrayList and keeps the input order.
        productServices.stream().map(ClaroProduct::from).collect(Collectors.toCollection(() -> products));
        return products;
    }

    public static class Builder {
        /**
         * Wraps the given instance rather than a copy: each setter changes it directly, and build
         * returns that same object.
         */
        private final ClaroProduct claroProduct;

        public Builder(ClaroProduct claroProduct) {
            this.claroProduct = claroProduct;
        }

        public Builder setPrice(String price) {
            claroProduct.price = price;
            return this;
        }

        public Builder setDiscountedPrice(String discountedPrice) {
            claroProduct.discountedPrice = discountedPrice;
            return this;
        }

        public Builder setCurrencyType(CurrencyType currencyType) {
            claroProduct.currencyType = currencyType;
            return this;
        }

        public ClaroProduct build() {
            return claroProduct;
        }

    }

    public static final Parcelable.Creator<ClaroProduct> CREATOR = new Parcelable.Creator<ClaroProduct>() {
        @Override
        public ClaroProduct createFromParcel(Parcel source) {
            return new ClaroProduct(source);
        }

        @Override
        public ClaroProduct[] newArray(int size) {
            return new ClaroProduct[size];
        }
    };

}
