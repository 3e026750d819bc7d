/*
 * Stores the id, name and type of a purchased product and carries them through a Parcel. Every
 * other Product method returns a fixed value or ignores its argument: no price options, price
 * always valid, all availability flags false, zero rental periods and an empty discounted price.
 * The fields are protected and can be filled only by the Parcel constructor, by subclasses or by
 * code in this package.
 */
package tv.caldelio.threeready.data.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductType;
import tv.caldelio.threeready.api.vod.model.Price;

/**
 * Simple model class for representing a purchased product.
 */
public class PurchasedProductDbModel implements Product {
    /**
     * All three fields stay null after the no-argument constructor.
     */
    protected String id;
    protected String name;
    protected ProductType type;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ProductType getType() {
        return type;
    }

    @Override
    public List<Price> getPriceOptions() {
        return Collections.emptyList();
    }

    @Override
    public boolean isValidPrice() {
        return true;
    }

    /**
     * The argument is discarded, so the name changes only through the field itself.
     */
    @Override
    public void setName(String name) {
    }

    @Override
    public void setPrice(double price) {
    }

    @Override
    public void setDiscountedPrice(double price) {
    }

    @Override
    public String getDiscountedPrice() {
        return "";
    }

    @Override
    public void setCurrency(String currency) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isPurchased() {
        return false;
    }

    @Override
    public boolean isEntitled() {
        return false;
    }

    @Override
    public long getRentalPeriod() {
        return 0;
    }

    @Override
    public long getRentalPeriodInHours() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, name, then type. The Parcel constructor must read them back in exactly this
        // order, or the values shift.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeParcelable(type, flags);
    }

    public PurchasedProductDbModel() {
    }

    protected PurchasedProductDbModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // A null type written by writeParcelable reads back as null.
        this.type = in.readParcelable(ProductType.class.getClassLoader());
    }

    /**
     * Android locates this static field by the exact name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<PurchasedProductDbModel> CREATOR = new Parcelable.Creator<PurchasedProductDbModel>() {
        @Override
        public PurchasedProductDbModel createFromParcel(Parcel source) {
            return new PurchasedProductDbModel(source);
        }

        @Override
        public PurchasedProductDbModel[] newArray(int size) {
            // The returned array holds only nulls.
            return new PurchasedProductDbModel[size];
        }
    };
}
