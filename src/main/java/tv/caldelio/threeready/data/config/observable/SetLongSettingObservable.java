/*
 * Writes one long value to a CacheMethods setting when subscribed and then completes without
 * emitting any item, so subscribers can only wait for completion.
 */
package tv.caldelio.threeready.data.config.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.caldelio.threeready.api.config.model.CacheMethods;

/**
 * Store a long value to a preference setting in worker thread.
 *
 */
public class SetLongSettingObservable implements ObservableOnSubscribe<Void> {
    private final Context mContext;
    private final CacheMethods mCacheMethods;
    private final long mValue;

    public SetLongSettingObservable(Context context, CacheMethods cacheMethods, long value) {
        mContext = context;
        mCacheMethods = cacheMethods;
        mValue = value;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
        // A null CacheMethods skips the write, but the observable still completes normally.
        if (mCacheMethods != null) {
            mCacheMethods.put(mContext, mValue);
        }

        emitter.onComplete();
    }
}
