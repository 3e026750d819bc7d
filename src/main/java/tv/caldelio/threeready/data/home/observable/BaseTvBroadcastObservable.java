package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Abstract implementation of {@link io.reactivex.ObservableOnSubscribe} for all home related broadcasts.
 */
public abstract class BaseTvBroadcastObservable<T> extends BaseContentObservableOnSubscribe<T> {
    /**
     * Named after the runtime subclass, so each broadcast observable logs under its own tag.
     */
    public final String TAG = getClass().getCanonicalName();

    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    protected ModuleConfig mModuleConfig;
    protected int mCount;
    protected int mStart;

    /**
     * Initialize a Base Broadcast observer which is used to watch any type of broadcast data.
     *
     * @param moduleConfig Configuration to use for the fetch request.
     * @param start        Start index of the wanted broadcasts.
     * @param count        Amount of broadcasts wanted.
     */
    public BaseTvBroadcastObservable(Context context, ModuleConfig moduleConfig, int start, int count) {
        super(context);
        mModuleConfig = moduleConfig;
        mCount = count;
        mStart = start;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        // Order matters. The base setup runs first, then the broadcast URI is observed before the
        // first publish, so a change during that publish still triggers another.
        super.subscribe(emitter);
        registerObserver(context, TvContract.Broadcast.CONTENT_URI);
        publishBroadcasts(emitter);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<T> emitter) {
        // Any change under the broadcast URI republishes the whole list, whichever row changed.
        publishBroadcasts(emitter);
    }

    /**
     * Runs on subscribe and on every change. Implementations report failures through the emitter.
     */
    protected abstract void publishBroadcasts(ObservableEmitter<T> emitter);
}
