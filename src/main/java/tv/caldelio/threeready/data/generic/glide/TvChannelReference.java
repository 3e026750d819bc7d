package tv.caldelio.threeready.data.generic.glide;

import java.util.Objects;

/**
 * Glide model for the logo of a TV channel, loaded by channel id without an url.
 */
public class TvChannelReference {

    private final String channelId;

    public TvChannelReference(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TvChannelReference)) return false;
        return Objects.equals(channelId, ((TvChannelReference) o).channelId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(channelId);
    }
}
