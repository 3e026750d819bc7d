/*
 * Parcelable snapshot of a channel scan: a status plus an optional progress and channel count.
 * writeToParcel and the Parcel constructor must handle the three ints in the same order, with -1
 * standing for an absent value.
 */
package tv.caldelio.threeready.api.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Generic event which is fired on discovered channels,
 * scanning completion or scanning failure.
 */
public class ScanEvent implements Parcelable {
    private final ScanStatus status;
    private final Integer progress;
    private final Integer channelCount;

    @Override
    public String toString() {
        return "ScanEvent{"
                + "status[" + status + "],"
                + "progress[" + progress + "],"
                + "channelCount[" + channelCount + "]"
                + "}";
    }

    protected ScanEvent(Parcel in) {
        // Status travels as its ordinal, so reordering ScanStatus constants changes how events
        // from another process decode.
        status = ScanStatus.values()[in.readInt()];

        int progressValue = in.readInt();

        // Any negative value, not only -1, is read back as null.
        if (progressValue >= 0) {
            progress = progressValue;
        } else {
            progress = null;
        }

        int channelCountValue = in.readInt();

        if (channelCountValue >= 0) {
            channelCount = channelCountValue;
        } else {
            channelCount = null;
        }
    }

    public static final Creator<ScanEvent> CREATOR = new ParcelableCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(status.ordinal());
        // -1 marks null, so a real negative progress would also come back as null.
        parcel.writeInt(progress != null ? progress : -1);
        parcel.writeInt(channelCount != null ? channelCount : -1);
    }

    private static final class ParcelableCreator implements Creator<ScanEvent> {

        @Override
        public ScanEvent createFromParcel(Parcel parcel) {
            return new ScanEvent(parcel);
        }

        @Override
        public ScanEvent[] newArray(int size) {
            return new ScanEvent[size];
        }
    }
}
