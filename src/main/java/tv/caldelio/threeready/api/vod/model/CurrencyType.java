/*
 * Currencies that travel through a Parcel as their constant name and are rebuilt from it with
 * valueOf.
 */
package tv.caldelio.threeready.api.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The currencies of the prices. The JSON value is the constant name, e.g. "BRL".
 */
public enum CurrencyType implements Parcelable {

    BRL,

    Euro;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<CurrencyType> CREATOR = new Creator<CurrencyType>() {
        @Override
        public CurrencyType createFromParcel(Parcel source) {
            // valueOf throws for null or for a name no constant has, so the parcel must hold, at
            // this position, a string written by writeToParcel.
            return CurrencyType.valueOf(source.readString());
        }

        @Override
        public CurrencyType[] newArray(int size) {
            return new CurrencyType[size];
        }
    };
}
