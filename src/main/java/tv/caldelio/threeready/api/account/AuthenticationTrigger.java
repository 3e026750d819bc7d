/*
 * Reasons an authentication run can start, carried through an Android Parcel by writing the
 * constant's name and reading it back.
 */
package tv.caldelio.threeready.api.account;

import android.os.Parcel;
import android.os.Parcelable;

public enum AuthenticationTrigger implements Parcelable {
    STARTUP,
    SCHEDULE,
    RETRY,
    INVALID,
    DEFAULT;

    public static final Creator<AuthenticationTrigger> CREATOR = new Creator<AuthenticationTrigger>() {
        @Override
        public AuthenticationTrigger createFromParcel(Parcel in) {
            // Expects the exact, case-sensitive name written by writeToParcel; any name matching
            // no constant makes valueOf throw.
            return AuthenticationTrigger.valueOf(in.readString());
        }

        @Override
        public AuthenticationTrigger[] newArray(int size) {
            // A negative size gives an empty array instead of failing.
            return new AuthenticationTrigger[Math.max(size, 0)];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name());
    }
}
