/*
 * Answers channel and playback questions from the local TV content provider and an in-memory
 * channel cache, without calling the network. Playback options are found by building a SQL
 * selection from the caller's flags and current settings, then querying the PlaybackOption table
 * through the ContentResolver. Gap detection compares, for each channel, the time covered by
 * cached broadcasts with the length of the requested interval, so the caller can decide whether to
 * reload the guide.
 */
package tv.caldelio.threeready.data.claro.tv;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.claro.tv.retrofit.ClaroTvChannelCache;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.tv.BaseTvCacheProxy;
import tv.caldelio.threeready.data.tv.projections.ChannelPlaybackTypesProjection;

/**
 * Proxy class to retrieve key information from the Epg and Settings database tables.
 * Implementation is specific to Claro.
 */
public class ClaroTvCacheProxy extends BaseTvCacheProxy {

    private static final String TAG = LogTag.makeTag(ClaroTvCacheProxy.class);

    protected final LocalConfig localConfig = Components.get(LocalConfig.class);
    /**
     * Created once per proxy and used for every in-memory channel lookup.
     */
    private final ClaroTvChannelCache claroTvChannelCache;

    public ClaroTvCacheProxy(Application app) {
        super(app);
        MwProxy mwProxy = Components.get(MwProxy.class);
        claroTvChannelCache = new ClaroTvChannelCache(app);
    }

    @Override
    public TvChannel getChannelFromMemoryCache(String channelId) {
        return claroTvChannelCache.getChannel(channelId);
    }

    @Override
    public List<PlaybackOptionType> getChannelPlaybackOptions(String channelId, boolean onlyChannels, boolean onlyAvailable, boolean hasInternet, boolean hasCableConnected) {
        // Fetch user settings.
        long start = System.nanoTime();
        boolean isDVBTEnabled = Settings.dvbtEnabled.get(app, false);
        StringBuilder selection = new StringBuilder();

        // Select the options of the given channel.
        selection.append("channel_id").append("=?");
        // Playback types to leave out.
        List<Integer> exclusions = new ArrayList<>();

        // The device-state exclusions apply only when onlyAvailable is set. For example, with no
        // internet, a cable connected and DVB-T disabled, the list becomes DvbT, Iptv and Ott.
        if (onlyAvailable) {
            // don't fetch DVBC if there is not a cable connected
            if (!hasCableConnected) {
                exclusions.add(PlaybackOptionType.DvbC.ordinal());
            }

            // don't fetch DVBT if it's not enabled.
            if (!isDVBTEnabled) {
                exclusions.add(PlaybackOptionType.DvbT.ordinal());
            }

            // don't fetch Iptv & Ott if internet is not available.
            if (!hasInternet) {
                exclusions.add(PlaybackOptionType.Iptv.ordinal());
                exclusions.add(PlaybackOptionType.Ott.ordinal());
            }
        }

        if (onlyChannels) {
            // remove Apps from the types
            exclusions.add(PlaybackOptionType.App.ordinal());
        }

        // A NOT IN clause is added only when something is excluded, so the selection stays valid
        // SQL when the list is empty.
        if (exclusions.size() > 0) {
            // get the not in exclusion list
            selection.append(" AND ").append(SqlUtils.buildValueBinding(
                    "playback_type",
                    SqlUtils.Operations.NOT_IN.getValue(),
                    ArrayUtils.toPrimitiveArray(exclusions))
            );
        }

        // keep only PlaybackOptions with an inputId or of Ott or App type
        selection.append(" AND (")
                .append("tif_input_id")
                .append(" IS NOT NULL")
                .append(" OR ")
                .append(SqlUtils.buildValueBinding("playback_type",
                        SqlUtils.Operations.IN.getValue(),
                        PlaybackOptionType.Ott.ordinal(),
                        PlaybackOptionType.App.ordinal()))
                .append(")");

        // Stays empty if the query throws, so the log in the finally block can still report a
        // count.
        List<PlaybackOptionType> playbackOptions = Collections.emptyList();
        Cursor result = null;
        try {
            result = app.getContentResolver().query(TvContract.PlaybackOption.CONTENT_URI,
                    ChannelPlaybackTypesProjection.PROJECTION,
                    selection.toString(),
                    new String[]{channelId},
                    "order_index");
            playbackOptions = ChannelPlaybackTypesProjection.fromCursor(result);
        } finally {
            // Closes the cursor even when fromCursor throws, and still logs how long the query
            // took.
            FileUtils.closeSafe(result);

            Log.v(TAG, "Queried " + playbackOptions.size() + " PlaybackOptions" +
                    " for channelId[" + channelId + "]," +
                    "onlyChannels[" + onlyChannels + "]," +
                    "onlyAvailable[" + onlyAvailable + "]," +
                    "hasInternet[" + hasInternet + "]," +
                    "hasCableConnected[" + hasCableConnected + "] in " +
                    TimeUtils.nanoDeltaMillis(start) + " ms");
        }
        return playbackOptions;
    }

    @Override
    public boolean detectBroadcastGapsInDB(long intervalStart, long intervalEnd, String... channelIds) {
        // Sums each broadcast's overlap with the interval. For an interval of 0 to 100 with
        // broadcasts 0 to 60 and 60 to 120, the overlaps are 60 and 40, which add up to 100 and
        // show no gap. Overlapping broadcasts push the sum above the length and also count as a
        // gap.
        String totalDuration = "SUM(MIN(" + intervalEnd + "," + TvContract.Broadcast.TABLE_NAME + ".end) - " +
                "MAX(" + intervalStart + "," + TvContract.Broadcast.TABLE_NAME + ".start))";
        String[] projection = {TvContract.Channel.TABLE_NAME + ".channel_id", totalDuration};

        Log.d(TAG, "detectBroadcastGapsInDB: projection = " + projection[1]);
        ContentResolver resolver = app.getContentResolver();

        // The URI is built with a cutoff of the current time minus the EPG cache update period,
        // together with the interval and channel ids.
        Uri uri = TvContract.buildBroadcastForCacheStatusUri(System.currentTimeMillis() -
                localConfig.getCacheSettings().getEpgCacheUpdate(TimeUnit.MILLISECONDS), intervalStart, intervalEnd, channelIds);
        Cursor cursor = resolver.query(uri, projection, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Check the epg cache for each channel
                    if (cursor.getLong(1) != intervalEnd - intervalStart) {
                        // There is a gap.
                        return true;
                    }
                } while (cursor.moveToNext());
                // There are no gaps.
                return false;
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }
        // The query failed, so force epg load to be safe.
        return true;
    }
}
