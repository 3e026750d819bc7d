package tv.caldelio.threeready.api.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * General enum to identify alias types created and used by apps / platforms.
 *
 */
public enum AliasType implements Parcelable {
    NO_EPG,                 // if program has no EPG data/listing info.
    HAS_REPLAY,             // if the program has replay option.
    DVB_SID,
    LEVIRA_SID,
    SS_ID,
    SUBSCRIPTION_PACKAGE_ID;

    /**
     * Get the alias type enum by name.
     * @param name The name of the enum.
     * @return The alias type with the given name or null.
     */
    public static AliasType byName(String name) {
        for (AliasType type : values()) {
            // Matching ignores case, so "dvb_sid" resolves to DVB_SID. A null name matches no
            // constant and yields null.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }

        // return null if the given name is unknown
        return null;
    }

    public static final Creator<AliasType> CREATOR = new Creator<AliasType>() {
        @Override
        public AliasType createFromParcel(Parcel source) {
            // A name unknown to this build unparcels as null rather than throwing, because byName
            // returns null.
            return AliasType.byName(source.readString());
        }

        @Override
        public AliasType[] newArray(int size) {
            return new AliasType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written by name, so reordering constants keeps parcels readable, but renaming one makes
        // old parcels read back as null.
        dest.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
