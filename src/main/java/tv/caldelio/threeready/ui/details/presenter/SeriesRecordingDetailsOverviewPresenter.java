/*
 * Shows the details header for a series recording: the channel logo, the recording status icon,
 * and play, record, cancel, delete and like buttons. On bind it starts two background lookups, one
 * for the series recording status and one for the last-played bookmark. It stores each result on
 * the ViewHolder and rebuilds the buttons each time one arrives, so the buttons refine as data
 * lands. The record key and payload rebinds reuse those cached values. Unbinding clears the logo
 * load and disposes both subscriptions.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.RecordingPlayOptionFactory;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.tv.model.TvSeries;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.details.ActionButtonFactory;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;

/**
 * Details overview presenter for a series pvr recording item.
 */

public class SeriesRecordingDetailsOverviewPresenter extends SeriesDetailsOverviewPresenter<SeriesRecordingDetailsOverviewPresenter.ViewHolder, Recording, SeriesRecording> {

    static final String TAG = LogTag.makeTag(SeriesRecordingDetailsOverviewPresenter.class);

    /**
     * Both helpers are looked up from the component registry once, when the presenter is built.
     */
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final RecordingPlayOptionFactory recordingPlayOptionFactory = Components.get(RecordingPlayOptionFactory.class);

    /**
     * Passed to play-option generation, so the options offered can depend on whether the page was
     * opened from a recording.
     */
    private boolean openedFromRecording;

    public SeriesRecordingDetailsOverviewPresenter(Context context, SeriesRecording series, boolean openedFromRecording) {
        super(context, series);
        // This series field is what the status lookup, the bookmark lookup and all button rules
        // read, rather than the bound item.
        this.series = series;
        this.openedFromRecording = openedFromRecording;
    }

    @Override
    protected FlavoredBaseDetailsOverviewPresenter.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_series_details_overlay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ViewHolder holder, Recording item) {
        super.onBindHolder(holder, item);
        // The logo load and the two background lookups start on each full bind. The payload bind
        // below only refreshes from cached state plus the bookmark.
        updateProviderLogo(holder, item);
        updateLastPlayedEpisode(holder, item);
        updateSeriesRecordingStatus(holder, item);
    }

    @Override
    public boolean onKeyEvent(ViewHolder holder, Recording item, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            // Uses the status cached on the holder, which is still null if the status lookup has
            // not returned yet.
            recordingActionHelper.handleRecKeyAction(series, holder.seriesRecordingStatus);
            return true;
        }
        return super.onKeyEvent(holder, item, event);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        Glide.with(context)
                .clear(holder.providerLogo);

        // Disposing both subscriptions stops late results from writing into a holder that is no
        // longer bound.
        RxUtils.disposeSilently(holder.recStatusDisposable, holder.recordingBookmarkDisposable);
    }

    @Override
    protected void updateMarkersRow(ViewHolder holder, Recording series) {
        holder.contentMarker.setVisibility(View.GONE);
    }

    @Override
    protected void updateContentMarker(ViewHolder holder, Recording series) {
        holder.contentMarker.showMarkers(series, ContentMarkers.TypeFilter.DetailsVod);
    }

    @Override
    protected void updateContentProvider(ViewHolder holder, Recording episode) {
        // There is no content provider for recording.
    }

    @Override
    public void onBindHolder(ViewHolder holder, Recording series, List payloads) {
        super.onBindHolder(holder, series, payloads);
        // Rebuilds from the cached status instead of fetching it again, and only the bookmark is
        // reloaded.
        updateButtons(holder, series, holder.seriesRecordingStatus);
        updateInfoRow(holder, series);
        updateLastPlayedEpisode(holder, series);
        holder.broadcastOrderedIconsContainer.showRecordingStatus(this.series, holder.seriesRecordingStatus);
    }

    private void updateSeriesRecordingStatus(ViewHolder holder, Recording series) {
        // The icon stays hidden until the status arrives, so a recycled holder does not show the
        // previous series' status.
        holder.broadcastOrderedIconsContainer.hideRecordingStatus();

        // Runs on the IO scheduler and delivers on the main thread, since the callback touches
        // views. The result is cached before the buttons are rebuilt, so the record key and later
        // payload binds see the same status.
        holder.recStatusDisposable = pvrHandler.getSeriesRecordingStatus((TvSeries)this.series)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seriesRecordingStatus -> {
                    holder.broadcastOrderedIconsContainer.showRecordingStatus(this.series, seriesRecordingStatus);
                    holder.seriesRecordingStatus = seriesRecordingStatus;
                    updateButtons(holder, series, seriesRecordingStatus);
                }, ex -> {
                    Log.e(TAG, "Couldn't get the recording status.", ex);
                    // On failure the status stays null, so the recording action buttons are never
                    // added for this bind.
                    holder.broadcastOrderedIconsContainer.hideRecordingStatus();
                });
    }

    private void updateLastPlayedEpisode(ViewHolder holder, Recording series) {
        // Any earlier bookmark lookup is disposed first, so repeated payload binds do not pile up
        // subscriptions that would each rebuild the buttons.
        RxUtils.disposeSilently(holder.recordingBookmarkDisposable);
        holder.recordingBookmarkDisposable = pvrHandler.getLastPlayedEpisode(this.series)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(recordingBookmark -> {
                Log.d(TAG, "Get last played episode in the series");
                holder.recordingBookmark = recordingBookmark;
                updateButtons(holder, series, holder.seriesRecordingStatus);
            }, ex -> Log.e(TAG, "Couldn't get the last played episode.", ex));
    }

    private void updateProviderLogo(ViewHolder holder, Recording item) {
        //Provider logo
        Glide.with(context)
                .load(new TvChannelReference(item.getChannelId()))
                .override(
                    context.getResources().getDimensionPixelOffset(R.dimen.details_logo_max_width),
                    context.getResources().getDimensionPixelOffset(R.dimen.details_logo_max_height))
                .into(holder.providerLogo);
    }

    @Override
    protected void updateButtons(ViewHolder holder, Recording series, boolean isCloseToEnd) {
        // The close-to-end flag is ignored; this entry point always builds buttons as if no series
        // recording existed.
        updateButtons(holder, series, SeriesRecordingStatus.NONE);
    }

    private void updateButtons(ViewHolder holder, Recording series, SeriesRecordingStatus seriesRecordingStatus) {
        List<ActionModel> actionModels = new ArrayList<>();
        ActionButtonFactory uiHelper = new ActionButtonFactory();
        Translator translator = Components.get(Translator.class);

        // Without entitlement the only possible button is deleting the series, and it is offered
        // only when an episode has completed.
        if (!series.isEntitled()) {
            if (this.series.hasCompletedEpisode()) {
                actionModels.add(new ButtonActionModel(0,0,
                        translator.get("BUTTON_DELETE_SERIES"),
                        DetailPageButtonOrder.Delete, () -> {
                    recordingActionHelper.deleteSeriesRecording(this.series, true);

                    // Dropping the bookmark makes a later rebuild label the watch button Play and
                    // target the first playable episode.
                    holder.recordingBookmark = null;
                }));
            }
        } else {
            if (this.series.hasCompletedEpisode()) {
                String watchButtonTitleKey = "SCREEN_DETAIL_PLAY_BUTTON";
                // Resume is chosen when a bookmark exists and its item is missing, differs from
                // the first playable episode, or has a nonzero timestamp. For example, a bookmark
                // on the first playable episode at timestamp 0 gives Play, while the same episode
                // at 120000 gives Resume.
                if (holder.recordingBookmark != null &&
                        (holder.recordingBookmark.getContentItem() == null ||
                                !holder.recordingBookmark.getContentItem().equals(this.series.getFirstPlayableEpisode()) ||
                                holder.recordingBookmark.getTimestamp() != 0)) {
                    watchButtonTitleKey = "SCREEN_DETAIL_RESUME_BUTTON";
                }

                // A bookmark whose item is null passes null here, and addWatchButton then adds no
                // watch button at all.
                addWatchButton(actionModels, watchButtonTitleKey, holder.recordingBookmark == null ?
                        this.series.getFirstPlayableEpisode() : holder.recordingBookmark.getContentItem());

            } else {
                // No completed episode yet, offer the ongoing one.
                addWatchButton(actionModels, "SCREEN_DETAIL_PLAY_BUTTON",
                        this.series.getOnGoingEpisode());
            }

            // A null status means the lookup has not returned or has failed, so no recording
            // actions are offered yet.
            if (seriesRecordingStatus != null) {
                List<ActionModel> actions = new ArrayList<>();

                if (seriesRecordingStatus == SeriesRecordingStatus.SCHEDULED) {
                    actions.add(new ButtonActionModel(0, 0,
                            translator.get("SCREEN_DETAIL_CANCEL_SERIES_BUTTON"),
                            DetailPageButtonOrder.Cancel, () ->
                            recordingActionHelper.cancelSeriesRecording(series, true, false)
                    ));
                }

                if (this.series.hasCompletedEpisode()) {
                    actions.add(new ButtonActionModel(0,0,
                            translator.get("BUTTON_DELETE_SERIES"),
                            DetailPageButtonOrder.Delete, () -> {
                        recordingActionHelper.deleteSeriesRecording(this.series, true);

                        holder.recordingBookmark = null;
                    }));
                }

                if (seriesRecordingStatus == SeriesRecordingStatus.NONE
                        && this.series.hasFutureOrLiveEpisode()) {
                    actions.add(new ButtonActionModel(0, 0,
                            translator.get("BUTTON_RECORD_SERIES"),
                            DetailPageButtonOrder.Record, () ->
                            recordingActionHelper.scheduleSeriesRecording(this.series, false))
                    );
                }

                // Two or more candidate actions collapse into a single Manage button that opens a
                // dialog. For example, a SCHEDULED series with a completed episode gives cancel
                // and delete, so one Manage button appears. Zero or one candidate is added
                // directly.
                if (actions.size() > 1) {
                    actionModels.add(new ButtonActionModel(0, 0,
                            translator.get("SCREEN_DETAIL_MANAGE_RECORDING_BUTTON"),
                            DetailPageButtonOrder.Manage, () ->
                            openManagerRecordings(holder, this.series, seriesRecordingStatus)));
                } else {
                    actionModels.addAll(actions);
                }
            }
        }

        // The like button, when the factory returns one, is added in both the entitled and
        // non-entitled cases.
        uiHelper.makeLikeButton(holder, series, this, true).ifPresent(actionModels::add);

        setActions(holder, actionModels);

        // If the list is not empty and the view is focused
        // set the focus on the actions grid.
        if (!actionModels.isEmpty() && holder.view.hasFocus()) {
            holder.actionsGridView.requestFocus();
        }
    }

    private void addWatchButton(List<ActionModel> actionModels, String watchButtonTitleKey, Recording recording) {
        // No button is added for a missing episode, and none is added when it has no play options.
        if (recording == null) return;

        List<BroadcastPlayOption> list =
                recordingPlayOptionFactory.generatePlayOptions(recording, openedFromRecording);

        if (list.size() > 0) {
            actionModels.add(new ButtonActionModel(0, 0,
                    Components.get(Translator.class).get(watchButtonTitleKey) + " " +
                            recording.getTitleWithSeasonEpisode(Components.get(Translator.class), "", ""),
                    DetailPageButtonOrder.Watch,
                    () -> {
                        // The parental restriction is checked at click time, and playback starts
                        // only after the unblock dialog reports success.
                        if (parentalControlManager.isRestricted(recording)) {
                            navigator.showParentalControlUnblockDialog((dialog) -> handlePlayback(list));
                        } else {
                            handlePlayback(list);
                        }
                    }));
        }
    }

    /**
     * Open the manager recordings dialog for schedule/cancel or delete the series recording.
     */
    private void openManagerRecordings(ViewHolder holder, SeriesRecording series, SeriesRecordingStatus seriesRecordingStatus) {
        // The first dialog button either schedules or cancels, depending on whether any series
        // recording exists. A delete button is added second only when an episode has completed.
        Translator translator = Components.get(Translator.class);

        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.title(translator.get("MANAGE_RECORDING_ALERT_TITLE"));
        builder.description(translator.get("MANAGE_RECORDING_ALERT_BODY"));
        builder.dismissOnBtnClick(true);

        if (seriesRecordingStatus == SeriesRecordingStatus.NONE) {
            builder.addButton(0, translator.get("BUTTON_RECORD_SERIES"), (dialog) ->
                    recordingActionHelper.scheduleSeriesRecording(series, series.hasPartiallyRecordedLiveEpisode()));
        } else {
            builder.addButton(0, translator.get("BUTTON_CANCEL_SERIES"), (dialog) ->
                    recordingActionHelper.cancelSeriesRecording(series, true));
        }

        if (series.hasCompletedEpisode()) {
            builder.addButton(1, translator.get("BUTTON_DELETE_SERIES"), (dialog) -> {
                recordingActionHelper.deleteSeriesRecording(series, true);

                holder.recordingBookmark = null;
            });
        }

        navigator.showDialogOnTop(builder.build());
    }
    
    private void handlePlayback(List<BroadcastPlayOption> list) {
        // A single option starts playback directly through the mini EPG. Callers only pass a
        // non-empty list, so any other size opens the chooser dialog.
        if (list.size() == 1) {
            navigator.showMiniEpgAtPlayerStartup(list.get(0));
        } else {
            navigator.showPlayOptionsDialog(list);
        }
    }

    /*---------------------------------------------------------------------------------------------
     * ViewHolder implementation
     *--------------------------------------------------------------------------------------------*/

    public static class ViewHolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder {

        @BindView(R2.id.details_provider_logo)
        ImageView providerLogo;

        @BindView(R2.id.details_icon_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        Disposable recStatusDisposable;
        /**
         * Stays null until the first status result arrives, and is read by the record key and by
         * payload rebinds.
         */
        SeriesRecordingStatus seriesRecordingStatus;

        Disposable recordingBookmarkDisposable;
        /**
         * Stays null until the bookmark lookup returns, and is reset after a delete action.
         */
        Bookmark<Recording> recordingBookmark;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        ContentMarkers.TypeFilter getFilterType() {
            return ContentMarkers.TypeFilter.DetailsEpg;
        }
    }
}
