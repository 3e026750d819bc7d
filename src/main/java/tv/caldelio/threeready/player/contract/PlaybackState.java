/*
 * Lists the player states, marking Released, Blanked, Stopped and Inactive as inactive and every
 * other state as active.
 */
package tv.caldelio.threeready.player.contract;

import android.os.Parcel;
import android.os.Parcelable;

public enum PlaybackState implements Parcelable {
    Released(false),
    Blanked(false),
    Stopped(false),
    Inactive(false),
    Started,
    Paused,
    Frozen,
    FastForwarding,
    Rewinding,
    JumpingForward,
    JumpingBackward;

    public static final Creator<PlaybackState> CREATOR = new ParcelableCreator();

    /**
     * StartCommand.verify rejects a start while the exclusive state is active, such as Paused or
     * Rewinding, and accepts it when that state is Stopped or Released.
     */
    public final boolean active;

    /**
     * Used by the constants declared without arguments, which makes them active.
     */
    PlaybackState() {
        this.active = true;
    }

    PlaybackState(boolean active) {
        this.active = active;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }

    public int describeContents() {
        return 0;
    }

    private static final class ParcelableCreator implements Creator<PlaybackState> {
        public PlaybackState createFromParcel(Parcel parcel) {
            return PlaybackState.valueOf(parcel.readString());
        }

        public PlaybackState[] newArray(int size) {
            return new PlaybackState[size];
        }
    }
}
