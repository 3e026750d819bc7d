/*
 * Publishes the recording status of one broadcast, and publishes it again whenever the content
 * observers on the broadcast's recording URI or its series' recording URI fire. subscribe lets the
 * base class set up first, registers both observers, then pushes the current status. Each later
 * change asks the PVR handler again. The last published status is kept, and a value that is the
 * same instance as the previous one is not emitted again.
 */
package tv.caldelio.threeready.data.pvr.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Observable to provide broadcast recording status.
 *
 */
public class RecordingStatusObservable extends BaseContentObservableOnSubscribe<RecordingStatus> {
    private static final String TAG = "tv.caldelio.threeready.data.pvr.observable.RecordingStatusObservable";

    private final PvrHandler mPvrHandler = Components.get(PvrHandler.class);
    /**
     * Starts null, so the first non-null status is always emitted; a null status from the handler
     * is never emitted while this is still null.
     */
    private RecordingStatus mLastStatus;
    private Broadcast mBroadcast;

    public RecordingStatusObservable(Context context, Broadcast broadcast) {
        super(context);
        mBroadcast = broadcast;
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<RecordingStatus> emitter) {
        publishRecordingStatus();
    }

    @Override
    public void subscribe(ObservableEmitter<RecordingStatus> emitter) throws Exception {
        super.subscribe(emitter);

        registerObserver(context, PvrContract.buildRecordingUriForSeries(mBroadcast.getSeriesId()), false);
        registerObserver(context, PvrContract.buildRecordingUriForBroadcast(mBroadcast.getId()), false);

        publishRecordingStatus();
    }

    private void publishRecordingStatus() {
        if (emitter == null) {
            return;
        }

        // Fallback for when the handler throws: the error is only logged, and this default status
        // is published instead of ending the stream with an error.
        RecordingStatus status = new RecordingStatus();
        try {
            status  = mPvrHandler.getRecordingStatusIfEnable(mBroadcast);
        } catch (Exception e) {
            Log.e(TAG, "Could not get the recording status.", e);
        }

        if (status != mLastStatus) {
            Log.d(TAG, "Publish recording status for airing " + mBroadcast.getId() + " " + status);
            mLastStatus = status;
            emitter.onNext(status);
        }
    }
}
