/*
 * Three channel kinds that cross a Parcel as their constant name.
 */
package tv.caldelio.threeready.api.tv;

import android.os.Parcel;
import android.os.Parcelable;

public enum ChannelType implements Parcelable {
    TV, APP, RADIO;


    public static final Creator<ChannelType> CREATOR = new Creator<ChannelType>() {
        @Override
        public ChannelType createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException if the read name matches no constant.
            return ChannelType.valueOf(source.readString());
        }

        @Override
        public ChannelType[] newArray(int size) {
            return new ChannelType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written, so renaming a constant stops older parcels from being read.
        dest.writeString(name());
    }
}
