/*
 * Adds placeholder DummyBroadcast entries to the EPG list before it is emitted. Every publish,
 * whether from subscribe or from a change, goes through fillWithDummyBroadcasts, which edits the
 * queried list in place. An empty list gets one hour-long placeholder per channel, centred on now.
 * When the internet is reported available, placeholders are also added in hourly slices from the
 * rounded window start up to the first broadcast, and from the last broadcast's end up to the
 * rounded window end.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;

/**
 * Observable that fills an empty broadcast list with dummy broadcasts and,
 * when the internet is available, pads the list with dummy broadcasts up to the window boundaries.
 */
public class EpgWithDummyBroadcastsObservable extends EpgBroadcastsObservable {
    static final String TAG = LogTag.makeTag(EpgWithDummyBroadcastsObservable.class);

    private final InternetChecker internetChecker = Components.get(InternetChecker.class);
    private final String dummyLoadingBroadcastTitle;

    public EpgWithDummyBroadcastsObservable(Context context, long from, long to, long windowStartLength, long windowEndLength, String dummyLoadingBroadcastTitle, String... channelIds) {
        super(context, from, to, windowStartLength, windowEndLength, channelIds);
        if (from > to) {
            throw new IllegalArgumentException("From (" + from + ") cannot be bigger or equal than to (" + to + ")");
        }
        this.dummyLoadingBroadcastTitle = dummyLoadingBroadcastTitle;
    }

    @Override
    protected void publishPrograms(ObservableEmitter<List<Broadcast>> subscriber, List<Broadcast> programs) {
        // The list is changed in place, so the list returned by the database query must accept
        // additions.
        fillWithDummyBroadcasts(programs);

        super.publishPrograms(subscriber, programs);
    }

    private void fillWithDummyBroadcasts(List<Broadcast> programs) {
        if (internetChecker.isInternetAvailable()) {
            // With internet, an empty result first gets the per-channel placeholders, so the
            // padding below has a first and a last entry to measure from.
            if (programs.isEmpty()) {
                for (String channelId : channelIds) {
                    programs.add(createDummyBroadcast(channelId, dummyLoadingBroadcastTitle, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30), System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30)));
                }
            }

            // do nothing if window length is 0
            if (windowStartLength == 0 && windowEndLength == 0) {
                return;
            }

            // Create dummy broadcasts for the window start length before the first broadcast.
            Broadcast firstProgram = programs.get(0);
            TimeBuilder timeBuilderWindowStart = TimeUtils.builder();
            timeBuilderWindowStart.set(System.currentTimeMillis() - windowStartLength);
            timeBuilderWindowStart.ceil(TimeUnit.HOURS);
            long windowStart = timeBuilderWindowStart.get();
            // Example: at 14:20 with a three-hour start window, 11:20 rounds up to 12:00 and the
            // max keeps that rounded value. If the first broadcast starts at 13:00, one
            // 12:00–13:00 dummy per channel is prepended; if the first broadcast starts before
            // 12:00, nothing is added.
            List<Broadcast> emptyProgramsBefore = createDummyBroadcastsForInterval(Math.max(System.currentTimeMillis() - windowStartLength, windowStart), firstProgram.getStart());
            programs.addAll(0, emptyProgramsBefore);

            Broadcast lastProgram = programs.get(programs.size() - 1);
            TimeBuilder timeBuilderWindowEnd = TimeUtils.builder();
            timeBuilderWindowEnd.set(System.currentTimeMillis() + windowEndLength);
            timeBuilderWindowEnd.ceil(TimeUnit.HOURS);
            long windowEnd = timeBuilderWindowEnd.get();

            // Create empty programs for the window end length after the last broadcast.
            long requestEnd = Math.min(windowEnd, lastProgram.getEnd() + windowEndLength);
            List<Broadcast> emptyProgramsAfter = createDummyBroadcastsForInterval(lastProgram.getEnd(), requestEnd);
            programs.addAll(emptyProgramsAfter);

            Log.d(TAG, "Loaded broadcasts for Channel : " + channelIds[0]
                    + " From : " + TimeUtils.formatTimeCompact(firstProgram.getStart()) + ", to : " + TimeUtils.formatTimeCompact(lastProgram.getEnd())
                    + ", WindowStart : " + TimeUtils.formatTimeCompact(windowStart) + ", WindowEnd : " + TimeUtils.formatTimeCompact(windowEnd));
        } else {
            // Offline, only an empty list is replaced by placeholders; no padding up to the window
            // boundaries is done.
            if (programs.isEmpty()) {
                for (String channelId : channelIds) {
                    programs.add(createDummyBroadcast(channelId, dummyLoadingBroadcastTitle, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30), System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30)));
                }
            }
        }
    }

    private List<Broadcast> createDummyBroadcastsForInterval(long from, long to) {
        List<Broadcast> broadcasts = new ArrayList<>();
        // Each slice is at most one hour, and the last one is cut off at to. Each slice adds one
        // dummy per channel, so 10:00 to 12:30 with two channels gives six entries, ordered by
        // slice rather than by channel. An empty or inverted interval yields an empty list.
        while (from < to) {
            long dummyBroadcastEnd = from + TimeUnit.HOURS.toMillis(1);
            if (dummyBroadcastEnd > to) {
                dummyBroadcastEnd = to;
            }

            for (String channelId : channelIds) {
                broadcasts.add(createDummyBroadcast(channelId, dummyLoadingBroadcastTitle, from, dummyBroadcastEnd));
            }
            from = dummyBroadcastEnd;
        }
        return broadcasts;
    }

    private Broadcast createDummyBroadcast(String channelId, String title, long from, long to) {
        DummyBroadcast.Builder dummyBroadcastBuilder = DummyBroadcast.newBuilder();

        // The id joins the channel id and the start time, so placeholders for different channels
        // or different slices get distinct ids.
        dummyBroadcastBuilder.setId(channelId + "." + from);
        dummyBroadcastBuilder.setChannelId(channelId);
        dummyBroadcastBuilder.setStart(from);
        dummyBroadcastBuilder.setEnd(to);
        dummyBroadcastBuilder.setTitle(title);

        return dummyBroadcastBuilder.build();
    }
}
