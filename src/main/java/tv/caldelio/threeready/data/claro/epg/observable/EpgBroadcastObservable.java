package tv.caldelio.threeready.data.claro.epg.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.EpgSettings;
import tv.caldelio.threeready.api.config.model.local.CacheSettings;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Load and observe program information of a given channel.
 */
public class EpgBroadcastObservable extends BaseContentObservableOnSubscribe<List<Broadcast>> {
    private static final String TAG = EpgBroadcastObservable.class.getName();

    private final Translator translator = Components.get(Translator.class);
    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    private Disposable programDisposable = Disposables.empty();

    // The channel to load the broadcasts.
    private final TvChannel tvChannel;

    /**
     * windowStart and windowEnd are the fixed outer bounds. from and to mark the current page
     * inside them and are changed by prefetchPrograms.
     */
    private final long windowStart;
    private final long windowEnd;
    private long from;
    private long to;
    private long referenceTime;

    public EpgBroadcastObservable(Context context, TvChannel tvChannel, List<Broadcast> broadcasts, long from, long to) {
        super(context);
        this.tvChannel = tvChannel;
        this.windowStart = from;
        this.windowEnd = to;
        // Until a page is requested the whole window is the page.
        this.from = from;
        this.to = to;

        fillWindow(tvChannel.getId(), broadcasts, false);
    }

    /**
     * Load the broadcasts of the channel and subscribe to changes of the broadcast data.
     * Any following change will trigger an update to the broadcast list.
     *
     * @param emitter Emitter used to send the events.
     *                When no data for the channel is loaded a event is sent with the dummy data.
     */
    @Override
    public void subscribe(ObservableEmitter<List<Broadcast>> emitter) throws Exception {
        super.subscribe(emitter);

        // The first load runs synchronously on the subscribing thread. The observer is registered
        // only after it.
        prefetchPrograms();
        registerObserver(context, TvContract.Broadcast.CONTENT_URI_WITH_CHANNEL_FORCE_UPDATE);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<List<Broadcast>> emitter) {
        Log.d(TAG, "onChange " + uri);
        prefetchProgramsAsync();
    }

    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();
        programDisposable.dispose();
    }

    /**
     * Change the currently showed page.
     *
     * @param from Start time of the new page.
     * @param to   End time of the new page.
     * @param referenceTime Current reference time when navigating to the given page.
     */
    public void prefetchPrograms(long from, long to, long referenceTime) {
        // Don't load programs if the page is the same as the last one.
        if (this.from == from && this.to == to) {
            return;
        }

        this.from = from;
        this.to = to;
        this.referenceTime = referenceTime;

        // Stop if the emitter is already disposed.
        if (RxUtils.isDisposed(emitter)) {
            return;
        }

        prefetchProgramsAsync();
    }

    private void prefetchProgramsAsync() {
        // Cancels any pending load, so only the latest page request or change notification gets to
        // run.
        programDisposable.dispose();
        programDisposable = Schedulers.io().scheduleDirect(() -> {
            if (RxUtils.isDisposed(emitter)) {
                return;
            }
            prefetchPrograms();
        });
    }

    private void prefetchPrograms() {
        List<Broadcast> broadcasts = new ArrayList<>();
        // If the cache read fails, the empty list is still padded into a full window of "loading"
        // dummies and emitted.
        try {
            broadcasts = tvCacheProxy.getChannelBroadcasts(tvChannel.getId(), from, to);

        } catch (Exception e) {
            Log.e(TAG, "Error while loading broadcasts for channel: " + e);
        }

        // Gaps and window edges are filled as "loading" first, and this list is emitted right
        // away. The backend fetch for the dummy ranges then runs synchronously on this same
        // thread, and its result is emitted as a second list.
        fillGaps(tvChannel.getId(), broadcasts, false);
        fillWindow(tvChannel.getId(), broadcasts, false);

        emitter.onNext(broadcasts);

        startLoadingForGaps(tvChannel.getId(), broadcasts);
    }

    private void startLoadingForGaps(String channelId, List<Broadcast> broadcasts) {
        boolean containsDummyBroadcast = broadcasts.stream().anyMatch(p -> (p instanceof DummyBroadcast));
        if (containsDummyBroadcast) {
            // Load data for the range.
            EpgSettings epgConfig = Components.get(AppConfig.class).getEpgSettings();
            CacheSettings cfg = Components.get(LocalConfig.class).getCacheSettings();
            // The fetch range is derived from the page, the reference time, the configured
            // past/future visibility and the minimum chunk hours, so it can be wider than [from,
            // to]. A null result aborts without a second emit, which leaves the "loading"
            // placeholders shown.
            long[] startEnd = TimeUtils.normalizeEpgTimeFrame(referenceTime, from, to,
                    epgConfig.getPastVisibility(), epgConfig.getFutureVisibility(), Long.MAX_VALUE,
                    (int) cfg.getEpgMinimumChunkHours());

            if (startEnd == null) {
                Log.e(TAG, "Something went wrong, startEnd is null!");
                return;
            }

            long start = startEnd[0];
            long end = startEnd[1];

            List<Broadcast> fetchedData = new ArrayList<>();
            try {
                TvProxy tvProxy = Components.get(TvProxy.class);
                fetchedData.addAll(tvProxy.getChannelIntervalBroadcasts(start, end, new String[]{channelId}));
            } catch (IOException e) {
                Log.e(TAG, "Failed to load broadcasts from the backend, " +
                        "trying to load broadcasts from cache: ", e);

                fetchedData.addAll(tvCacheProxy.getChannelBroadcasts(channelId, start, end));
            }

            // Broadcasts lying entirely outside [windowStart, windowEnd) are dropped before
            // saving, so they are neither cached nor shown. Broadcasts that only straddle an edge
            // are kept.
            fetchedData.removeIf(broadcast -> (broadcast.getStart() >= windowEnd
                    || broadcast.getEnd() <= windowStart));

            // Save the loaded data into the database.
            tvCacheProxy.saveRangeBroadcasts(
                    fetchedData,
                    System.currentTimeMillis(),
                    start,
                    end,
                    channelId);

            // loaded is true here, so the remaining gaps are marked as having no info rather than
            // as loading.
            fillGaps(tvChannel.getId(), fetchedData, true);
            fillWindow(tvChannel.getId(), fetchedData, true);

            dataLoaded(fetchedData);
        } else {
            fillWindow(tvChannel.getId(), broadcasts, true);
        }
    }

    private void dataLoaded(List<Broadcast> broadcasts) {
        if (emitter.isDisposed()) {
            return;
        }
        List<Broadcast> result = new ArrayList<>();
        String title = "MODULE_CARD_LOADING";

        for (Broadcast broadcast : broadcasts) {
            if (broadcast instanceof DummyBroadcast) {
                DummyBroadcast.Builder dummy = DummyBroadcast.newBuilder();

                // Dummy data inside the requested time frame
                // indicates no info instead of loading.
                boolean requestedTimeFrame = broadcast.getStart() >= from
                        && broadcast.getEnd() <= to;
                title = requestedTimeFrame ? "EPG_NO_INFO" : "MODULE_CARD_LOADING";

                dummy.setTitle(translator.get(title));
                dummy.setId(tvChannel.getId() + "." + broadcast.getStart());
                dummy.setChannelId(tvChannel.getId());
                dummy.setStart(broadcast.getStart());
                dummy.setEnd(broadcast.getEnd());
                result.add(dummy.build());
            } else {
                result.add(broadcast);
            }
        }

        emitter.onNext(result);
    }

    /**
     * Fill the holes between broadcasts  with empty broadcasts.
     *
     * @param channelId  Id of the channel.
     * @param broadcasts Target list where the broadcasts are added.
     * @param loaded     Indicates if the broadcast are already loaded for the whole window.
     *                   If that is true the broadcasts in the gaps will indicate no info.
     */
    private void fillGaps(String channelId, List<Broadcast> broadcasts, boolean loaded) {
        // An empty or single-item list has no gaps between neighbours.
        if (broadcasts.size() <= 1) {
            return;
        }

        // size() is re-read on every pass, so inserted dummies extend the loop. The list is
        // assumed to be ordered by start. Overlaps are only logged and left in place.
        for (int i = 0; i <= broadcasts.size() - 2; i++) {
            Broadcast current = broadcasts.get(i);
            Broadcast next = broadcasts.get(i + 1);

            if (next.getStart() < current.getEnd()) {
                Log.e(TAG, "Overlap detected. " +
                        "Channel : " + channelId + ", " +
                        "current end : " + TimeBuilder.local(current.getEnd()) + ", " +
                        "next start : " + TimeBuilder.local(next.getStart()));
            } else if (next.getStart() > current.getEnd()) {
                Log.w(TAG, "Fill gap. " +
                        "Channel : " + channelId + ", " +
                        "current end : " + TimeBuilder.local(current.getEnd()) + ", " +
                        "next start : " + TimeBuilder.local(next.getStart()));

                broadcasts.add(i + 1, createDummyProgram(channelId, current.getEnd(), next.getStart(), loaded));
                // Skip the newly added broadcast so the next loop continues with the original next one.
                i = i + 1;
            }
        }
    }

    /**
     * Insert empty broadcasts at the start and end of the broadcast to fill the visibility time window.
     *
     * @param channelId  Id of the channel.
     * @param broadcasts Target list of broadcasts to be completed for the channel.
     * @param loaded     If the broadcast are already loaded for the whole window.
     */
    private void fillWindow(String channelId, List<Broadcast> broadcasts, boolean loaded) {
        // With no broadcasts, the whole window is covered by dummies, split at the page bounds.
        // For example, window 0–24h and page 6–12h give 0–6, 6–12 and 12–24.
        if (broadcasts.isEmpty()) {
            if (from == windowStart) {
                broadcasts.add(createDummyProgram(channelId, from, to, loaded));
                if (to < windowEnd) {
                    broadcasts.add(createDummyProgram(channelId, to, windowEnd, loaded));
                }
            } else if (to == windowEnd) {
                broadcasts.add(createDummyProgram(channelId, windowStart, from, loaded));
                broadcasts.add(createDummyProgram(channelId, from, to, loaded));
            } else {
                broadcasts.add(createDummyProgram(channelId, windowStart, from, loaded));
                broadcasts.add(createDummyProgram(channelId, from, to, loaded));
                broadcasts.add(createDummyProgram(channelId, to, windowEnd, loaded));
            }
            return;
        }

        Broadcast start = broadcasts.get(0);
        Broadcast end = broadcasts.get(broadcasts.size() - 1);

        // Check if empty broadcast is needed at start.
        if (start.getStart() > windowStart) {
            if (from == windowStart) {
                broadcasts.add(0, createDummyProgram(channelId, from, start.getStart(), loaded));
            } else if (start.getStart() > from) {
                broadcasts.add(0, createDummyProgram(channelId, windowStart, from, loaded));
                broadcasts.add(1, createDummyProgram(channelId, from, start.getStart(), loaded));
            } else {
                broadcasts.add(0, createDummyProgram(channelId, windowStart, start.getStart(), loaded));
            }
        }

        // Check if empty broadcast is needed at the end.
        if (end.getEnd() < windowEnd) {
            if (to == windowEnd) {
                broadcasts.add(createDummyProgram(channelId, end.getEnd(), to, loaded));
            } else if (end.getEnd() < to) {
                broadcasts.add(createDummyProgram(channelId, end.getEnd(), to, loaded));
                broadcasts.add(createDummyProgram(channelId, to, windowEnd, loaded));
            } else {
                broadcasts.add(createDummyProgram(channelId, end.getEnd(), windowEnd, loaded));
            }
        }
    }

    /**
     * Create a dummy broadcast which is used when the backend doesn't provide enough data.
     * The broadcast is placed between specific start and end timestamps.
     *
     * @param channelId      Id of the channel.
     * @param start          Start time of the broadcast in milliseconds since epoch.
     * @param end            End time of the broadcast in milliseconds since epoch.
     * @param allDataLoaded  Indicate if the data is fully loaded for a given time window or not.
     * @return a DummyBroadcast instance with the given details.
     */
    private Broadcast createDummyProgram(String channelId, long start, long end, boolean allDataLoaded) {
        DummyBroadcast.Builder dummy = DummyBroadcast.newBuilder();

        dummy.setTitle(translator.get(allDataLoaded ? "EPG_NO_INFO" : "MODULE_CARD_LOADING"));
        // The id is the channel plus the start time, so two dummies on one channel collide only if
        // they share a start.
        dummy.setId(channelId + "." + start);
        dummy.setChannelId(channelId);
        dummy.setStart(start);
        dummy.setEnd(end);

        return dummy.build();
    }
}
