/*
 * Wraps another selection listener and forwards broadcast selections to it through an Android
 * Handler. The first selection goes out with no delay, and later ones wait for the dispatch delay.
 * Each new selection replaces the stored broadcast and channel and cancels any pending dispatch,
 * so only the last selection in a burst reaches the wrapped listener.
 */
package tv.caldelio.threeready.ui.claro.tvguide.listener;

import android.os.Handler;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;

public class DelayedBroadcastSelectionListener implements EpgBroadcastAndChannelSelectedListener{

    /**
     * The no-argument Handler is tied to the Looper of the thread that builds this object, so
     * dispatches run on that thread.
     */
    private final Handler handler = new Handler();
    private final long dispatchDelay;
    private final EpgBroadcastAndChannelSelectedListener listener;
    private Broadcast selectedBroadcast;
    private TvChannel selectedTvChannel;

    private final Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the fields when it runs, so it forwards the latest stored pair rather than the
            // pair present when it was posted.
            if (listener != null && selectedBroadcast != null) {
                listener.onBroadcastSelected(selectedBroadcast, selectedTvChannel);
            }
        }
    };

    public DelayedBroadcastSelectionListener(EpgBroadcastAndChannelSelectedListener listener, long dispatchDelay) {
        this.listener = listener;
        this.dispatchDelay = dispatchDelay;
    }

    public DelayedBroadcastSelectionListener(EpgBroadcastAndChannelSelectedListener listener) {
        this(listener, 500);
    }

    @Override
    public void onBroadcastSelected(Broadcast broadcast, TvChannel channel) {
        if (broadcast == null) {
            return;
        }
        // A broadcast with the same id and title as the stored one counts as a repeat and is
        // dropped, even if the channel differs. A null id or title on either side never counts as
        // a repeat.
        if (selectedBroadcast != null
                && broadcast.getId() != null && selectedBroadcast.getId() != null
                && broadcast.getTitle() != null && selectedBroadcast.getTitle() != null
                && broadcast.getId().equals(selectedBroadcast.getId())
                && broadcast.getTitle().equals(selectedBroadcast.getTitle())) {
            return;
        }

        // Example with the default 500 ms: A at 0 ms is posted with no delay. B at 100 ms and C at
        // 300 ms cancel each other's posts, so only C is sent, near 800 ms.
        long delay = selectedBroadcast == null ? 0 : dispatchDelay ;

        this.selectedBroadcast = broadcast;
        this.selectedTvChannel = channel;
        handler.removeCallbacks(dispatchRunnable);
        handler.postDelayed(dispatchRunnable, delay);
    }
}
