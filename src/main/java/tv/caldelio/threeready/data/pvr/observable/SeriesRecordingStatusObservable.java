/*
 * Publishes the recording status of a TV series, and publishes it again when the content observer
 * on that series' recording URI fires. subscribe lets the base class set up, registers the
 * observer and emits the current status. Every change asks the PVR proxy again. A status that is
 * the same as the last published one is dropped, so only transitions reach subscribers.
 */
package tv.caldelio.threeready.data.pvr.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.model.TvSeries;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Observable to get the recording status of a series.
 *
 */
public class SeriesRecordingStatusObservable extends BaseContentObservableOnSubscribe<SeriesRecordingStatus> {
    private static final String TAG = "tv.caldelio.threeready.data.pvr.observable.SeriesRecordingStatusObservable";

    private final PvrProxy pvrProxy = Components.get(PvrProxy.class);
    /**
     * Starts null, so the first lookup is always published unless the proxy returns null.
     */
    private SeriesRecordingStatus mLastStatus;
    private TvSeries mSeries;

    public SeriesRecordingStatusObservable(Context context, TvSeries series) {
        super(context);
        mSeries = series;
    }

    @Override
    public void subscribe(ObservableEmitter<SeriesRecordingStatus> emitter) throws Exception {
        super.subscribe(emitter);

        registerObserver(context, PvrContract.buildRecordingUriForSeries(mSeries.getId()), false);
        publishRecordingStatus();
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<SeriesRecordingStatus> emitter) {
        publishRecordingStatus();
    }

    private void publishRecordingStatus() {
        if (emitter == null) {
            return;
        }

        // If the proxy throws, the error is logged and NONE is used instead, so a failing lookup
        // right after a published NONE emits nothing.
        SeriesRecordingStatus status = SeriesRecordingStatus.NONE;
        try {
            status = pvrProxy.getSeriesRecordingStatus(mSeries);
        } catch (Exception e) {
            Log.e(TAG, "Could not get the series recording status.", e);
        }

        if (status != mLastStatus) {
            Log.d(TAG, "Publish recording status for series " + mSeries.getId() + " " + status);
            mLastStatus = status;
            emitter.onNext(status);
        }
    }
}
