package tv.caldelio.threeready.api.tv;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelContentRights;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.api.tv.model.ContentProviderData;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Interface for providing TV channels.
 *
 */
public interface TvProxy extends Component {

    /**
     * Get channels for the current lineup.
     *
     * @return  The list of channels for the current lineup of the user.
     */
    <T extends TvChannel> List<T> getChannels() throws IOException;

    /**
     * Get EPG broadcasts for the given channels in the given time range.
     *
     * @param fromUtcMillis The start time interval in ms.
     * @param toUtcMillis The end time interval in ms.
     * @param channelId The list of channel ID for which to get the broadcasts.
     * @return List of broadcasts for the provided channels and time interval.
     */
    List<Broadcast> getChannelIntervalBroadcasts(long fromUtcMillis, long toUtcMillis, String... channelId) throws IOException;

    /**
     * Get EPG broadcasts for the given channels in the given time range.
     *
     * @param timeInSeconds absolute time around which contents are wanted (in seconds)
     * @param channelId list of channels (ids) for which contents should be returned.
     * @return List of broadcasts for the provided channels and time interval.
     */
    List<Broadcast> getChannelIntervalBroadcasts(double timeInSeconds, String... channelId) throws IOException;

    /**
     * Get complete broadcast data for the given broadcast id.
     *
     * @param broadcastId The id of the broadcast for which to get the details.
     * @return The complete broadcast for the given id.
     */
    CompleteBroadcast getBroadcastDetails(String broadcastId) throws IOException;

    /**
     * Get broadcast persons for the given broadcast id.
     *
     * @param broadcastId The id of the broadcast for which to get the details.
     */
    List<Cast> getBroadcastPersonsById(String broadcastId) throws IOException;

    /**
     * Get the content providers.
     *
     * @return  The list of content providers.
     */
    List<ContentProviderData> getContentProviders() throws IOException;

    /**
     * Get the complete series information for the given id.
     * @param seriesId The id of the series for which to get the data.
     * @return The series information for the given id.
     */
    CompleteSeries<? extends ContentItem> getTvSeriesDetails(String seriesId) throws IOException;

    /**
     * Checks what content rights user have for the given channels.
     * @param channelId The ids of the channels for which to check the rights.
     * @return The entitlement types mapped by channel id.
     */
    Map<String, ChannelEntitlementType> getContentRightsForChannels(List<String> channelId) throws IOException;

    /**
     * Checks what content rights user have for a given channel.
     * @param channelId The id of the channel for which to check the rights.
     * @return The content rights of the channel or null if there is no content right for that channel
     */
    @Nullable
    ChannelContentRights getContentRightsForChannel(String channelId) throws IOException;

    /**
     * Get similar item by the given series id.
     * @param serieIdOrChannelId The series id to be used to get similar items.
     * @param contentType The content type string value of the content.
     * @param numberOfItems The number of items to retrieve.
     * @param requestCount The request counter.
     * @param flowId The id of the request flow.
     */
    List<BaseContentItem> getSimilarItems(String serieIdOrChannelId, String contentType, int numberOfItems,
                                          long requestCount, long flowId) throws IOException;
}
