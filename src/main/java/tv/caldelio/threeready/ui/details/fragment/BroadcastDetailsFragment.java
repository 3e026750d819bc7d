/*
 * Detail page for one broadcast. The newInstance factories put the id, an optional broadcast
 * object, the channel and two flags into the arguments, and onCreate reads them back. Loading by
 * id fetches the details from TvHandler, shows the overview, then fetches the cast and redisplays
 * the page. On that redisplay, configureSubmodulesDataSource narrows each submodule request by its
 * method name, using the loaded broadcast, the cast list or the id.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimerLog;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.details.presenter.BroadcastDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

/**
 * The Broadcast details page.
 * Insert to the adapter the BroadcastDetailsOverviewPresenter.
 */
public class BroadcastDetailsFragment extends BaseSingleDetailFragment<Broadcast, BroadcastDetailsOverviewPresenter.ViewHolder> {
    private static final String TAG = LogTag.makeTag(BroadcastDetailsFragment.class);

    private final TvHandler tvHandler = Components.get(TvHandler.class);

    /**
     * Stays null until the persons request succeeds; the persons submodule falls back to an empty
     * list meanwhile.
     */
    private List<Cast> castList;
    private TvChannel channel;

    /**
     * True when the broadcast given to the factory was a Recording; passed on to the overview
     * presenter.
     */
    private boolean openedForRecording;
    private boolean fromContinueWatching;

    /**
     * With only an id, data stays null in onCreate, so the page loads by id. Both flags read false
     * because they are absent from the arguments.
     */
    public static BroadcastDetailsFragment newInstance(String broadcastId, TvChannel channel) {
        BroadcastDetailsFragment fragment = new BroadcastDetailsFragment();

        Bundle argument = new Bundle();
        argument.putString("EXTRA_BROADCAST_ID", broadcastId);
        argument.putSerializable("EXTRA_CHANNEL", channel);

        fragment.setArguments(argument);

        return fragment;
    }

    /**
     * Stores the object together with its program id, so isOpenedFor and reloads use the program
     * id.
     */
    public static BroadcastDetailsFragment newInstance(Broadcast data, TvChannel channel, boolean fromContinueWatching) {
        BroadcastDetailsFragment fragment = new BroadcastDetailsFragment();

        Bundle argument = new Bundle();
        argument.putSerializable("EXTRA_BROADCAST", data);
        argument.putString("EXTRA_BROADCAST_ID", data.getProgramId());
        argument.putBoolean("EXTRA_OPENED_FOR_RECORDING", data instanceof Recording);
        argument.putBoolean("EXTRA_FROM_CONTINUE_WATCHING", fromContinueWatching);
        argument.putSerializable("EXTRA_CHANNEL", channel);

        fragment.setArguments(argument);

        return fragment;
    }

    /**
     * False without arguments or a stored id. broadcastId must not be null, because equals is
     * called on it.
     */
    public boolean isOpenedFor(String broadcastId) {
        if(getArguments() == null || getArguments().getString("EXTRA_BROADCAST_ID") == null){
            return false;
        }

        return broadcastId.equals(getArguments().getString("EXTRA_BROADCAST_ID"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default, and dataId is null.
        if (getArguments() != null) {
            dataId = getArguments().getString("EXTRA_BROADCAST_ID");
            data = (Broadcast) getArguments().getSerializable("EXTRA_BROADCAST");
            openedForRecording = getArguments().getBoolean("EXTRA_OPENED_FOR_RECORDING");
            fromContinueWatching = getArguments().getBoolean("EXTRA_FROM_CONTINUE_WATCHING");
            channel = (TvChannel) getArguments().getSerializable("EXTRA_CHANNEL");
        }

        Log.d(TAG, "Detail page opened for Broadcast id[" + dataId + "]");
    }

    @Override
    protected void addExtraPresenter(InterfacePresenterSelector adapter) {
        // Add the first presenter which will be the overview details for the program.
        BroadcastDetailsOverviewPresenter overlappingPresenter = new BroadcastDetailsOverviewPresenter(getActivity(), openedForRecording, fromContinueWatching, channel, new BroadcastDetailsLoadedListener(this));
        // Registered for the Broadcast class, so the item at row 0 is bound by this presenter.
        adapter.addClassPresenter(Broadcast.class, overlappingPresenter);
    }

    @Override
    protected ModuleConfig configureSubmodulesDataSource(ModuleConfig moduleConfig) {
        // Example: "series_between" with loaded data filters by series and program id;
        // "movies_between" also needs a non-empty main genre. "reco_similar_content" needs dataId.
        // Any other method goes to the base implementation, and the given config is returned.
        String method = moduleConfig.getDataSource().getRequest().getMethod();
        if ("series_between".equals(method) && data != null) {
            ModuleConfig.Builder builder = moduleConfig.buildUpon();
            builder.fromSeriesFilter(data.getSeriesId(), data.getProgramId());
            return builder.build();
        } else if ("movies_between".equals(method) && data != null && !TextUtils.isEmpty(data.getMainGenre())) {
            ModuleConfig.Builder builder = moduleConfig.buildUpon();
            builder.fromGenreFilter(data.getMainGenre(), data.getProgramId());
            return builder.build();
        } else if ("tv_program_persons".equals(method)) {
            ModuleConfig.Builder builder = moduleConfig.buildUpon();
            builder.fromCastFilter(castList == null ? Collections.emptyList() : castList);
            return builder.build();
        } else if ("reco_similar_content".equals(method) && dataId != null) {
            ModuleConfig.Builder builder = moduleConfig.buildUpon();
            builder.withAssetId(dataId);
            return builder.build();
        } else {
            super.configureSubmodulesDataSource(moduleConfig);
            return moduleConfig;
        }
    }

    @Override
    protected void loadDataDetails(String dataId) {
        TimerLog timerLog = new TimerLog(TAG);

        // Disposes any pending details request, so only the latest load writes data.
        RxUtils.disposeSilently(detailsDisposable);
        detailsDisposable = tvHandler.getBroadcastDetails(dataId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(broadcast -> {
                    timerLog.d("Loading details for Broadcast id[" + dataId + "]");
                    data = broadcast;
                    addUIData(data);
                    loadPersonsData(dataId);
                }, throwable -> {
                    Log.e(TAG, "Failed to retrieve details for Broadcast id[" + dataId + "]", throwable);
                    showErrorMessage(throwable);
                    addUIData(data);
                });
    }

    @Override
    protected void loadDataDetails(Broadcast broadcast) {
        // A broadcast with a non-null id is fetched again by its program id; one with a null id is
        // shown as given.
        if (broadcast.getId() != null) {
            loadDataDetails(broadcast.getProgramId());
        } else {
            addUIData(broadcast);
        }
    }

    @Override
    protected int getOverviewItemOffset(BroadcastDetailsOverviewPresenter.ViewHolder viewHolder) {
        // No offset is needed for the broadcast overview.
        return 0;
    }

    private void loadPersonsData(String programId) {
        // Replaces any pending persons request. The fetch runs on the io scheduler and results
        // arrive on the main thread.
        RxUtils.disposeSilently(personsDisposable);
        personsDisposable = tvHandler.getBroadcastPersonsById(programId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(broadcastCasts -> {
                    castList = broadcastCasts;
                    // Rebuilds the page so the persons submodule is configured with the loaded
                    // cast. A failure is only logged and keeps the earlier castList.
                    displayPage(getConfigPageForSubmodules());
                }, throwable -> Log.e(TAG, "Failed to load persons data for broadcast with id[" + programId + "]", throwable));
    }

    @Override
    protected String getDetailPageConfigId() {
        return "PROGRAM_DETAIL_PAGE";
    }
}
