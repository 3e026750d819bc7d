/*
 * Turns each TvChannel search hit into one cursor row of the channel projection, using each column
 * enum's ordinal as the index into the row array. Each row describes a live channel card that
 * opens with a view intent. The channel is identified by the intent data id string, not by the
 * intent URI.
 */
package tv.caldelio.threeready.data.claro.search.projection;

import android.content.Intent;
import android.media.tv.TvContract;

import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.search.projection.GlobalSearchChannelProjection;
import tv.caldelio.threeready.data.search.projection.GlobalSearchCursorBuilder;

/**
 * Cursor builder for the channel search results.
 */
public class ChannelSearchBuilder extends GlobalSearchCursorBuilder<TvChannel> {

    @Override
    protected String[] getCursorProjection() {
        return GlobalSearchChannelProjection.PROJECTION;
    }

    @Override
    protected String getPictureUrl(TvChannel item) {
        return null;
    }

    @Override
    protected Object[] buildRow(TvChannel channel) {
        Object[] row = new Object[GlobalSearchChannelProjection.PROJECTION.length];
        // A null channel yields a row of all nulls, one slot per projection column.
        if (channel != null) {
            row[GlobalSearchChannelProjection.CARD_IMAGE.ordinal()] = buildCoverUri(channel, GlobalSearchType.Channel, channel.getId());
            row[GlobalSearchChannelProjection.ID.ordinal()] = channel.getId();
            row[GlobalSearchChannelProjection.TITLE.ordinal()] = channel.getName();
            row[GlobalSearchChannelProjection.IS_LIVE.ordinal()] = Boolean.TRUE;
            row[GlobalSearchChannelProjection.INTENT_ACTION.ordinal()] = Intent.ACTION_VIEW;
            // The URI is built for channel id 0 on every row, so it never tells channels apart.
            row[GlobalSearchChannelProjection.INTENT_DATA.ordinal()] = TvContract.buildChannelUri(0);
            // Example: channel id 7 gives "7/-1/Channel". The middle slot holds -1 where the movie
            // and program builders put a minimum age.
            row[GlobalSearchChannelProjection.INTENT_DATA_ID.ordinal()] = channel.getId() + "/-1/" + GlobalSearchType.Channel.name();
            row[GlobalSearchChannelProjection.CONTENT_TYPE.ordinal()] = "vnd.android.cursor.item/channel";
        }
        return row;
    }

}
