package tv.caldelio.threeready.api.tv.model;

/**
 * An app channel: the package of the app it opens, its channel number and the numbers of the
 * channels before and after it.
 */
public class AppChannelInfo {

    public final String packageName;
    public final int channelNumber;
    public final int nextChannelNumber;
    public final int prevChannelNumber;

    public AppChannelInfo(String packageName, int channelNumber, int nextChannelNumber, int prevChannelNumber) {
        this.packageName = packageName;
        this.channelNumber = channelNumber;
        this.nextChannelNumber = nextChannelNumber;
        this.prevChannelNumber = prevChannelNumber;
    }
}
