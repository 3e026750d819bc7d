/*
 * Immutable price made of an amount and a currency type, which can pass between Android components
 * as a Parcelable. The fields are written to and read from the parcel in the same order, amount
 * first, and CREATOR rebuilds instances through the protected parcel constructor.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.Price;

/**
 * Model for claro price object.
 */
public class ClaroPrice implements Price {

    private final double amount;
    private final CurrencyType currencyType;

    public ClaroPrice(double amount, CurrencyType currencyType) {
        this.amount = amount;
        this.currencyType = currencyType;
    }

    @Override
    public double getCurrencyAmount() {
        return amount;
    }

    @Override
    public CurrencyType getCurrencyType() {
        return currencyType;
    }


    // Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.amount);
        dest.writeParcelable(this.currencyType, flags);
    }

    protected ClaroPrice(Parcel in) {
        this.amount = in.readDouble();
        // The currency is nested as its own Parcelable, so it is read back with a class loader
        // that can resolve CurrencyType.
        this.currencyType = in.readParcelable(CurrencyType.class.getClassLoader());
    }

    public static final Parcelable.Creator<ClaroPrice> CREATOR = new Parcelable.Creator<ClaroPrice>() {
        @Override
        public ClaroPrice createFromParcel(Parcel source) {
            return new ClaroPrice(source);
        }

        @Override
        public ClaroPrice[] newArray(int size) {
            return new ClaroPrice[size];
        }
    };
}
