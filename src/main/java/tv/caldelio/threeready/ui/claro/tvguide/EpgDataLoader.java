package tv.caldelio.threeready.ui.claro.tvguide;

import android.os.Handler;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.claro.epg.observable.EpgBroadcastObservable;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.claro.tvguide.model.EpgChannelRowModel;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgTimeLineView;

/**
 * Helper class which fetches the required epg data on demand.
 */
public abstract class EpgDataLoader implements EpgTimeLineView.TimeLineChangeListener {
    private static final String TAG = "tv.caldelio.threeready.ui.claro.tvguide.EpgDataLoader";

    private final TvHandler tvHandler = Components.get(TvHandler.class);

    private final EpgTimeLineView timeline;

    /**
     * Six hours are added on each side of the visible timeline, then widened to UTC day boundaries
     * and clamped to the timeline window. For example, a 10:00–20:00 UTC view prefetches from
     * 00:00 that day to 00:00 two days later.
     */
    private final long extraTimePrefetch = TimeUnit.HOURS.toMillis(6);
    private final List<EpgChannelRowModel> channelRows = new ArrayList<>();
    /**
     * A channel with an entry here already has a live program subscription; a missing entry makes
     * the next prefetch subscribe.
     */
    private final Map<TvChannel, Disposable> channelEpgDisposableMap = new HashMap<>();
    private final Map<TvChannel, ObservableOnSubscribe<List<Broadcast>>> channelEpgLoadersMap = new HashMap<>();
    private final EpgDataLoadedListener dataLoadedListener;
    private final Handler handler = new Handler();

    private int channelPrefetchStart;
    private int channelPrefetchEnd;

    // Internal
    private long prefetchTo;
    private long prefetchFrom;
    private Disposable channelDisposable;

    public EpgDataLoader(EpgTimeLineView timeline, EpgDataLoadedListener dataLoadedListener) {
        this.timeline = timeline;
        this.dataLoadedListener = dataLoadedListener;
    }

    public void initiate() {
        // Drops any previous lineup subscription and pending delayed load so a repeated initiate
        // does not leave two loaders running.
        dispose();

        prefetchFrom = calculatePrefetchFrom(timeline.getFrom());
        prefetchTo = calculatePrefetchTo(timeline.getTo());

        // Cleanup previous resources to load the new lineup data.
        channelDisposable = tvHandler.getCurrentLineupChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((array) -> {
                    // Runs on every lineup emission: all row subscriptions, loaders and rows are
                    // rebuilt from scratch for the new channel list.
                    RxUtils.disposeSilently(channelEpgDisposableMap.values());
                    channelEpgDisposableMap.clear();
                    channelEpgLoadersMap.clear();
                    channelRows.clear();

                    // Initialise loader parameters.
                    channelPrefetchEnd = 0;
                    channelPrefetchStart = 0;

                    // Only the list at index 1 of the emitted result is used as the channel
                    // lineup.
                    addChannelRows(array.get(1));

                    for (EpgChannelRowModel row : channelRows) {
                        createEpgGridObservers(row);
                    }

                    // The listener receives this same list instance; each row's program list is
                    // filled in place later.
                    dataLoadedListener.onChannelListLoaded(channelRows);
        }, (err) -> {
                    Log.e(TAG, "Error while retrieving Channels: " + err);
                });
    }

    /**
     * Creates the necessary observes for loading the epg data.
     */
    private void createEpgGridObservers(EpgChannelRowModel row) {
        // Create observer which loads the epg.
        ObservableOnSubscribe<List<Broadcast>> loader = tvHandler.getEpgGridBroadcasts(
                row.getChannel(), row.getPrograms(),
                timeline.getWindowStart(), timeline.getWindowEnd());

        // The loader is only stored here and subscribed lazily in prefetchRow. prefetchRow casts
        // it to EpgBroadcastObservable, so any other type would throw there.
        channelEpgLoadersMap.put(row.getChannel(), loader);
    }

    /**
     * Called when a new position is selected.
     * This will prefetch the epg data on nearby positions.
     *
     * @param position The selected vertical position in the grid.
     */
    public void onPositionSelected(int position) {
        // Seven rows before the position, end exclusive and capped at the row count. Position 3 of
        // 20 rows gives 0..10; position 18 gives 11..20.
        int prefetchStart = calculatePrefetchStartIndex(position);
        int prefetchEnd = calculatePrefetchEndIndex(position);

        // Unchanged bounds need no new load, so scrolling within the same range does not restart
        // the delay.
        if (channelPrefetchStart == prefetchStart && channelPrefetchEnd == prefetchEnd) {
            return;
        }

        // Update prefetch position bounds.
        channelPrefetchStart = prefetchStart;
        channelPrefetchEnd = prefetchEnd;

        Log.d(TAG, "Selected position changed. "
                + "Position : " + position
                + ", prefetch start : " + prefetchStart
                + ", end : " + prefetchEnd);

        startProgramsLoad();
    }

    @Override
    public void onTimeLineChanged(long from, long to, long focusTime) {

        prefetchFrom = calculatePrefetchFrom(from);
        prefetchTo = calculatePrefetchTo(to);

        startProgramsLoad();
    }

    public void dispose() {
        // Pending delayed loads are removed first so none can subscribe after the subscriptions
        // below are disposed.
        handler.removeCallbacks(loadProgramsRunnable);

        RxUtils.disposeSilently(channelDisposable);
        RxUtils.disposeSilently(channelEpgDisposableMap.values());
    }

    private void addChannelRows(List<TvChannel> channels) {
        for (TvChannel channel : ArrayUtils.notNull(channels)) {
            channelRows.add(new EpgChannelRowModel(channel, new ArrayList<>()));
        }
    }

    /**
     * Get the prefetch end epg data time.
     *
     * @param time The time where the prefetch will start from.
     * @return The time where the prefetch should end.
     */
    private long calculatePrefetchTo(long time) {
        TimeBuilder prefetchTo = TimeBuilder.utc(time + extraTimePrefetch);
        prefetchTo.ceil(TimeUnit.DAYS);
        return Math.min(timeline.getWindowEnd(), prefetchTo.get());
    }

    /**
     * Get the prefetch start epg data time.
     *
     * @param time The time where the prefetch should start from.
     * @return The time where the prefetch should start from.
     */
    private long calculatePrefetchFrom(long time) {
        TimeBuilder prefetchFrom = TimeBuilder.utc(time - extraTimePrefetch);
        prefetchFrom.floor(TimeUnit.DAYS);
        return Math.max(timeline.getWindowStart(), prefetchFrom.get());
    }

    private int calculatePrefetchStartIndex(int position) {
        return Math.max(0, position - 7);
    }

    private int calculatePrefetchEndIndex(int position) {
        return Math.min(position + 7, channelRows.size());
    }

    /**
     * Start loading the program data for the given channels.
     */
    private void startProgramsLoad() {
        // With no rows the runnable would have nothing to load. Each call restarts the 900 ms
        // delay, so rapid scrolling triggers one load after input settles.
        if (!channelRows.isEmpty()) {
            handler.removeCallbacks(loadProgramsRunnable);
            handler.postDelayed(loadProgramsRunnable, 900);
        }
    }

    private final Runnable loadProgramsRunnable = new Runnable() {
        @Override
        public void run() {
            // The bounds are read when the runnable runs, not when it was posted.
            for (int i = channelPrefetchStart; i < channelPrefetchEnd; i++) {
                prefetchRow(i, channelRows.get(i));
            }
        }

        private void prefetchRow(int i, EpgChannelRowModel row) {
            TvChannel channel = row.getChannel();
            Disposable rowDisposable = channelEpgDisposableMap.get(channel);

            // Get the epg loader observable.
            EpgBroadcastObservable loader = (EpgBroadcastObservable) channelEpgLoadersMap.get(channel);
            if (loader == null) {
                Log.w(TAG, "Missing row observable for channel. Channel id : " + channel.getId());
                return;
            }

            if (i < channelPrefetchStart || i > channelPrefetchEnd) {
                // Row no longer in visible area. Reset them
                RxUtils.disposeSilently(rowDisposable);
                channelEpgDisposableMap.remove(channel);
                return;
            }

            // Called on every run, including rows that already have a subscription, so the loader
            // gets the latest time range.
            loader.prefetchPrograms(prefetchFrom, prefetchTo, timeline.getFocusReferenceTime());

            // If the row already visible and the observer didn't emit data.
            // Request the initial set from the current window.
            if (rowDisposable == null) {
                // Subscription for replacing the initial default epg data
                // with the real one loaded from the backend.
                rowDisposable = Observable.create(loader)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((programs) -> {
                            // Contents are replaced in place so holders of the row's list see the
                            // new programs. i is the row index captured when the subscription was
                            // created.
                            row.getPrograms().clear();
                            row.getPrograms().addAll(programs);
                            dataLoadedListener.onProgramUpdate(i, row);

                        }, (err) -> Log.e(TAG, "Error when loading programs on channel", err));

                channelEpgDisposableMap.put(channel, rowDisposable);
            }
        }
    };

    public interface EpgDataLoadedListener {
        void onChannelListLoaded(List<EpgChannelRowModel> channels);

        void onProgramUpdate(int channelPosition, EpgChannelRowModel row);
    }
}
