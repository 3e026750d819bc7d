/*
 * Emits the content rights list for one vod id. On subscribe it publishes once, then observes both
 * the vod uri and the vod series uri, and a change to either republishes the full list. A failed
 * lookup is sent as onError.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodVariant;

public class ContentRightsObservable extends BaseContentObservableOnSubscribe<List<? extends VodVariant>> {

    private final VodProxy vodProxy = Components.get(VodProxy.class);

    private final String vodId;

    public ContentRightsObservable(Context context, String vodId) {
        super(context);
        this.vodId = vodId;
    }


    @Override
    public void subscribe(ObservableEmitter<List<? extends VodVariant>> emitter) throws Exception {
        super.subscribe(emitter);

        // Publishes before registering, so the first list does not wait for a content change.
        publishVod(this.emitter);
        registerObserver(context, VodContract.buildUriForVod(vodId));
        registerObserver(context, VodContract.buildUriForVodSeries(vodId));
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<List<? extends VodVariant>> emitter) {
        // Uses the stored emitter rather than the parameter; both are the one set in subscribe.
        publishVod(this.emitter);
    }

    private void publishVod(ObservableEmitter<List<? extends VodVariant>> emitter) {
        // Skips publishing while no emitter is stored.
        if(emitter == null) {
            return;
        }
        try {
            List<? extends VodVariant> vodVariant = vodProxy.getContentRights(vodId);

            Log.d(TAG, "Publishing content rights : " + vodId);

            emitter.onNext(vodVariant);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
