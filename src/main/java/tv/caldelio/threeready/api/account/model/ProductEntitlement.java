/*
 * Whether a product is entitled, parcelled as its constant name and parsed back without regard to
 * letter case.
 */
package tv.caldelio.threeready.api.account.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum ProductEntitlement implements Parcelable {
    Entitled,
    NotEntitled;

    public static final Creator<ProductEntitlement> CREATOR = new Creator<ProductEntitlement>() {
        @Override
        public ProductEntitlement createFromParcel(Parcel in) {
            // Goes through byName rather than valueOf, so a stored name in any letter case is
            // accepted.
            return ProductEntitlement.byName(in.readString());
        }

        @Override
        public ProductEntitlement[] newArray(int size) {
            // Negative sizes become an empty array.
            return new ProductEntitlement[Math.max(size, 0)];
        }
    };

    /**
     * Checks both constants in order, e.g. "notentitled" gives NotEntitled; null or an unknown
     * name throws IllegalArgumentException instead of returning a default.
     */
    public static ProductEntitlement byName(String name) {
        for (ProductEntitlement productEntitlement : ProductEntitlement.values()) {
            if (productEntitlement.name().equalsIgnoreCase(name)) {
                return productEntitlement;
            }
        }
        throw new IllegalArgumentException("No valid ProductEntitlement value with name[" + name + "]");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name());
    }
}
