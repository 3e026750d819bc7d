/*
 * Shows a series detail page built from recordings. A factory stores either one episode Recording
 * or a SeriesRecording, and onCreate copies these into the base fields selectedEpisode and series.
 * Both loadSeriesDetails overloads ask PvrHandler for the series recording through an episode,
 * either the selected one or the series' first. They hand the result together with selectedEpisode
 * to addUIData, and on failure they log and navigate back. The origin flags read in onCreate are
 * passed to the overview and row presenters registered in addExtraPresenter.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.SeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRecordingDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRecordingRowPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRowPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

/**
 * Series detail page for recordings, opened from the continue to watch
 * or from the recordings page.
 */
public class SeriesRecordingDetailsFragment extends BaseSeriesDetailPage<Recording, SeriesRecording, SeriesRecordingDetailsOverviewPresenter.ViewHolder> {

    private static final String TAG = LogTag.makeTag(SeriesRecordingDetailsFragment.class);

    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);

    private static final String EXTRA_RECORDING = "EXTRA_RECORDING";
    private static final String EXTRA_SERIES_RECORDING = " EXTRA_SERIES_RECORDING";
    private static final String EXTRA_OPENED_FROM_RECORDINGS = "EXTRA_OPENED_FROM_RECORDINGS";
    private static final String EXTRA_FROM_CONTINUE_WATCHING = "EXTRA_FROM_CONTINUE_WATCHING";

    /**
     * Both flags are read in onCreate and are false when a factory did not store them.
     */
    private boolean openedFromRecording;
    private boolean fromContinueWatching;

    /**
     * Only the episode is stored, so series stays null until it is loaded.
     */
    public static SeriesRecordingDetailsFragment newInstance(Recording seriesRecording, boolean openedFromRecordings, boolean fromContinuWatching) {
        SeriesRecordingDetailsFragment fragment = new SeriesRecordingDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_RECORDING, seriesRecording);
        args.putBoolean(EXTRA_OPENED_FROM_RECORDINGS, openedFromRecordings);
        args.putBoolean(EXTRA_FROM_CONTINUE_WATCHING, fromContinuWatching);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This factory stores no continue-watching flag, so fromContinueWatching reads as false for
     * pages created through it.
     */
    public static SeriesRecordingDetailsFragment newInstance(SeriesRecording upcomingRecording, boolean openedFromRecordings) {
        SeriesRecordingDetailsFragment fragment = new SeriesRecordingDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_SERIES_RECORDING, upcomingRecording);
        args.putBoolean(EXTRA_OPENED_FROM_RECORDINGS, openedFromRecordings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entries the factory did not write read as null, so when the caller passed a non-null
        // object one of series and selectedEpisode is set and the other is null.
        if (getArguments() != null) {
            series = (SeriesRecording) getArguments().getSerializable(EXTRA_SERIES_RECORDING);
            selectedEpisode = (Recording) getArguments().getSerializable(EXTRA_RECORDING);
            openedFromRecording = getArguments().getBoolean(EXTRA_OPENED_FROM_RECORDINGS);
            fromContinueWatching = getArguments().getBoolean(EXTRA_FROM_CONTINUE_WATCHING);
        }
    }

    @Override
    protected void addExtraPresenter(InterfacePresenterSelector presenterSelector, SeriesRecording series, Recording selectedEpisode) {
        // Recording items are drawn by the overview presenter and SeriesRecording items by the row
        // presenter, both built for the series passed in.
        presenterSelector.addClassPresenter(Recording.class, getOverviewPresenter(series));
        presenterSelector.addClassPresenter(SeriesRecording.class, getSeriesRowPresenter(series));
    }

    @Override
    protected void loadSeriesDetails(String id) {
        // Opened with an episode recording: its series is fetched through that episode.
        if (selectedEpisode != null) {
            // The earlier details subscription is disposed first so only the latest result reaches
            // addUIData; without a selected episode this overload loads nothing.
            RxUtils.disposeSilently(detailsDisposable);
            detailsDisposable = pvrHandler.getSeriesRecording(selectedEpisode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newSeriesRecording -> addUIData(newSeriesRecording, this.selectedEpisode),
                            throwable -> {
                        Log.e(TAG, "Failed to open series details for recording " + selectedEpisode.getId(), throwable);
                        // Leaving the page is the only failure handling; no error message is
                        // shown.
                        navigator.goBack();
                    });
        }
    }

    @Override
    protected void loadSeriesDetails(SeriesRecording seriesRecording) {
        RxUtils.disposeSilently(detailsDisposable);
        // The series is fetched again through its first episode; selectedEpisode may be null here
        // when the page was opened with a series, and it is passed to addUIData unchanged.
        detailsDisposable = pvrHandler.getSeriesRecording(seriesRecording.getFirstEpisode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSeriesRecording -> addUIData(newSeriesRecording, this.selectedEpisode)
                        , throwable -> {
                    Log.e(TAG, "Failed to open series details for " + seriesRecording.getId(), throwable);
                    navigator.goBack();
                });
    }

    protected SeriesDetailsOverviewPresenter getOverviewPresenter(SeriesRecording series) {
        // The overview presenter is told whether the page came from the recordings screen;
        // subclasses can override this method to supply another presenter.
        return new SeriesRecordingDetailsOverviewPresenter(getContext(), series, openedFromRecording);
    }

    protected SeriesRowPresenter getSeriesRowPresenter(SeriesRecording series) {
        // The row presenter starts from the episode that opened the page or, if there was none,
        // from the series' first episode, and it also receives both origin flags and this
        // fragment.
        return new SeriesRecordingRowPresenter(getContext(), selectedEpisode != null
                ? selectedEpisode
                : series.getFirstEpisode(), fromContinueWatching, openedFromRecording, this);
    }

    @Override
    protected int getOverviewItemOffset(SeriesRecordingDetailsOverviewPresenter.ViewHolder vh) {
        // The same fixed top margin is returned for every holder.
        return getResources().getDimensionPixelOffset(R.dimen.detail_page_grid_row_top_margin);
    }
}
