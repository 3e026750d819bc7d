/*
 * Emits the channel that was last played for a given setting, then completes. Subclasses choose
 * the setting key and the channel types that are valid for it. On subscribe, the stored id is
 * checked through TvCacheProxy, then read back, and the PlaybackOption rows are counted. When an
 * id remains and at least one row exists, the channel is emitted at once. Otherwise the observable
 * watches the PlaybackOption URI and repeats the same check on each change until it succeeds, then
 * stops watching.
 */
package tv.caldelio.threeready.data.config.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Observable for logic related to checking and notifying last played channel
 */
public abstract class BaseLastPlayedChannelObservable extends BaseContentObservableOnSubscribe<TvChannel> {
    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public BaseLastPlayedChannelObservable(Context context) {
        super(context);
    }

    /**
     * The setting key that holds the id of the last played channel.
     */
    abstract Settings getLastPlayedChannel();

    /**
     * The channel types passed to validateLastPlayedChannel for this setting.
     */
    abstract ChannelType[] getChannelType();

    @Override
    protected void onChange(Uri uri, ObservableEmitter<TvChannel> emitter) {
        // Changes on other URIs are ignored, so only PlaybackOption updates can finish a waiting
        // subscriber.
        if (uri.equals(TvContract.PlaybackOption.CONTENT_URI)) {
            // validate last played channel
            tvCacheProxy.validateLastPlayedChannel(getLastPlayedChannel(), getChannelType());

            // The id is read only after validation, because validateLastPlayedChannel works on the
            // same setting.
            String lastPlayedChannelId = getLastPlayedChannel().get(context, null);
            long playbackOptionRow = SqlUtils.queryLong(context, TvContract.PlaybackOption.CONTENT_URI, "COUNT(*)", null, null, null);
            // Both conditions are required, so a stored id alone does not emit while the
            // PlaybackOption table is still empty.
            if (lastPlayedChannelId != null && playbackOptionRow > 0) {
                // return last played channel
                emitter.onNext(tvCacheProxy.getChannel(lastPlayedChannelId));
                emitter.onComplete();
                // The observer is removed after completion so that later PlaybackOption changes do
                // not emit to a finished emitter.
                unregisterObserver(context);
            }
        }
    }

    @Override
    public void subscribe(ObservableEmitter<TvChannel> emitter) throws Exception {
        // The base subscribe runs first so that the emitter and context are set before the check
        // below and before the observer is registered.
        super.subscribe(emitter);

        // validate last played channel
        tvCacheProxy.validateLastPlayedChannel(getLastPlayedChannel(), getChannelType());

        String lastPlayedChannelId = getLastPlayedChannel().get(context, null);
        long playbackOptionRow = SqlUtils.queryLong(context, TvContract.PlaybackOption.CONTENT_URI, "COUNT(*)", null, null, null);

        if (lastPlayedChannelId != null && playbackOptionRow > 0) {
            // return last played live channel
            emitter.onNext(tvCacheProxy.getChannel(lastPlayedChannelId));
            emitter.onComplete();

        } else {
            // Nothing is emitted here, so the subscriber waits until onChange finds both a channel
            // id and PlaybackOption rows.
            registerObserver(context, TvContract.PlaybackOption.CONTENT_URI);
        }
    }
}
