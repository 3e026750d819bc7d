/*
 * Shows a VOD series detail page, which gets a series id and optionally a preselected VodItem
 * through its arguments. Loading by id zips the series request with the series bookmarks. It then
 * opens the page through addUIData on the bookmarked or first episode, loads the cast of that
 * episode's series and redisplays the submodules with it. Loading from an existing series fetches
 * only bookmarks and picks the episode the same way. A failed series load shows a translated error
 * dialog whose close button navigates back. addExtraPresenter records the chosen episode and
 * registers overview and season-row presenters.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;
import android.util.Pair;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.SeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRowPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesVodRowPresenter;
import tv.caldelio.threeready.ui.details.presenter.VodSeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

/**
 * Details page fragment used to show the vod series details.
 */
public class VodSeriesDetailsFragment extends BaseSeriesDetailPage<VodItem, Series<VodItem>, VodSeriesDetailsOverviewPresenter.ViewHolder> {
    private static final String TAG = LogTag.makeTag(VodSeriesDetailsFragment.class);

    /**
     * Both handlers come from the component registry when the fragment is constructed.
     */
    protected final VodHandler vodHandler = Components.get(VodHandler.class);

    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);

    /**
     * Used to filter the persons submodule; loadPersonsData appends to it.
     */
    private ArrayList<Cast> castList = new ArrayList<>();

    /**
     * Set in onSubscribe of the bookmark-only load and disposed in onDestroyView.
     */
    private Disposable seriesBookmarkDisposable;

    /**
     * Stores only the series id, so onCreate finds no selected episode.
     */
    public static VodSeriesDetailsFragment newInstance(String seriesId) {
        VodSeriesDetailsFragment fragment = new VodSeriesDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("seriesId", seriesId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create a new instance of a vod series/season detail page.
     *
     * @param seriesAssetId seasonId used to load the required season details
     * @param selectedEpisode episode that will be used to display the data in the detail page
     * @return a new instance of a VodSeriesDetailsFragment.
     */
    public static VodSeriesDetailsFragment newInstance(String seriesAssetId, VodItem selectedEpisode) {
        VodSeriesDetailsFragment fragment = new VodSeriesDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("seriesId", seriesAssetId);
        // Despite the key name, the whole VodItem is stored here, and onCreate reads it back under
        // the same key as a VodItem.
        args.putSerializable("selectedEpisodeId", selectedEpisode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Neither factory here writes the "series" or "episodeId" keys, so both values are
            // null for fragments made through them.
            series = (Series) getArguments().getParcelable("series");
            dataId = (String) getArguments().getSerializable("seriesId");

            selectedEpisode = (VodItem) getArguments().getSerializable("selectedEpisodeId");
            selectedEpisodeId = (String) getArguments().getSerializable("episodeId");
        }
    }

    @Override
    protected void loadSeriesDetails(Series<VodItem> series) {
        // Cancels a bookmark load still pending from an earlier call before a new one is
        // subscribed.
        RxUtils.disposeSilently(seriesBookmarkDisposable);

        accountHandler.getBookmarksForSeries(series.getId(), 0, Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<VodItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        seriesBookmarkDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<VodItem> vodItems) {
                        if (vodItems != null && vodItems.size() > 0) {
                            // Only the first bookmark is used; its id picks the matching episode
                            // from the passed series.
                            addUIData(series, series.getSelectedEpisodeById(vodItems.get(0).getId()));
                        } else {
                            addUIData(series, series.getFirstEpisode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Bookmark errors are neither logged nor shown; the page opens on the
                        // first episode.
                        addUIData(series, series.getFirstEpisode());
                    }
                });
    }

    @Override
    protected void loadSeriesDetails(String seriesAssetId) {
        // Cancels any earlier details request; the replacement disposable arrives later, in
        // onSubscribe.
        RxUtils.disposeSilently(detailsDisposable);

        Single<CompleteSeries<VodItem>> seriesSingle = vodHandler.getVodSeries(seriesAssetId)
                .map(series -> (CompleteSeries<VodItem>) series).subscribeOn(Schedulers.io());
        // Bookmark failures become an empty list, so the zip fails only when the series request
        // fails, and the page can still open on the first episode.
        Single<List<VodItem>> bookmarkSingle = accountHandler.getBookmarksForSeries(seriesAssetId, 0, Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .onErrorReturn((e) -> Collections.emptyList());

        // Emits once both requests have succeeded, pairing the series with its bookmark list.
        Single<Pair<CompleteSeries<VodItem>, List<VodItem>>> seriesBookmarkSingle = Single.zip(seriesSingle, bookmarkSingle, Pair::new);

        seriesBookmarkSingle.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Pair<CompleteSeries<VodItem>, List<VodItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        detailsDisposable = d;
                    }

                    @Override
                    public void onSuccess(Pair<CompleteSeries<VodItem>, List<VodItem>> data) {
                        CompleteSeries<VodItem> series = data.first;
                        List<VodItem> bookmarks = data.second;

                        // Example: bookmarks [B1, B2] select the series episode whose id equals
                        // B1's id, while an empty list selects the first episode.
                        if (bookmarks != null && bookmarks.size() > 0) {
                            addUIData(series, series.getSelectedEpisodeById(bookmarks.get(0).getId()));
                            // Persons are loaded for the series id of the same episode that the
                            // overview shows.
                            loadPersonsData(series.getSelectedEpisodeById(bookmarks.get(0).getId()).getSeriesId());
                        } else {
                            addUIData(series, series.getFirstEpisode());
                            loadPersonsData(series.getFirstEpisode().getSeriesId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to open series details for " + seriesAssetId, e);
                        // Unlike the TV page, a failure here shows a blocking dialog instead of
                        // leaving the page at once.
                        showErrorMessage(e);
                    }
                });
    }

    @Override
    public void showErrorMessage(Throwable t) {
        // Both values are translation keys, resolved later in showErrorMessage(String, String).
        String title = "GENERIC_ERROR_HANDLING_TITLE";
        String description = "ERR_A012_DETAIL_DISPLAY_ERROR_DESC";

        if (t instanceof BackendException) {
            int errorCode = ((BackendException) t).getErrorCode();
            String remoteCode = ((BackendException) t).getRemoteErrorCode();
            // Example: a BackendException with error code 404, or with remote code "acn_3020" in
            // any letter case, switches to the asset-not-found texts; all other errors keep the
            // generic texts.
            if (errorCode == HttpURLConnection.HTTP_NOT_FOUND
                    || "ACN_3020".equalsIgnoreCase(remoteCode)) {
                title = "ERR_ASSET_NOT_FOUND";
                description = "ERR_ASSET_NOT_FOUND_DESC";
            }
        }

        showErrorMessage(title, description);
    }

    private void showErrorMessage(String title, String desc) {

        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.title(translator.get(title));
        builder.description(translator.get(desc));
        // Button id 1 is the only button, and the listener below checks for it.
        builder.addButton(1, translator.get("CLOSE_BUTTON"));
        builder.cancelable(false);
        builder.dismissOnBtnClick(true);

        final BaseButtonDialog dialog = builder.build();
        dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonType, BaseButtonDialog dialog) {
                if (buttonType == 1) {
                    // Closing the dialog also leaves the detail page, since the series could not
                    // be loaded.
                    navigator.goBack();
                }
            }
        });
        navigator.showDialogOnTop(dialog);
    }

    protected SeriesDetailsOverviewPresenter getOverviewPresenter(Series<VodItem> series) {
        return new VodSeriesDetailsOverviewPresenter(getContext(), series);
    }

    protected SeriesRowPresenter getSeriesRowPresenter(Series<VodItem> series) {
        // Passes a null bookmark, so the row highlights the selectedEpisode field when set,
        // otherwise the playing item or the first playable episode.
        return new SeriesVodRowPresenter(getContext(), getSelectedEpisode(series, null), this);
    }

    @Override
    protected void addExtraPresenter(InterfacePresenterSelector presentersSelector, Series<VodItem> series, VodItem selectedEpisode) {
        // Stored before getSeriesRowPresenter runs below, so the season row and the overview use
        // the same episode.
        this.selectedEpisode = selectedEpisode;

        presentersSelector.addClassPresenter(VodItem.class, getOverviewPresenter(series));
        presentersSelector.addClassPresenter(Series.class, getSeriesRowPresenter(series));
    }

    @Override
    protected int getOverviewItemOffset(VodSeriesDetailsOverviewPresenter.ViewHolder vh) {
        return getResources().getDimensionPixelOffset(R.dimen.detail_page_grid_row_top_margin);
    }

    /**
     * Fill the parameters for the submodule modulesConfig.
     */
    @Override
    protected ModuleConfig configureSubmodulesDataSource(ModuleConfig moduleConfig) {
        String requestMethod = moduleConfig.getDataSource().getRequest().getMethod();
        // Persons submodules are filtered by the collected cast, and similar-content
        // recommendations get the series id as their asset id, but only when dataId is set.
        if ("vod_asset_persons".equals(requestMethod)) {
            ModuleConfig.Builder configBuilder = moduleConfig.buildUpon();
            configBuilder.fromCastFilter(castList);
            return configBuilder.build();
        } else if ("reco_similar_content".equals(requestMethod) && dataId != null) {
            ModuleConfig.Builder configBuilder = moduleConfig.buildUpon();
            configBuilder.withAssetId(dataId);
            return configBuilder.build();
        }
        // Other request methods, and similar-content requests without a dataId, go to the base
        // implementation, and the incoming config is returned.
        super.configureSubmodulesDataSource(moduleConfig);
        return moduleConfig;
    }

    private void loadPersonsData(String assetId) {
        RxUtils.disposeSilently(personsDisposable);

        personsDisposable = vodHandler.getVodPersonsById(assetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((personsList -> {
                    // Persons are appended without clearing, and then the submodule page is
                    // redisplayed so the persons filter sees them; on failure the page is only
                    // logged, not redisplayed.
                    castList.addAll(personsList);
                    displayPage(getConfigPageForSubmodules());
                }), e -> Log.e(TAG, "Failed to load persons data for series with id[" + assetId + "]", e));
    }

    /**
     * Uses the same order as the TV page, but the bookmark is not matched against the series
     * instance, and the last fallback is the first playable episode rather than the first episode.
     */
    private VodItem getSelectedEpisode(Series<VodItem> series, Bookmark bookmark) {
        if (selectedEpisode != null) {
            return selectedEpisode;
        }

        VodItem selectedEpisode = bookmark != null ? (VodItem) bookmark.getContentItem() : null;

        if (selectedEpisode == null) {
            selectedEpisode = super.getSeriesContentItemPlaying(series);
            if (selectedEpisode == null) {
                selectedEpisode = series.getFirstPlayableEpisode();
            }
        }

        return selectedEpisode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the bookmark-only subscription is disposed here.
        RxUtils.disposeSilently(seriesBookmarkDisposable);
    }
}
