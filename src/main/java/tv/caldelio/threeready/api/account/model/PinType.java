/*
 * Kinds of PIN the account API validates, changes or resets, sent through an Android Parcel as the
 * constant name.
 */
package tv.caldelio.threeready.api.account.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum PinType implements Parcelable {
    ADMIN,
    PARENTAL,
    PARENTAL_FORGOT;

    public static final Creator<PinType> CREATOR = new Creator<PinType>() {
        @Override
        public PinType createFromParcel(Parcel in) {
            // Reads back the name written by writeToParcel through byName, so letter case does not
            // matter.
            return PinType.byName(in.readString());
        }

        @Override
        public PinType[] newArray(int size) {
            return new PinType[Math.max(size, 0)];
        }
    };

    /**
     * Case-insensitive lookup, e.g. "parental" gives PARENTAL; a name matching no constant, null
     * included, throws IllegalArgumentException.
     */
    public static PinType byName(String name) {
        for (PinType pinType : PinType.values()) {
            if (pinType.name().equalsIgnoreCase(name)) {
                return pinType;
            }
        }
        throw new IllegalArgumentException("No valid PinType value with name[" + name + "]");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name());
    }
}
