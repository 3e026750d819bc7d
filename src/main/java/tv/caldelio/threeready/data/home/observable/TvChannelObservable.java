/*
 * Emits the channel list for a module once at subscription. When that list is null or empty, it
 * waits for the current lineup to change, then emits a second list and completes. The content
 * observer is registered only in that empty case and removed after the first matching change, so a
 * non-empty first list leaves the stream open with no further updates from this class.
 */
package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * The observable class to fetch the data for the tv channels.
 */
public class TvChannelObservable extends BaseContentObservableOnSubscribe<DataSource<TvChannel>> {
    static final String TAG = LogTag.makeTag(TvChannelObservable.class);

    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    private final ModuleConfig mModuleConfig;
    private final int mCount;

    public TvChannelObservable(Context context, ModuleConfig moduleConfig, int count) {
        super(context);
        mModuleConfig = moduleConfig;
        mCount = count;
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<TvChannel>> emitter) {
        // Only an exact match of the lineup URI counts; other URIs delivered here are ignored.
        if (uri.equals(TvContract.Channel.CURRENT_LINEUP_CONTENT_URI)) {
            emitData(emitter);
            unregisterObserver(context);
        }
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<TvChannel>> emitter) throws Exception {
        super.subscribe(emitter);

        List<TvChannel> channels = tvCacheProxy.getChannels(mModuleConfig, mCount);
        if (channels == null || channels.isEmpty()) {
            registerObserver(context, TvContract.Channel.CURRENT_LINEUP_CONTENT_URI);
        }
        // Emitted even when null or empty, so subscribers always get an immediate first result.
        emitter.onNext(new DataSource<>(channels));
    }

    private void emitData(ObservableEmitter<DataSource<TvChannel>> emitter) {
        List<TvChannel> channels = tvCacheProxy.getChannels(mModuleConfig, mCount);
        emitter.onNext(new DataSource<>(channels));
        // Completing after the refreshed list ends the stream, which is why onChange unregisters
        // the observer right after.
        emitter.onComplete();
    }
}
