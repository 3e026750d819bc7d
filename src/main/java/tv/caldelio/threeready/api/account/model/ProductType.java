package tv.caldelio.threeready.api.account.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kinds of purchasable products: subscription (SVOD), rental (TVOD), purchase (EST) and free
 * content. The JSON value is the constant name, e.g. "SVOD".
 */
public enum ProductType implements Parcelable {

    SVOD,

    TVOD,

    EST,

    Free;

    /**
     * @return The type with the given name, ignoring case, or null when there is none.
     */
    public static ProductType byName(String name) {
        for (ProductType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<ProductType> CREATOR = new Creator<ProductType>() {
        @Override
        public ProductType createFromParcel(Parcel source) {
            return ProductType.valueOf(source.readString());
        }

        @Override
        public ProductType[] newArray(int size) {
            return new ProductType[size];
        }
    };
}
