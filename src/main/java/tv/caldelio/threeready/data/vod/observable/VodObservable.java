/*
 * Emits a single VOD item looked up by id, fetching it once on subscribe and again on every
 * content change the observer reports. The observer is registered on the purchased-titles URI, so
 * a purchase change leads to a fresh lookup of this item. A lookup failure goes to the emitter as
 * an error.
 */
package tv.caldelio.threeready.data.vod.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

public class VodObservable extends BaseContentObservableOnSubscribe<VodItem> {
    /**
     * Log tag for the publish messages written by publishVod.
     */
    static final String TAG = LogTag.makeTag(VodObservable.class);

    private final VodProxy vodProxy = Components.get(VodProxy.class);

    private final String vodId;

    public VodObservable(Context context, String vodId) {
        super(context);
        this.vodId = vodId;
    }

    @Override
    public void subscribe(ObservableEmitter<VodItem> emitter) throws Exception {
        super.subscribe(emitter);
        // The first item is published before the observer is registered, so the subscriber gets
        // the current state straight away.
        publishVod(emitter);
        registerObserver(context, VodContract.PurchasedTitle.CONTENT_URI);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<VodItem> emitter) {
        // Unlike PurchasedTitleObservable, the URI is not checked, so every notification delivered
        // here triggers a fresh lookup.
        publishVod(emitter);
    }

    private void publishVod(ObservableEmitter<VodItem> emitter) {
        // Returns early with no lookup when no emitter is given.
        if (emitter == null) {
            return;
        }

        try {
            VodItem vodItem = vodProxy.getVodItem(vodId);
            Log.d(TAG, "Publishing VodItem : " + vodId);
            emitter.onNext(vodItem);
        } catch (Exception e) {
            // Any exception from the lookup is passed on through onError, which ends the RxJava
            // stream, so later changes publish nothing to this subscriber.
            emitter.onError(e);
        }
    }
}
