/*
 * Shows a TV series detail page. onCreate reads the series id and an optional preselected
 * broadcast from the arguments, and fetches fresh details when that broadcast is database-backed.
 * A series load fetches the details through TvHandler, stores the cast for the persons submodule,
 * then looks up the last-played bookmark. Whether that lookup succeeds or fails, it ends in
 * addUIData with the episode chosen by getSelectedEpisode. addExtraPresenter records that episode
 * and registers overview and season-row presenters for it.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.tv.model.BroadcastDBModel;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.SeriesBroadcastRowPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRowPresenter;
import tv.caldelio.threeready.ui.details.presenter.TvSeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

/**
 * Details page fragment used to show the tv series details.
 */
public class TvSeriesDetailsFragment extends BaseSeriesDetailPage<Broadcast, Series<Broadcast>, TvSeriesDetailsOverviewPresenter.ViewHolder> {
    public static final String TAG = LogTag.makeTag(TvSeriesDetailsFragment.class);

    /**
     * Looked up once per fragment from the component registry; it supplies series details,
     * last-played bookmarks and broadcast details.
     */
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    /**
     * Read by configureSubmodulesDataSource to filter the persons submodule, so it stays empty
     * until a series load succeeds.
     */
    private final ArrayList<Cast> castList = new ArrayList<>();

    /**
     * These start as empty disposables, so the dispose calls in loadEpisodeDetails, updateBookmark
     * and onDestroy always have a value, even before any request.
     */
    private Disposable episodeDisposable = Disposables.empty();
    private Disposable bookmarkDisposable = Disposables.empty();

    /**
     * Stores only the series id, so the selectedEpisode argument read in onCreate stays null for
     * fragments made here.
     */
    public static TvSeriesDetailsFragment newInstance(String seriesId) {
        TvSeriesDetailsFragment fragment = new TvSeriesDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("seriesId", seriesId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            dataId = (String) getArguments().getSerializable("seriesId");
            selectedEpisode = (Broadcast) getArguments().getSerializable("selectedEpisode");
            if (selectedEpisode instanceof BroadcastDBModel) {
                loadEpisodeDetails(selectedEpisode);
            }
        }
    }

    @Override
    public void onDestroy() {
        RxUtils.disposeSilently(bookmarkDisposable);
        RxUtils.disposeSilently(episodeDisposable);
        super.onDestroy();
    }

    @Override
    protected void loadSeriesDetails(Series<Broadcast> series) {
        loadSeriesDetails(series.getId());
    }

    @Override
    protected void loadSeriesDetails(String seriesId) {
        // Cancels any earlier series request, so only the latest id's result reaches
        // updateBookmark.
        RxUtils.disposeSilently(detailsDisposable);

        detailsDisposable = tvHandler.getTvSeriesDetails(seriesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((series -> {
                    updateBookmark(series);
                }), e -> {
                    Log.e(TAG, "Failed to open series details for id " + seriesId, e);
                    // A failed series load is logged and the page is left, without showing an
                    // error.
                    navigator.goBack();
                });
    }

    protected SeriesDetailsOverviewPresenter getOverviewPresenter(Series<Broadcast> series) {
        return new TvSeriesDetailsOverviewPresenter(getContext(), series);
    }

    protected SeriesRowPresenter getSeriesRowPresenter(Series<Broadcast> series) {
        // Passes a null bookmark, so the row highlights the selectedEpisode field when it is set,
        // otherwise the playing item or the first episode.
        return new SeriesBroadcastRowPresenter(getContext(), getSelectedEpisode(series, null), this);
    }

    @Override
    protected void addExtraPresenter(InterfacePresenterSelector presentersSelector, Series<Broadcast> series, Broadcast selectedEpisode) {
        // Must be stored before getSeriesRowPresenter runs two lines below, because
        // getSelectedEpisode returns this field first; that keeps the season row on the same
        // episode as the overview.
        this.selectedEpisode = selectedEpisode;

        presentersSelector.addClassPresenter(Broadcast.class, getOverviewPresenter(series));
        presentersSelector.addClassPresenter(Series.class, getSeriesRowPresenter(series));
    }

    /**
     * Picks an episode in this order: the selectedEpisode field, then the bookmarked item matched
     * against the series instance, then the item playing in the series, then the first episode.
     * Example: with no field value and a bookmark for program P, the series' own entitled episode
     * with program id P is returned.
     */
    protected Broadcast getSelectedEpisode(Series<Broadcast> series, Bookmark bookmark) {
        if (selectedEpisode != null) {
            return selectedEpisode;
        }

        Broadcast selectedEpisode = bookmark != null ? (Broadcast) bookmark.getContentItem() : null;

        if (selectedEpisode == null) {
            selectedEpisode = super.getSeriesContentItemPlaying(series);
            if (selectedEpisode == null) {
                selectedEpisode = series.getFirstEpisode();
            }
        } else {
            selectedEpisode = getEpisodeFromSeries(series, selectedEpisode);
        }

        return selectedEpisode;
    }

    @Override
    protected int getOverviewItemOffset(TvSeriesDetailsOverviewPresenter.ViewHolder vh) {
        return getResources().getDimensionPixelOffset(R.dimen.detail_page_grid_row_top_margin);
    }

    /**
     * Fill the parameters for the submodule modulesConfig.
     */
    @Override
    protected ModuleConfig configureSubmodulesDataSource(ModuleConfig moduleConfig) {
        String requestMethod = moduleConfig.getDataSource().getRequest().getMethod();
        // Persons submodules get a rebuilt config that is filtered by the current cast list.
        if ("tv_program_persons".equals(requestMethod)) {
            ModuleConfig.Builder configBuilder = moduleConfig.buildUpon();
            configBuilder.fromCastFilter(castList);
            return configBuilder.build();
        }

        // Any other request method goes to the base implementation, and the incoming config object
        // is returned.
        super.configureSubmodulesDataSource(moduleConfig);
        return moduleConfig;
    }

    private void updateBookmark(CompleteSeries<Broadcast> series) {
        // Cancels a bookmark lookup still pending from an earlier series load, so each load leads
        // to one addUIData call.
        RxUtils.disposeSilently(bookmarkDisposable);

        // Cleared before refilling so a repeated load does not duplicate the cast.
        castList.clear();
        castList.addAll(series.getCast());

        bookmarkDisposable = tvHandler.getLastPlayedEpisodeBookmark(series)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmark -> {
                    Log.d(TAG, "Got bookmark for last played episode in series.");

                    // A bookmark may still hold a null content item; getSelectedEpisode then falls
                    // back to the playing episode or the first episode.
                    addUIData(series, getSelectedEpisode(series, bookmark));
                }, e -> {
                    Log.e(TAG, "Failed to get bookmark for last played episode in series [" + series + "]", e);
                    // A failed bookmark lookup still opens the page, just without the bookmark's
                    // episode.
                    addUIData(series, getSelectedEpisode(series, null));
                });
    }

    /**
     * Load detailed data of the current episode.
     *
     * @param episode Episode used as reference the get the other data.
     */
    private void loadEpisodeDetails(Broadcast episode) {
        RxUtils.disposeSilently(episodeDisposable);
        episodeDisposable = tvHandler.getBroadcastDetails(episode.getProgramId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(selected -> {
                    // Replaces the field only while it still holds the database model, so an
                    // episode chosen in addExtraPresenter meanwhile is not overwritten.
                    if (selectedEpisode instanceof BroadcastDBModel) {
                        selectedEpisode = selected;
                    }
                }, e -> {
                    // A failure is only logged, and the database model stays as the selected
                    // episode.
                    Log.e(TAG, "Failed to get details for episode [" + episode + "]", e);
                });
    }

    /**
     * Resolve the episode ot use using a broadcast from the series details.
     *
     * @param series Currently opened series
     * @param selectedEpisode Episode to resolve
     * @return Episode to use, same as param but from the series asset.
     */
    private Broadcast getEpisodeFromSeries(Series<Broadcast> series,Broadcast selectedEpisode) {
        // Make sure that we use the same instance from the series. (different instance but the same id)
        for (Season<Broadcast> season : series.getSeasons()) {

            for (Broadcast episode : season.getEpisodes()) {
                // Matches on program id and skips episodes without entitlement. Example: if the
                // seasons hold an unentitled episode and an entitled episode that both have
                // program id P, the entitled one is returned.
                if (episode.isEntitled() && Objects.equals(episode.getProgramId(), selectedEpisode.getProgramId())) {
                    return episode;
                }
            }
        }

        // Without an entitled match, the bookmark's own instance is kept.
        return selectedEpisode;
    }
}
