/*
 * Shows the details page for one movie. The fragment reads a movie id, and sometimes a full
 * VodItem, from its arguments. It then fetches the movie through VodHandler, and only from that
 * request's success handler does it start the persons request, which ends by displaying the
 * configured page. The loaded cast is kept in a field and injected into any vod_asset_persons
 * submodule, while reco_similar_content submodules receive the movie id as their asset id.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.MovieDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

/**
 * Movie details screen.
 */
public class MovieDetailsFragment extends BaseSingleDetailFragment<VodItem, MovieDetailsOverviewPresenter.ViewHolder> {

    private static final String TAG = LogTag.makeTag(MovieDetailsFragment.class);

    private final VodHandler vodHandler = Components.get(VodHandler.class);

    /**
     * Null until the persons request succeeds; configureSubmodulesDataSource substitutes an empty
     * list while it is still null.
     */
    private List<Cast> castList;

    public static MovieDetailsFragment newInstance(Serializable data) {
        MovieDetailsFragment fragment = new MovieDetailsFragment();
        Bundle moviesDetailsArgs = new Bundle();
        moviesDetailsArgs.putSerializable("movieID", data);
        fragment.setArguments(moviesDetailsArgs);
        return fragment;
    }

    /**
     * Stores the whole item as well as its id, so onCreate can fill both data and dataId; vodItem
     * must not be null because its id is read here.
     */
    public static MovieDetailsFragment newInstance(VodItem vodItem) {
        MovieDetailsFragment fragment = new MovieDetailsFragment();
        Bundle moviesDetailsArgs = new Bundle();
        moviesDetailsArgs.putSerializable("movie", vodItem);
        moviesDetailsArgs.putString("movieID", vodItem.getId());
        fragment.setArguments(moviesDetailsArgs);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The Serializable factory writes no "movie" entry, so for fragments created through
            // it data stays null.
            dataId = getArguments().getString("movieID");
            data = (VodItem) getArguments().getSerializable("movie");
        }
        Log.d(TAG, "Detail page opened. Movie id: " + dataId);
    }

    @Override
    protected void addExtraPresenter(InterfacePresenterSelector presenterSelector) {
        presenterSelector.addClassPresenter(VodItem.class, new MovieDetailsOverviewPresenter(getContext(), new MovieDetailsLoadedListener(this)));
    }

    @Override
    protected String getDetailPageConfigId() {
        return "VOD_MOVIE_DETAIL_PAGE";
    }

    @Override
    protected void loadDataDetails(String id) {
        // Disposing the previous subscription first means a repeated call drops the pending result
        // of the earlier request instead of letting both reach addUIData.
        RxUtils.disposeSilently(detailsDisposable);
        detailsDisposable = vodHandler.getVodMovie(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                            // The movie reaches addUIData before the persons request is started,
                            // so persons are always loaded for an id whose movie request
                            // succeeded.
                            addUIData(item);
                            loadPersonsData(id);
                        }
                        , throwable -> {
                    Log.e(TAG, "Failed to open movie id[" + id + "]", throwable);
                    showErrorMessage(throwable);
                });
    }

    private void loadPersonsData(String id) {
        RxUtils.disposeSilently(personsDisposable);
        personsDisposable = vodHandler.getVodPersonsById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(personsList -> {
                    // castList is assigned before displayPage so that a persons submodule
                    // configured while the page is built gets the loaded list rather than the
                    // empty fallback.
                    this.castList = personsList;
                    displayPage(getConfigPageForSubmodules());
                }, throwable -> {
                    // A persons failure is only logged, and displayPage is not reached from this
                    // path.
                    Log.e(TAG, "Failed to load persons data for movie with id[" + id + "]", throwable);
                });
    }

    @Override
    protected ModuleConfig configureSubmodulesDataSource(ModuleConfig moduleConfig) {
        String methodName = moduleConfig.getDataSource().getRequest().getMethod();
        if ("reco_similar_content".equals(methodName) && dataId != null) {
            ModuleConfig.Builder builder = moduleConfig.buildUpon();
            builder.withAssetId(dataId);
            return builder.build();
        } else if ("vod_asset_persons".equals(methodName)) {
            ModuleConfig.Builder builder = moduleConfig.buildUpon();
            builder.fromCastFilter(castList == null ? Collections.emptyList() : castList);
            return builder.build();
        } else {
            // Other methods, and reco_similar_content while dataId is still null, go through the
            // base implementation; its return value is not used and the same moduleConfig instance
            // is returned.
            super.configureSubmodulesDataSource(moduleConfig);
            return moduleConfig;
        }
    }

    @Override
    protected void loadDataDetails(VodItem content) {
        // Even when a full VodItem is available, the movie is fetched again by its id, which also
        // starts the persons request.
        loadDataDetails(content.getId());
    }

    @Override
    protected int getOverviewItemOffset(MovieDetailsOverviewPresenter.ViewHolder holder) {
        return getResources().getDimensionPixelOffset(R.dimen.detail_page_grid_row_top_margin);
    }
}
