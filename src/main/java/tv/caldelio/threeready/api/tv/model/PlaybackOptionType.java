package tv.caldelio.threeready.api.tv.model;

/**
 * Holds the priority of the different option types and the relation to TIF types.
 *
 * OTT, Iptv, App don't have a TIF type.
 */
public enum PlaybackOptionType {

    /**
     * Priorities are unique and ascend in declaration order. Only DVB types map to TIF.
     */
    DvbC(1, "TYPE_DVB_C"),
    DvbT(2, "TYPE_DVB_T"),
    Iptv(3, null),
    Ott(4, null),
    App(5, null);

    public final int priority;
    public final String tifType;

    PlaybackOptionType(int priority, String tifType) {
        this.priority = priority;
        this.tifType = tifType;
    }

    /**
     * @param type: The {@link android.media.tv.TvContract.Channels#COLUMN_TYPE} value of the
     * requested channel.
     * @return The {@link PlaybackOptionType} which can play the channel which has the given TIF type.
     */
    public static PlaybackOptionType fromTifType(String type) {
        for (PlaybackOptionType value : values()) {
            // Types without a TIF value never match. The comparison is case-sensitive, and a null
            // or unknown input returns null.
            if (value.tifType != null && value.tifType.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
