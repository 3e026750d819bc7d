package tv.caldelio.threeready.api.tv;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Refreshes channels, content rights, providers and broadcasts from the server. Unlike the other
 * methods, updateBroadcasts(boolean) declares no IOException, so callers get no checked network
 * failure from it.
 */
public interface TvServiceHandler extends Component {

    /**
     * Update the channels from server.
     * @param force If it should force the update even if the cache is valid.
     */
    void updateChannels(boolean force) throws IOException;

    /**
     * Update channels content rights.
     */
    void updateChannelsContentRights() throws IOException;

    /**
     * Update content rights for the given list of channels
     *
     * @param channels List of channel objects
     * @throws IOException
     */
    void updateChannelsContentRights(List<TvChannel> channels) throws IOException;

    /**
     * Update the content providers.
     */
    void updateContentProviders() throws IOException;

    /**
     * Update the broadcast cache for all entitled channels.
     */
    void updateBroadcasts(boolean force);

    /**
     * Refresh broadcasts for the given channels and interval.
     * @param channelIds List of channels for which to update.
     */
    void updateBroadcasts(long startTime, long endTime, String... channelIds) throws IOException;
}
