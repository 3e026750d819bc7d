/*
 * Buckets numeric age ratings into fixed rating constants and passes them through Android parcels
 * by constant name. valueOf(Integer) and fromParentalControl share one ascending ceiling search,
 * but only the Integer path first handles -2, -1 and values up to 1.
 */
package tv.caldelio.threeready.api.pc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * List of supported parental rating values
 * Notice: do not change
 */
public enum ParentalRating implements Parcelable {
    NotReceived(-2),
    Undefined(-1),
    RatedAll(1),
    Rated10(10, 9),
    Rated12(12, 11),
    Rated14(14, 13),
    Rated16(16, 15),
    Rated18(18, 17),
    Rated99(99, 99);

    public static final Creator<ParentalRating> CREATOR = new Creator<ParentalRating>() {
        @Override
        public ParentalRating createFromParcel(Parcel in) {
            // Resolves the name written by writeToParcel with the enum's own String valueOf, so
            // parcels round-trip only while constant names match.
            return ParentalRating.valueOf(in.readString());
        }

        @Override
        public ParentalRating[] newArray(int size) {
            return new ParentalRating[size];
        }
    };

    private final int minimumAge;
    /**
     * For Rated10 through Rated18 this is one below the minimum age, e.g. 9 for Rated10; otherwise
     * it equals the minimum age.
     */
    private final int saveValue;

    ParentalRating(int minimumAge) {
        this.minimumAge = minimumAge;
        this.saveValue = minimumAge;
    }

    ParentalRating(int minimumAge, int saveValue) {
        this.minimumAge = minimumAge;
        this.saveValue = saveValue;
    }

    public int getMinimumAge() {
        return minimumAge;
    }

    public int getSaveValue(){
        return saveValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static ParentalRating valueOf(Integer parentalRating) {
        if (parentalRating == null) {
            return ParentalRating.NotReceived;
        }

        return valueFromAsset(parentalRating);
    }

    public static ParentalRating fromParentalControl(String parentalControl) {
        try {
            // Null or non-numeric text throws and yields Undefined; numbers bypass the special
            // cases, so "-2" gives Rated10.
            return valueOfParentalControl(Integer.parseInt(parentalControl));
        } catch (NumberFormatException error) {
            return Undefined;
        }
    }

    private static ParentalRating valueFromAsset(Integer parentalRating) {
        if (parentalRating == NotReceived.getMinimumAge()) {
            return ParentalRating.NotReceived;
        } else if (parentalRating == Undefined.getMinimumAge()) {
            return ParentalRating.Undefined;
        } else if (parentalRating <= RatedAll.getMinimumAge()) {
            return ParentalRating.RatedAll;
        }

        return valueOfParentalControl(parentalRating);
    }

    private static ParentalRating valueOfParentalControl(Integer parentalRating) {
        // Ascending ceiling search: the first bucket whose age is at least the value wins, so 13
        // gives Rated14 and 19 to 99 give Rated99.
        if (parentalRating <= Rated10.getMinimumAge()) {
            return Rated10;
        } else if (parentalRating <= Rated12.getMinimumAge()) {
            return Rated12;
        } else if (parentalRating <= Rated14.getMinimumAge()) {
            return Rated14;
        } else if (parentalRating <= Rated16.getMinimumAge()) {
            return Rated16;
        } else if (parentalRating <= Rated18.getMinimumAge()) {
            return Rated18;
        } else if (parentalRating <= Rated99.getMinimumAge()) {
            return Rated99;
        }

        // Only values above 99 reach here.
        return Undefined;
    }
}
