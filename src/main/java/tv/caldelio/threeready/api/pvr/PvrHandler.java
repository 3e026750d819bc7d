/*
 * Declares the reactive side of recording management: single and series recordings are scheduled,
 * cancelled and deleted through Completables, while status, series, bookmark, quota and category
 * lookups come back as Observables. Most operations share names with PvrProxy's blocking calls.
 * getRecordingStatusIfEnable and getLastPlayedRecordingInSeries are the only methods here declared
 * to throw PvrException.
 */
package tv.caldelio.threeready.api.pvr;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.IRecordingQuota;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;

/**
 * Handler interface for all pvr handling.
 */
public interface PvrHandler extends Component {

    /**
     * Scheduler over a fixed two-thread pool, shared by every user of the interface because
     * interface fields are static; work scheduled on it runs at most two tasks at a time.
     */
    Scheduler STATUS_SCHEDULER = Schedulers.from(Executors.newFixedThreadPool(2));

    Completable scheduleRecording(Broadcast broadcast);

    Completable cancelRecording(Broadcast broadcast);

    Completable deleteRecording(Broadcast broadcast);

    /**
     * Unlike getRecordingStatus, this answers synchronously and reports failure by throwing
     * PvrException.
     */
    RecordingStatus getRecordingStatusIfEnable(Broadcast broadcast) throws PvrException;

    Observable<RecordingStatus> getRecordingStatus(Broadcast broadcast);

    Completable scheduleSeriesRecording(TvSeries series);

    Completable cancelSeriesRecording(TvSeries series);

    Observable<SeriesRecordingStatus> getSeriesRecordingStatus(TvSeries series);

    /**
     * Overload that identifies the series through one of its broadcasts rather than a TvSeries.
     */
    Completable scheduleSeriesRecording(Broadcast broadcast);

    Completable cancelSeriesRecording(Broadcast broadcast);

    Completable deleteSeriesRecording(SeriesRecording recording);

    Observable<SeriesRecording> getSeriesRecording(Broadcast broadcast);

    Bookmark getLastPlayedRecordingInSeries(SeriesRecording series)throws PvrException;

    Observable<Bookmark<Recording>> getLastPlayedEpisode(SeriesRecording recording);

    Observable<IRecordingQuota> getSTCRecordingQuota();

    Observable<DataSource<BaseContentItem>> getCategoryContent(ModuleConfig module, int offset, int count);

    /**
     * @return True if the support and the pvr is enabled.
     */
    boolean isPVREnabled();

    /**
     * @param broadcast Item which needs to be checked for pvr.
     * @return True if recording is allowed for it.
     */
    boolean isPVREnabled(Broadcast broadcast);

}
