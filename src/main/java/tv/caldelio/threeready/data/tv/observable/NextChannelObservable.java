/*
 * Emits, once per subscription, the entitled channel that lies a fixed number of positions away
 * from a given channel, wrapping around the ends of the entitled list. The entitled ids are read
 * from the cache proxy, the target index is computed, and the matching channel is emitted before
 * the stream completes.
 */
package tv.caldelio.threeready.data.tv.observable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * {@link ObservableOnSubscribe} which streams the entitled channel at the given offset from the given channel.
 */
public class NextChannelObservable implements ObservableOnSubscribe<TvChannel> {

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    private final String channelId;
    private final int positionOffset;

    public NextChannelObservable(final String channelId, final int positionOffset) {
        this.channelId = channelId;
        this.positionOffset = positionOffset;
    }

    @Override
    public void subscribe(final ObservableEmitter<TvChannel> emitter) throws Exception {
        List<String> channels = tvCacheProxy.getEntitledChannelIds();
        // If the channel is not entitled, indexOf gives -1, so an offset of 1 lands on position 0,
        // the first channel. An empty list makes the modulo throw ArithmeticException.
        int position = getNextPosition(channels.indexOf(channelId), channels.size());

        emitter.onNext(tvCacheProxy.getChannel(channels.get(position)));
        emitter.onComplete();
    }

    /**
     * Get the next valid position from the channel index and offset.
     */
    private int getNextPosition(int currentPosition, int channelsCount) {
        // Java's remainder keeps the sign of the dividend. With 5 channels, index 0 and offset -1
        // give -1 here, which becomes 4 below.
        int nextPosition = (currentPosition + positionOffset) % channelsCount;
        if (nextPosition < 0) {
            nextPosition += channelsCount;
        }

        return nextPosition;
    }
}
