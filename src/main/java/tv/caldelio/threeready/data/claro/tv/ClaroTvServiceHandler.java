/*
 * Refreshes TV channels, channel entitlements, EPG broadcasts and content providers for this
 * backend, reading from the inherited tvProxy and writing into the TvCacheProxy cache. Channel
 * refreshes can reschedule themselves through an AlarmManager alarm, and base-broadcast refreshes
 * call scheduleNextBroadcastUpdate after every success or failure. Base broadcasts are fetched as
 * parallel per-chunk Singles over the cached channel ids and merged with zip. Interval broadcasts
 * are fetched synchronously, and only when the cache reports a gap. Both broadcast paths drop
 * entries without a channel id before saving, and entitlement updates work on whatever channel ids
 * are already cached.
 */
package tv.caldelio.threeready.data.claro.tv;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.google.android.gms.common.util.Strings;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.ChannelEntitlementType;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.claro.generic.model.ClaroImage;
import tv.caldelio.threeready.data.claro.tv.model.ClaroAppChannel;
import tv.caldelio.threeready.data.claro.tv.model.ClaroChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.tv.BaseTvServiceHandler;
import tv.caldelio.threeready.data.tv.TvService;

public class ClaroTvServiceHandler extends BaseTvServiceHandler {
    private static final String TAG = LogTag.makeTag(ClaroTvServiceHandler.class);
    /**
     * Shared by every handler instance; chunked base-broadcast requests run on it so they can
     * proceed in parallel.
     */
    private static final ExecutorService DOWNLOAD_BROADCASTS_EXECUTOR = Executors.newFixedThreadPool(128);

    // Cache proxy for populating the cache.
    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public ClaroTvServiceHandler(Application app) {
        super(app);
    }

    @Override
    public void updateChannels(boolean isScheduled) throws IOException {
        // Downloading all tv channels of the backend.
        try {
            long nanoDownload = System.nanoTime();
            List<TvChannel> channels = tvProxy.getChannels();
            Log.v(TAG, "Downloaded [" + channels.size() + "] TV Channels in " + TimeUtils.nanoDeltaMillis(nanoDownload) + " ms");
            // Configured app channels are appended after the backend channels, so one save stores
            // both; this compiles only because ClaroChannel is a TvChannel.
            channels.addAll(getChannelApps());
            tvCacheProxy.saveTvChannels(channels);
        } finally {
            // Schedule the next update
            if (isScheduled) {
                // Inside finally, so the next alarm is set even when the download or the save
                // throws; the exception still propagates to the caller.
                scheduleNextChannelsUpdate();
            }
        }
    }

    @Override
    public void updateChannelsContentRights() throws IOException {
        // Takes ids from the cache rather than the backend, so it only covers channels saved by an
        // earlier updateChannels.
        List<String> channelIds = Arrays.asList(tvCacheProxy.getChannelIds());
        Map<String, ChannelEntitlementType> response = getTvContentRights(channelIds);
        tvCacheProxy.updateChannelEntitlements(response);
    }

    @Override
    public void updateChannelsContentRights(List<TvChannel> channels) throws IOException {
        List<String> channelIds = new ArrayList<>();
        for (TvChannel channel : channels) {
            channelIds.add(channel.getId());
        }

        Map<String, ChannelEntitlementType> response = getTvContentRights(channelIds);
        tvCacheProxy.updateChannelEntitlements(response);

    }

    private Map<String, ChannelEntitlementType> getTvContentRights(List<String> channelIds) throws IOException {
        Map<String, ChannelEntitlementType> response = new HashMap<>();
        // With prefetch off, no network call is made and every id maps to UNKNOWN; an empty id
        // list yields an empty map on either path.
        if (Components.get(FeatureControl.class).isEntitlementPrefetchEnabled()) {
            Log.d(TAG, "Entitlement prefetch ENABLED, load content rights from BE...");
            response = tvProxy.getContentRightsForChannels(channelIds);
        } else {
            Log.d(TAG, "Entitlement prefetch DISABLED!");
            for (String channelId : channelIds) {
                response.put(channelId, ChannelEntitlementType.UNKNOWN);
            }
        }
        return response;
    }
    private void scheduleNextChannelsUpdate() {
        // PendingIntent for the Alarm Manager.
        Intent scheduleIntent = TvService.buildChannelUpdateIntent(app);
        // Request code 0 with the same service intent each time, so a new alarm set with a
        // matching PendingIntent replaces the previous one instead of stacking.
        PendingIntent pendingIntent = PendingIntent.getService(app, 0, scheduleIntent, FlavoredDeviceUtils.getPendingIntentFlag());

        int refreshHours = (int) localConfig.getCacheSettings().getChannelsRefreshInterval(TimeUnit.HOURS);
        int distributionMinutes = (int) localConfig.getCacheSettings().getScheduleDistribution(TimeUnit.MINUTES);

        TimeBuilder time = TimeUtils.builder();
        time.add(TimeUnit.HOURS, refreshHours);
        // Passes an offset range of -distributionMinutes to 0 minutes on top of the full refresh
        // interval, so the offset is never positive.
        time.distribute(TimeUnit.MINUTES, -distributionMinutes, 0);

        long nextUpdateTime = time.get();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // RTC is wall-clock time and does not wake the device; the alarm is delivered once the
        // device is awake.
        alarmManager.set(AlarmManager.RTC, nextUpdateTime, pendingIntent);

        Log.d(TAG, "Scheduled next TV Channels update on " + new Date(nextUpdateTime));
    }

    @Override
    public void updateBroadcasts(boolean fromSchedule)  {
        Log.d(TAG, "Update base EPG cache (broadcasts); fromSchedule: " + fromSchedule);
        final int CHUNK_SIZE = 10;
        final double TIME_RANGE = 0.125;
        long startNanos = System.nanoTime();
        // Captured before the download starts and passed with the save, so the stored sync time
        // reflects when the request began rather than when it finished.
        long refTimeStamp = System.currentTimeMillis();
        // Results are delivered on an io thread, so the cache save runs there. Both success and
        // error reschedule, which keeps the cycle going after failures.
        downloadBroadcasts(CHUNK_SIZE, TIME_RANGE, tvCacheProxy.getChannelIds()).observeOn(Schedulers.io()).subscribe(new SingleObserver<List<Broadcast>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(TAG, "downloadBroadcasts() - onSubscribe()");
            }

            @Override
            public void onSuccess(List<Broadcast> broadcasts) {
                Log.v(TAG, "Update base EPG cache with [CHUNK_SIZE = " + CHUNK_SIZE + ", TIME_RANGE = " + TIME_RANGE + "]" + " - downloaded " + broadcasts.size() + " broadcasts in " + TimeUtils.nanoDeltaMillis(startNanos) + " ms");
                // Entries with a blank channel id are stripped in place before saving, and only
                // then is the next run scheduled.
                tvCacheProxy.saveBaseBroadcasts(removeBroadcastWithoutChannelId(broadcasts), refTimeStamp);
                scheduleNextBroadcastUpdate();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Failed to update base EPG cache (broadcasts): ", e);
                scheduleNextBroadcastUpdate();
            }
        });
    }

    @Override
    public void updateBroadcasts(long from, long to, String... channelIds) throws IOException {
        Log.d(TAG, "Update EPG interval broadcasts started ");
        long startNanos = System.nanoTime();
        long reftimestamp = System.currentTimeMillis();
        // The start is normalized with false and the end with true; these normalized bounds drive
        // both the gap check and the request.
        long normalizedFrom = TimeUtils.normalizeMiniEpgTime(from, false);
        long normalizedTo = TimeUtils.normalizeMiniEpgTime(to, true);
        Log.d(TAG, "Normalized requested time range [" + TimeUtils.formatTimeCompact(from) + "/" + TimeUtils.formatTimeCompact(to) + "] " + "to [" + TimeUtils.formatTimeCompact(normalizedFrom) + "/" + TimeUtils.formatTimeCompact(normalizedTo) + "]");

        long futureReloadAge = localConfig.getCacheSettings().getEpgLoadingWindowFuture(TimeUnit.MILLISECONDS);
        // A future reload is allowed while the last sync is still inside the future loading
        // window, e.g. last sync 10:00 with a 6-hour window gives 16:00, which is later than
        // 14:00, so the result is true.
        boolean canReloadFutureAge = Settings.lastBroadcastSyncTime.get(app, 0L) + futureReloadAge > reftimestamp;

        Pair<Long, Long> intervalWithMissingBroadcasts = calculateMissingBroadcastsInterval(normalizedFrom, normalizedTo, canReloadFutureAge, channelIds);

        Log.v(TAG, "Update EPG interval broadcasts - checked for gaps in " + TimeUtils.nanoDeltaMillis(startNanos) + " ms");

        // A null interval means the cache already covers the range for these channels, so no
        // request is made.
        if (intervalWithMissingBroadcasts == null) {
            Log.d(TAG, "There is no gap in the interval between " + TimeUtils.formatTimeCompact(normalizedFrom) + " and " + TimeUtils.formatTimeCompact(normalizedTo));
            return;
        }

        startNanos = System.nanoTime();
        // Once any gap exists, the whole normalized range is downloaded, not just the missing
        // interval.
        List<Broadcast> broadcastList = tvProxy.getChannelIntervalBroadcasts(normalizedFrom, normalizedTo, channelIds);

        Log.v(TAG, "Update EPG interval broadcasts - downloaded " + broadcastList.size() + " broadcasts "
                + TimeUtils.nanoDeltaMillis(startNanos) + " ms");

        // Saved against the same normalized range and channel ids that were requested.
        tvCacheProxy.saveRangeBroadcasts(removeBroadcastWithoutChannelId(broadcastList), reftimestamp, normalizedFrom, normalizedTo, channelIds);
    }

    @Override
    public void updateContentProviders() throws IOException {
        Log.i(TAG, "Update content providers");
        tvCacheProxy.updateContentProviders(tvProxy.getContentProviders());
    }

    private List<Broadcast> removeBroadcastWithoutChannelId(List<Broadcast> broadcasts){
        // Mutates and returns the caller's list rather than a copy; entries with empty or
        // whitespace-only channel ids are removed.
        broadcasts.removeIf(b -> Strings.isEmptyOrWhitespace(b.getChannelId()));
        return broadcasts;
    }

    /**
     *
     * Get the small epg broadcast for the requested channels.
     * The request will be executed in chunks and the responses are merged into one list.
     *
     * @param chunkSize     The size of one chunk.
     * @param requestedTimeWindow The time window for the request
     * @param channelIds    The ids of the small epg channels.
     */
    private Single<List<Broadcast>> downloadBroadcasts(int chunkSize, double requestedTimeWindow, String... channelIds) {
        // If no chunking is necessary create simple observable.
        if (channelIds.length < chunkSize) {
            // Fewer ids than the chunk size take one request on the io scheduler, e.g. 9 ids with
            // a chunk size of 10; exactly 10 ids go through the chunked path as a single chunk.
            return createBroadcastsObservable(requestedTimeWindow, channelIds).subscribeOn(Schedulers.io());
        }

        // Chunked responses observable.
        List<String[]> idsChunked = ArrayUtils.splitStringArray(channelIds, chunkSize);
        // One deferred Single per chunk from splitStringArray, each subscribed on the shared pool
        // so the chunks download concurrently.
        List<Single<List<Broadcast>>> chunkedRequests = new ArrayList<>();
        for (String[] item : idsChunked) {
            chunkedRequests.add(
                    createBroadcastsObservable(requestedTimeWindow, item).subscribeOn(Schedulers.from(DOWNLOAD_BROADCASTS_EXECUTOR)));
        }

        // Compile all the responses into a list.
        return Single.zip(chunkedRequests, chunkBroadcastResponses -> {
            // zip emits only after every chunk succeeds; if any chunk errors, the zipped Single
            // errors and the caller's onError runs instead.
            List<Broadcast> broadcasts = new ArrayList<>();

            try {
                // The Iterable form of zip hands the zipper an Object array, so each element is
                // cast back to a broadcast list.
                for (Object broadcast : chunkBroadcastResponses) {
                    broadcasts.addAll((List<Broadcast>) broadcast);
                }
            } catch (Exception e) {
                Log.d(TAG, "Error occurred while trying to collect the response: " + e);
            }
            return broadcasts;
        });
    }

    private Single<List<Broadcast>> createBroadcastsObservable(double requestedTimeWindow, String... chunk) {
        // The proxy call runs only on subscription, on the scheduler picked by subscribeOn, and
        // any exception becomes an onError that fails the enclosing zip.
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(tvProxy.getChannelIntervalBroadcasts(requestedTimeWindow, chunk));
            } catch (Exception e) {
                Log.d(TAG, "createBroadcastsObservable() failed with: " + e);
                emitter.onError(e);
            }
        });
    }

    private List<ClaroChannel> getChannelApps() {
        List<ClaroChannel> channelApps = new ArrayList<>();

        int appPosition = -1;
        try {
            // Any failure reading the configured position leaves it at -1, so no app channel is
            // added.
            appPosition = Components.get(AppConfig.class).getAppChannelPositions().getNetflixPosition();
        } catch (Exception e) {
            Log.e(TAG, "Error getting Netflix app channel.", e);
        }

        // Only a positive position adds the app channel; 0 or a negative value yields an empty
        // list.
        if (appPosition > 0) {
            ClaroImage.Builder imgBuilder = new ClaroImage.Builder();
            imgBuilder.setLogo(Components.get(LayoutConfig.class).getNetflixLogo());
            ClaroImage image = imgBuilder.build();

            ClaroAppChannel.Builder builder = new ClaroAppChannel.Builder();
            builder.setPackageId("com.netflix.ninja");
            // Derived from the current time, so each refresh gives this app channel a new id.
            builder.setId("" + System.currentTimeMillis());
            builder.setChannelNumber(appPosition);
            builder.setOrderNumber(appPosition);
            builder.setTitle("Netflix");
            builder.setImage(image);
            builder.setType(ChannelType.APP.name());
            channelApps.add(builder.build());
        }

        return channelApps;
    }
}
