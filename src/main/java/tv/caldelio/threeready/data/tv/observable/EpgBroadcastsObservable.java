/*
 * Supplies EPG broadcasts as a list for a time range and a set of channels. It queries the
 * per-channel broadcast URI and sorts by channel, then by start. The two window lengths are only
 * stored here for subclasses; this class does not read them.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 *  Broadcast emitter for the Epg Fragment.
 */
public class EpgBroadcastsObservable extends BroadcastsBetweenObservable<List<Broadcast>> {

    final long windowStartLength;
    final long windowEndLength;

    public EpgBroadcastsObservable(Context context, long from, long to, long windowStartLength, long windowEndLength, String... channelIds) {
        super(context, from, to, channelIds);
        if (from > to) {
            throw new IllegalArgumentException("From (" + from + ") cannot be bigger or equal than to (" + to + ")");
        }
        this.windowStartLength = windowStartLength;
        this.windowEndLength = windowEndLength;
    }

    @Override
    List<Broadcast> getFromDatabase() {
        return getBroadcastsListFromDatabase();
    }

    @Override
    Uri getQueryUri() {
        return TvContract.buildBroadcastUriForChannel(from, to, channelIds);
    }

    @Override
    String getWhereStatement() {
        if (mwProxy.isTimeSet()) {
            // This is an overlap test. With from at 12:00 and to at 14:00, a broadcast from 11:30
            // to 12:15 is kept, while one that ends exactly at 12:00 or starts exactly at 14:00 is
            // not.
            return "end > " + this.from + " AND start < " + this.to;
        } else {
            // If the time is not set, don't apply any filtering.
            return null;
        }
    }

    @Override
    String getOrderStatement() {
        return TvContract.Broadcast.TABLE_NAME + ".channel_id ASC, " + TvContract.Broadcast.TABLE_NAME + ".start ASC";
    }

}
