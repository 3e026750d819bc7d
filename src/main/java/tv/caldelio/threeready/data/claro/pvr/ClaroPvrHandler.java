/*
 * Implements the CO PVR actions on top of the PvrProxy taken from the Components registry. Each
 * schedule, cancel or delete method returns a Completable that runs on subscription. It checks
 * that PVR is enabled, calls the proxy, and reads the status back to confirm the change. Only then
 * does it call notifyChange on the matching PvrContract URI. A failed check is thrown as
 * PvrException and reaches the subscriber as an error. Read methods return Observables built on
 * the observable classes of the data.pvr package.
 */
package tv.caldelio.threeready.data.claro.pvr;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.IRecordingQuota;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;
import tv.caldelio.threeready.data.pvr.observable.LastPlayedRecordingObservable;
import tv.caldelio.threeready.data.pvr.observable.RecordingCategoryContentObservable;
import tv.caldelio.threeready.data.pvr.observable.RecordingStatusObservable;
import tv.caldelio.threeready.data.pvr.observable.SeriesRecordingObservable;
import tv.caldelio.threeready.data.pvr.observable.SeriesRecordingStatusObservable;

/**
 * PVR handler implementation for the CO model.
 *
 */
public class ClaroPvrHandler implements PvrHandler, Component {
    private final Application app;

    /**
     * Looked up once, when the handler is created; every action here goes through this proxy.
     */
    private final PvrProxy pvrProxy = Components.get(PvrProxy.class);

    public ClaroPvrHandler(Application app) {
        this.app = app;
    }

    @Override
    public Observable<SeriesRecording> getSeriesRecording(Broadcast broadcast) {
        return Observable.create(new SeriesRecordingObservable(app, broadcast));
    }

    @Override
    public Observable<IRecordingQuota> getSTCRecordingQuota() {
        // The proxy call runs only when the Observable is subscribed; the single result is emitted
        // and then the stream completes.
        return Observable.create(emitter -> {
            emitter.onNext(pvrProxy.getSTCRecordingQuota());
            emitter.onComplete();
        });
    }

    @Override
    public Bookmark getLastPlayedRecordingInSeries(SeriesRecording seriesRecording) throws PvrException {
        // Called synchronously and with no PVR-enabled check, unlike the Completable actions.
        return pvrProxy.getLastPlayedRecordingInSeries(seriesRecording);
    }

    @Override
    public boolean isPVREnabled() {
        // The global switch is read from FeatureControl on each call, not cached.
        return Components.get(FeatureControl.class).isPVREnabled();
    }

    @Override
    public boolean isPVREnabled(Broadcast broadcast) {
        // Both the global switch and the broadcast's own nPVR flag must be on; if either is off,
        // recording is disabled for that broadcast.
        return isPVREnabled() && broadcast.isNPVREnabled();
    }

    public boolean isPVREnabled(TvSeries tvSeries) {
        return isPVREnabled() && tvSeries.isNPVREnabled();
    }

    @Override
    public Completable scheduleRecording(Broadcast broadcast) {
        // fromAction defers all work to subscription, so nothing is sent to the backend until the
        // Completable is subscribed.
        return Completable.fromAction(() -> {
            if(!isPVREnabled(broadcast)) {
                throw new PvrException("PVR not enabled for broadcast " + broadcast.getId());
            }

            pvrProxy.scheduleRecording(broadcast);
            // The status is read back from the backend after the request, and RECORDING is
            // accepted as well as SCHEDULED. In ClaroPvrProxy, for example, a recording whose
            // start time has already passed reads as RECORDING.
            RecordingStatus recordingStatus = getRecordingStatusIfEnable(broadcast);
            if (recordingStatus.getSingleRecordingStatus() != SingleRecordingStatus.SCHEDULED &&
                    recordingStatus.getSingleRecordingStatus() != SingleRecordingStatus.RECORDING) {
                throw new PvrException("Couldn't schedule recording");
            }
            // Observers of this broadcast's recording URI are told to reload only after the status
            // was confirmed; a thrown PvrException skips this.
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForBroadcast(broadcast.getId()), null);
        });
    }

    @Override
    public Completable scheduleSeriesRecording(Broadcast broadcast) {
        return Completable.fromAction(() -> {
            if(!isPVREnabled(broadcast)) {
                throw new PvrException("PVR not enabled for broadcast " + broadcast.getId());
            }

            // Series recording needs an episode, because the series is identified through the
            // broadcast's series id.
            if (!broadcast.isEpisode()) {
                throw new PvrException("Couldn't schedule series recording. Not an episode.");
            }

            pvrProxy.scheduleSeriesRecording(broadcast);

            // Verify the new series recording status.
            RecordingStatus recordingStatus = getRecordingStatusIfEnable(broadcast);
            if (recordingStatus.getSeriesRecordingStatus() != SeriesRecordingStatus.SCHEDULED) {
                throw new PvrException("Couldn't schedule series recording.");
            }
            // Series changes notify the series URI keyed by the broadcast's series id, not the
            // broadcast URI.
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForSeries(broadcast.getSeriesId()), null);
        });
    }

    @Override
    public Completable scheduleSeriesRecording(TvSeries tvSeries) {
        return Completable.fromAction(() -> {
            if (!isPVREnabled(tvSeries)) {
                throw new PvrException("PVR not enabled for series " + tvSeries.getId());
            }

            pvrProxy.scheduleSeriesRecording(tvSeries);

            // Verify the new series recording status.
            SeriesRecordingStatus recordingStatus = pvrProxy.getSeriesRecordingStatus(tvSeries);
            // Unlike the broadcast variant, this check asks the proxy for the status of the series
            // itself; ClaroPvrProxy resolves it through the series id of the series' first
            // episode.
            if (recordingStatus != SeriesRecordingStatus.SCHEDULED) {
                throw new PvrException("Couldn't schedule series recording.");
            }
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForSeries(tvSeries.getId()), null);
        });
    }

    @Override
    public Completable cancelRecording(Broadcast broadcast) {
        return Completable.fromAction(() -> {
            if(!isPVREnabled(broadcast)) {
                throw new PvrException("PVR not enabled for broadcast " + broadcast.getId());
            }

            pvrProxy.cancelRecording(broadcast);

            RecordingStatus recordingStatus = getRecordingStatusIfEnable(broadcast);
            // Only a status still SCHEDULED counts as failure, so a broadcast that reads as
            // RECORDING or COMPLETED after the cancel call passes.
            if (recordingStatus.getSingleRecordingStatus() == SingleRecordingStatus.SCHEDULED) {
                throw new PvrException("Couldn't cancel recording.");
            }

            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForBroadcast(broadcast.getId()), null);
        });
    }

    @Override
    public Completable deleteRecording(Broadcast broadcast) {
        return Completable.fromAction(() -> {
            if (!isPVREnabled(broadcast)) {
                throw new PvrException("PVR not enabled for broadcast " + broadcast.getId());
            }

            pvrProxy.deleteRecording(broadcast);
            RecordingStatus recordingStatus = getRecordingStatusIfEnable(broadcast);
            // A delete succeeds only when no single recording is left, that is when the status is
            // back to NONE.
            if (recordingStatus.getSingleRecordingStatus() != SingleRecordingStatus.NONE) {
                throw new PvrException("Couldn't delete single recording.");
            }

            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForBroadcast(broadcast.getId()), null);
        });
    }

    @Override
    public Completable cancelSeriesRecording(TvSeries tvSeries) {
        return Completable.fromAction(() -> {
            if (!isPVREnabled(tvSeries)) {
                throw new PvrException("PVR not enabled for series " + tvSeries.getId());
            }

            pvrProxy.cancelSeriesRecording(tvSeries);

            // Verify the new series recording status.
            SeriesRecordingStatus recordingStatus = pvrProxy.getSeriesRecordingStatus(tvSeries);
            // The series must read back as NONE; a series still SCHEDULED fails the cancel.
            if (recordingStatus != SeriesRecordingStatus.NONE) {
                throw new PvrException("Couldn't cancel series recording.");
            }
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForSeries(tvSeries.getId()), null);
        });
    }

    @Override
    public Completable cancelSeriesRecording(Broadcast broadcast) {
        return Completable.fromAction(() -> {
            if(!isPVREnabled(broadcast)) {
                throw new PvrException("PVR not enabled for broadcast " + broadcast.getId());
            }

            if (!broadcast.isEpisode()) {
                throw new PvrException("Couldn't cancel series recording. Not an episode.");
            }

            pvrProxy.cancelSeriesRecording(broadcast);

            // Verify the new series recording status.
            RecordingStatus recordingStatus = getRecordingStatusIfEnable(broadcast);
            // Here the series status comes from the broadcast's combined RecordingStatus, which
            // ClaroPvrProxy fills only for episodes.
            if (recordingStatus.getSeriesRecordingStatus() != SeriesRecordingStatus.NONE) {
                throw new PvrException("Couldn't cancel series recording.");
            }

            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForSeries(broadcast.getSeriesId()), null);
        });
    }

    @Override
    public Completable deleteSeriesRecording(SeriesRecording recording) {
        return Completable.fromAction(() -> {
            if (!isPVREnabled(recording)) {
                throw new PvrException("PVR not enabled for series " + recording.getId());
            }

            pvrProxy.deleteSeriesRecording(recording);

            // The series is considered deleted once it has no completed episode left.
            SeriesRecording updatedSeriesRecording = pvrProxy.getSeriesRecording(recording.getFirstEpisode());
            if (updatedSeriesRecording.hasCompletedEpisode()) {
                throw new PvrException("Couldn't delete series.");
            }

            // The series URI is keyed by the SeriesRecording's own id here, whereas the Broadcast
            // variants use the broadcast's series id.
            app.getContentResolver().notifyChange(PvrContract.buildRecordingUriForSeries(recording.getId()), null);
        });
    }

    @Override
    public RecordingStatus getRecordingStatusIfEnable(Broadcast broadcast) throws PvrException {
        // When PVR is off, no backend call is made and an empty RecordingStatus is returned
        // instead of an error. The action methods never reach this branch because they check the
        // same condition first.
        if (!isPVREnabled(broadcast)) {
            return new RecordingStatus();
        }

        return pvrProxy.getRecordingStatus(broadcast);
    }

    @Override
    public Observable<RecordingStatus> getRecordingStatus(Broadcast broadcast) {
        // Each subscription runs a new RecordingStatusObservable for the broadcast; what it emits,
        // and when, is decided by that class.
        return Observable.create(new RecordingStatusObservable(app, broadcast));
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getCategoryContent(ModuleConfig config, int offset, int limit) {
        // offset and limit are passed unchanged to RecordingCategoryContentObservable.
        return Observable.create(new RecordingCategoryContentObservable(app, config, offset, limit));
    }

    @Override
    public Observable<Bookmark<Recording>> getLastPlayedEpisode(SeriesRecording seriesRecording) {
        // Unlike the other observable sources, this one is built without the Application.
        return Observable.create(new LastPlayedRecordingObservable(seriesRecording));
    }

    @Override
    public Observable<SeriesRecordingStatus> getSeriesRecordingStatus(TvSeries tvSeries) {
        return Observable.create(new SeriesRecordingStatusObservable(app, tvSeries));
    }
}
