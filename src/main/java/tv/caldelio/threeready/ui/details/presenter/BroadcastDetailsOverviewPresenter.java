/*
 * Fills the broadcast details page for one Broadcast. On bind it first resolves the TV channel,
 * either from the constructor or by an asynchronous lookup by channel id. Once the channel is
 * known, it updates the logo, favourite icon, buttons, labels, content markers, providers and
 * rating row in a fixed order. Buttons are drawn at once without a recording status, then rebuilt
 * each time the PVR status stream emits. The ViewHolder holds the channel and status
 * subscriptions, so a rebind disposes the old ones and an unbind stops status updates. The
 * progress bookmark is recomputed on bind and on every playback change by comparing this broadcast
 * with the player's current item.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.VideoQuality;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.BroadcastPlayOptionFactory;
import tv.caldelio.threeready.api.tv.RecordingPlayOptionFactory;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.tv.model.LiveBookmark;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.utils.ChannelLogoListener;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Presenter for the broadcast details page.
 */
public class BroadcastDetailsOverviewPresenter extends BaseDetailsOverviewPresenter<BroadcastDetailsOverviewPresenter.ViewHolder, Broadcast> {
    static final String TAG = LogTag.makeTag(BroadcastDetailsOverviewPresenter.class);

    /**
     * All collaborators are looked up from Components when the presenter is constructed, not per
     * bind.
     */
    private final TvHandler mTvHandler = Components.get(TvHandler.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final BroadcastPlayOptionFactory broadcastPlayOptionFactory = Components.get(BroadcastPlayOptionFactory.class);
    private final RecordingPlayOptionFactory recordingPlayOptionFactory = Components.get(RecordingPlayOptionFactory.class);
    private final BucketManager bucketManager = Components.get(BucketManager.class);

    /**
     * Presenter-wide cache, not per holder: after a successful fetch, every later bind of this
     * presenter reuses this channel and skips the lookup.
     */
    private TvChannel channel;
    /**
     * When true and a recording is known, the watch button plays the recording instead of the
     * broadcast.
     */
    private final boolean openedForRecording;

    public BroadcastDetailsOverviewPresenter(Context context, boolean openedForRecording, boolean showInfo, TvChannel channel, FlavoredBaseDetailsOverviewPresenter.IDetailLoaded callback) {
        super(context);
        this.context = context;
        this.channel = channel;
        this.openedForRecording = openedForRecording;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated without attaching, because the caller adds the root to the parent.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_details_overlay, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindHolder(final ViewHolder holder, final Broadcast broadcast) {
        super.onBindHolder(holder, broadcast);

        // A lookup runs only when no channel is cached and the broadcast names one. If both are
        // missing, the else branch still runs with a null channel, so the logo, favourite and HD
        // label are simply skipped.
        if (channel == null && broadcast.getChannelId() != null) {
            // Make sure only one request is running.
            RxUtils.disposeSilently(holder.channelDisposable);

            // Fetched on the io scheduler and delivered on the main thread because the callback
            // touches views. On error only a debug log is written, and none of the update steps
            // run for this bind.
            holder.channelDisposable = mTvHandler.getChannelById(broadcast.getChannelId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(channel -> {
                        // Store tv channel for later use.
                        this.channel = channel;

                        // Update the channel related labels.
                        updateChannelVisuals(holder, this.channel);

                        // Same update order as the synchronous branch below, run only after the
                        // channel has arrived.
                        updateButtonsData(holder, broadcast);
                        updateLabels(holder, this.channel, broadcast);
                        updateContentMarker(holder, broadcast);
                        updateContentProvider(holder, broadcast);
                        updateRatingRow(holder, broadcast);
                    }, e -> Log.d(TAG, "Failed to retrieve channel by id[" + broadcast.getChannelId() + "]"));
        } else {
            // Channel already known, or no channel id to look up: update everything immediately.
            updateChannelVisuals(holder, channel);
            updateButtonsData(holder, broadcast);
            updateLabels(holder, channel, broadcast);
            updateContentMarker(holder, broadcast);
            updateContentProvider(holder, broadcast);
            updateRatingRow(holder, broadcast);
        }
    }

    @Override
    public void onUnbindHolder(final ViewHolder holder) {
        // Besides the base cleanup, hides the recording status icons, cancels any pending logo
        // load into the reused ImageView, and stops the recording-status subscription started in
        // updateButtons.
        super.onUnbindHolder(holder);

        // Update recording status icons on broadcast go out of focus.
        holder.broadcastOrderedIconsContainer.hideRecordingStatus();

        // Clear the provider logo image.
        Glide.with(context).clear(holder.channelLogo);

        // Stop updating the recording status.
        RxUtils.disposeSilently(holder.recStatusDisposable);
    }

    /**
     * Update a channel related visual elements.
     *
     * @param holder The holder containing the images and texts to be updated.
     * @param channel The channel whose data should be used for updating.
     */
    private void updateChannelVisuals(final ViewHolder holder, final TvChannel channel){
        if (channel != null) {
            // The logo is scaled to the channel_logo dimensions; the listener also receives
            // infoRow and the channel, so it can react to the load result.
            Glide.with(context).load(channel.getLogoUrl())
                    .override(context.getResources().getDimensionPixelSize(R.dimen.channel_logo_width),
                            context.getResources().getDimensionPixelSize(R.dimen.channel_logo_height))
                    .listener(new ChannelLogoListener(holder.infoRow, holder.channelLogo, channel))
                    .into(holder.channelLogo);

            // The favourite icon reflects the channel, so it is updated only when a channel is
            // known.
            holder.broadcastOrderedIconsContainer.updateFavoriteIcon(channel);
        }
    }

    /**
     * Update title texts for all transports.
     *
     * @param holder The holder containing the texts to be updated
     */
    @Override
    protected <TContentItem extends ContentItem> void updateTitle(ViewHolder holder, TContentItem broadcast) {
        // Set the title.
        if (!TextUtils.isEmpty(broadcast.getTitle())) {
            // With a title, the title goes in the title view and episodes also get a subtitle
            // line. The subtitle view is only ever made visible here, never hidden.
            holder.titleView.setText(broadcast.getTitle());

            if (broadcast.isEpisode()) {
                String subtitle = buildSubtitle(broadcast);
                if (!TextUtils.isEmpty(subtitle)) {
                    // The subtitle colour comes from the layout configuration, not from the view's
                    // XML.
                    holder.subtitle.setTextColor(Components.get(LayoutConfig.class).getFontColor());
                    holder.subtitle.setText(subtitle);
                    holder.subtitle.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no title, the season/episode subtitle is used as the title instead; if that is
            // empty too, the title view is left unchanged.
            String subtitle = buildSubtitle(broadcast);
            if (!TextUtils.isEmpty(subtitle)) {
                holder.titleView.setText(subtitle);
            }
        }
    }

    /**
     * Update buttons data and bookmark
     *
     * @param holder The holder of the view to be updated.
     * @param broadcast The broadcast to display.
     */
    protected void updateButtonsData(final ViewHolder holder, final Broadcast broadcast) {
        // The old bookmark is cleared before the progress is recomputed. The buttons start without
        // a forced recording status.
        holder.resetBookmark();
        updateProgressIndicator(holder, broadcast);
        updateButtons(holder, broadcast, false);
    }

    @Override
    public void onPlaybackChanged(ViewHolder holder, Broadcast broadcast) {
        super.onPlaybackChanged(holder, broadcast);
        // Only the progress indicator depends on playback, so buttons and labels are not rebuilt
        // here.
        updateProgressIndicator(holder, broadcast);
    }

    private void updateProgressIndicator(final ViewHolder holder, final Broadcast broadcast) {
        // A bookmark exists only when the player holds this same broadcast (ids equal). If the
        // broadcast is airing now and the player is live, a LiveBookmark spans start to end.
        // Otherwise the bookmark uses the broadcast duration and the player's current position.
        PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
        BaseContentItem playerBroadcastData = playbackDetailsManager.getPlayerBroadcastData();
        if (playerBroadcastData != null && broadcast.getId().equals(playerBroadcastData.getId())) {
            if (broadcast.isNow() && playbackDetailsManager.isLive()) {
                holder.bookmark = new LiveBookmark(broadcast.getStart(), broadcast.getEnd());
            } else {
                holder.bookmark = new Bookmark<>(broadcast, broadcast.getDuration(), playbackDetailsManager.getExclusiveDetails().getPosition(), true);
            }
        } else {
            // The player is on another item or on nothing, so the indicator receives null.
            holder.bookmark = null;
        }

        holder.displayProgressIndicator(holder.bookmark);
    }

    private String buildSubtitle(ContentItem contentItem) {
        String episodeTitle = contentItem.getEpisodeTitle();

        // The season/episode formatting belongs to the content item; this method only supplies the
        // translator, the episode title and " - " as separator.
        return contentItem.getTitleWithSeasonEpisode(translator, episodeTitle, " - ");
    }

    private void updateLabels(ViewHolder holder, TvChannel channel, Broadcast broadcast) {
        // The HD label appears only with a known, HD-enabled channel. Labels are never hidden in
        // this method, only shown.
        if ((channel != null) && channel.isHdEnabled()) {
            updateLabel(holder.videoQualityLabel, VideoQuality.HD.toString());
        }

        // Track labels apply only while this broadcast is the one playing. Multiple audio takes
        // precedence: 2 audio tracks and 3 subtitle tracks show only the multiple-languages label,
        // while 1 audio track and 1 subtitle track show the subtitled label.
        if (playbackDetailsManager.isBroadcastPlaying(broadcast)) {
            // If there are multiple audio tracks, display the multiple audio tracks label first.
            if (playbackDetailsManager.getExclusiveDetails().getAudioTracks().length > 1) {
                updateLabel(holder.subtitledOrDubbedLabel, translator.get("SCREEN_DETAIL_MULTIPLE_AUDIO_LANGUAGES_LABEL"));
            } else if (playbackDetailsManager.getExclusiveDetails().getSubtitleTracks().length > 0) {
                // If there are no multiple audio tracks then display the subtitle label.
                updateLabel(holder.subtitledOrDubbedLabel, translator.get("SCREEN_DETAIL_SUBTITLED_LABEL"));
            }
        }
    }

    private void updateLabel(FontTextView label, String text) {
        label.setText(text);
        // Each shown label gets a fresh content-marker background from UiUtils.
        label.setBackground(UiUtils.createContentMarkerBackground(context));
        label.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateMarkersRow(ViewHolder holder, Broadcast broadcast) {
        // The replay icon is updated on every call, whatever the playback state.
        holder.broadcastOrderedIconsContainer.showReplayIcon(broadcast);

        Log.d(TAG, "Is dolby available : " + playbackDetailsManager.isDolbyAvailable());
        // Dolby is shown only when this broadcast is playing and the player reports Dolby; in
        // every other case the icon is hidden.
        if (playbackDetailsManager.isBroadcastPlaying(broadcast) && playbackDetailsManager.isDolbyAvailable()) {
            holder.broadcastOrderedIconsContainer.showDolby();
        } else {
            holder.broadcastOrderedIconsContainer.hideDolby();
        }
    }

    @Override
    protected void updateContentMarker(ViewHolder holder, Broadcast broadcast) {
        // Uses the same DetailsEpg filter that ViewHolder.getFilterType returns.
        holder.contentMarker.showMarkers(broadcast, ContentMarkers.TypeFilter.DetailsEpg);
    }

    @Override
    protected void updateContentProvider(ViewHolder holder, Broadcast broadcast) {
        // Providers are loaded only when the layout includes a providers view. The result is
        // applied on the main thread; a null or empty list hides the view.
        if (holder.contentProvidersView != null) {
            holder.contentProviderDisposable = mTvHandler.getContentProvider(broadcast.getChannelId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(contentProviderList -> {
                        if (contentProviderList != null && contentProviderList.size() > 0) {
                            holder.contentProvidersView.showContentProviders(contentProviderList, Integer.MAX_VALUE);
                            holder.contentProvidersView.setVisibility(View.VISIBLE);
                        } else {
                            holder.contentProvidersView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, Broadcast broadcast) {
        // The info row is built as date, bullet, then at most two genres. For a date D and the
        // genres Drama, Crime and Thriller, the row reads "D • Drama, Crime". Without a date the
        // separator stays empty, so the row reads just "Drama, Crime".
        SpannableStringBuilder text = new SpannableStringBuilder();

        // Get the broadcast date in locale time.
        String date = LocaleTimeUtils.getDate(broadcast, translator, Components.get(LocaleSettings.class));

        String separator = "";
        if (!TextUtils.isEmpty(date)) {
            text.append(date);
            separator = " \u2022 ";
        }

        // Only the first two genres in list order are kept.
        String genres = TextUtils.join(", ", broadcast.getGenres().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(genres)) {
            text.append(separator).append(genres);
        }

        // If both date and genres are empty, the info row is neither changed nor made visible.
        if (!TextUtils.isEmpty(text)) {
            holder.infoRow.setText(text);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set the actions relevant to the broadcast.
     *
     * @param holder The view holder to update.
     * @param broadcast the broadcast to refresh actions for.
     * @param singleRecordingStatus single recording status of the currently showing broadcast.
     */
    protected void updateButtons(final ViewHolder holder, final Broadcast broadcast,
                                 RecordingStatus singleRecordingStatus, boolean isRecStatusForced) {
        // Recording information.
        SingleRecordingStatus singleRecStatus = singleRecordingStatus == null ? null : singleRecordingStatus.getSingleRecordingStatus();
        // On the first call the status is null, so both statuses are null and the PVR branch below
        // is skipped until a status arrives.
        SeriesRecordingStatus seriesRecStatus = singleRecordingStatus == null ? null : singleRecordingStatus.getSeriesRecordingStatus();

        // Create the actions.
        List<ActionModel> actions = new ArrayList<>();

        // The Translator is looked up from Components here rather than taken from the inherited
        // translator field.
        Translator translator = Components.get(Translator.class);

        // Watch action.
        if (accountHandler.isGuest()) {
            // A guest always gets exactly one button. It saves the broadcast's channel id in a
            // bucket under KEY_SUBSCRIPTION_CHANNEL_ID, then shows the login dialog, which
            // continues into the first-time login flow.
            actions.add(new ButtonActionModel(0, 0,
                    translator.get("SCREEN_DETAIL_PLAY_BUTTON"),
                    DetailPageButtonOrder.Watch,
                    () -> {
                        bucketManager.addItemToBucket("KEY_SUBSCRIPTION_CHANNEL_ID", broadcast.getChannelId());
                        navigator.showLoginDialog(navigator::startFirstTimeLoginFlow);
                    }));
        } else {
            // Add the watch button. A page opened for a recording plays the recording, as the
            // series recording page does.
            Recording recording = singleRecordingStatus == null ? null : singleRecordingStatus.getRecording();
            // Recording play options are used only when the page was opened for a recording and
            // the status carries one. Before the first status emission the broadcast's own options
            // are used.
            List<BroadcastPlayOption> playOptions = openedForRecording && recording != null
                    ? recordingPlayOptionFactory.generatePlayOptions(recording, true)
                    : broadcastPlayOptionFactory.generatePlayOptions(broadcast);
            // With one option, playback starts directly through the mini EPG. With several, a
            // chooser dialog is shown. With zero options, no watch button is added.
            if (playOptions.size() == 1) {
                actions.add(new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_PLAY_BUTTON"), DetailPageButtonOrder.Watch,
                        () -> {
                            // Restricted content first shows the unblock dialog and starts
                            // playback from its callback.
                            if (parentalControlManager.isRestricted(broadcast)) {
                                navigator.showParentalControlUnblockDialog(success -> navigator.showMiniEpgAtPlayerStartup(playOptions.get(0)));
                            } else {
                                navigator.showMiniEpgAtPlayerStartup(playOptions.get(0));
                            }
                        }));
            } else if (playOptions.size() > 1) {
                // Multiple play options, show play option dialog.
                actions.add(new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_PLAY_BUTTON"), DetailPageButtonOrder.Watch,
                        () -> {
                            if (parentalControlManager.isRestricted(broadcast)) {
                                navigator.showParentalControlUnblockDialog(success -> navigator.showPlayOptionsDialog(playOptions));
                            } else {
                                navigator.showPlayOptionsDialog(playOptions);
                            }
                        }));
            }

            // Add the pvr buttons, if the pvr is available.
            if (singleRecordingStatus != null && pvrHandler.isPVREnabled(broadcast)) {
                // A completed recording offers Delete, plus Record again when the broadcast is
                // airing now.
                if (singleRecStatus == SingleRecordingStatus.COMPLETED) {
                    // Add delete button.
                    actions.add(new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_DELETE_BUTTON"), DetailPageButtonOrder.Delete,
                            () -> recordingActionHelper.deleteRecording(broadcast, true, true)));
                    // Add record button.
                    if(broadcast.isNow()) {
                        actions.add(new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_RECORD_BUTTON"), DetailPageButtonOrder.Record,
                                () -> recordingActionHelper.scheduleSingleRecording(broadcast, singleRecordingStatus, true, true)));
                    }
                } else if (singleRecStatus == SingleRecordingStatus.SCHEDULED || singleRecStatus == SingleRecordingStatus.RECORDING) {
                    // Add cancel button.
                    ButtonActionModel cancelButton;
                    // Ongoing and scheduled recordings differ only in the button label; both
                    // cancel the single recording.
                    if (singleRecStatus == SingleRecordingStatus.RECORDING) {
                        cancelButton = new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_CANCEL_ONGOING_BUTTON"), DetailPageButtonOrder.Cancel,
                                () -> recordingActionHelper.cancelSingleRecording(broadcast, singleRecordingStatus, true, true));
                    } else {
                        cancelButton = new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_CANCEL_BUTTON"), DetailPageButtonOrder.Cancel,
                                () -> recordingActionHelper.cancelSingleRecording(broadcast, singleRecordingStatus, true, true));
                    }
                    // The third case offers Record only for a broadcast that is now or in the
                    // future, so past unrecorded broadcasts get no single-recording button.
                    actions.add(cancelButton);
                } else if ((broadcast.isNow() || broadcast.isFuture())) {
                    // Add record button.
                    actions.add(new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_RECORD_BUTTON"), DetailPageButtonOrder.Record,
                            () -> recordingActionHelper.scheduleSingleRecording(broadcast, singleRecordingStatus, true, true)));
                }

                // Add series cancel.
                if (seriesRecStatus == SeriesRecordingStatus.SCHEDULED) {
                    // The series buttons are decided separately from the single-recording ones.
                    // For example, a scheduled single episode whose series is not scheduled gets
                    // both Cancel and Record series.
                    actions.add(new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_CANCEL_SERIES_BUTTON"), DetailPageButtonOrder.Cancel,
                            () -> recordingActionHelper.cancelSeriesRecording(broadcast, true, true)));
                } else if (!broadcast.isPast() && broadcast.isEpisode()) {
                    actions.add(new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_RECORD_SERIES_BUTTON"), DetailPageButtonOrder.Record,
                            () -> recordingActionHelper.scheduleSeriesRecording(broadcast, singleRecordingStatus, true, true)));
                }
            }
        }

        // The whole action list is replaced on every call, so each status emission redraws all
        // buttons.
        setActions(holder, actions);
    }

    @Override
    protected void updateButtons(ViewHolder holder, Broadcast broadcast, boolean isRecStatusForced) {
        // Buttons are drawn at once without PVR data, so the watch action never waits for the
        // status. Any previous status subscription is then disposed before a new one is stored.
        updateButtons(holder, broadcast, null, isRecStatusForced);
        RxUtils.disposeSilently(holder.recStatusDisposable);
        // The status subscription runs on PvrHandler's status scheduler and is delivered on the
        // main thread. Each emission updates the status icons and rebuilds the buttons with that
        // status; errors are only logged.
        holder.recStatusDisposable = pvrHandler.getRecordingStatus(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    holder.broadcastOrderedIconsContainer.showRecordingStatus(status);
                    updateButtons(holder, broadcast, status, isRecStatusForced);
                }, e -> Log.e(TAG, "Couldn't get the recording status.", e));
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector(Broadcast contentItem) {
        // Episodes use the TV-episode picture shape; every other broadcast uses the movie shape.
        return contentItem.isEpisode() ? PictureShapeSelector.DETAILS_TV_EPISODE : PictureShapeSelector.DETAILS_MOVIE;
    }

    @Override
    public boolean onKeyEvent(ViewHolder holder, Broadcast broadcast, KeyEvent event) {
        // The record key is handled on release only and is consumed using the status currently
        // shown by the icon container. Every other event goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            recordingActionHelper.handleRecKeyAction(broadcast, holder.broadcastOrderedIconsContainer.getRecordingStatus());
            return true;
        }

        return super.onKeyEvent(holder, broadcast, event);
    }

    /**
     * View holder implementation of the broadcast details page.
     */
    public static class ViewHolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder {
        /**
         * These view fields are filled by ButterKnife.bind in the constructor and nulled on
         * unbind.
         */
        @BindView(R.id.details_provider_logo)
        ImageView channelLogo;
        @BindView(R.id.details_subtitle)
        FontTextView subtitle;
        @BindView(R.id.details_channel_quality_label)
        FontTextView videoQualityLabel;
        @BindView(R.id.details_channel_subtitled_label)
        FontTextView subtitledOrDubbedLabel;
        @BindView(R.id.details_icon_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        /**
         * Disposable of the async channel data retrieval.
         */
        Disposable channelDisposable;

        /**
         * Disposable of the async recording status.
         */
        Disposable recStatusDisposable;

        public ViewHolder(View view) {
            super(view);

            // Binding happens after super(view), so the base fields are set up first.
            ButterKnife.bind(this, view);
        }

        @Override
        ContentMarkers.TypeFilter getFilterType() {
            // This matches the filter passed to showMarkers in updateContentMarker.
            return ContentMarkers.TypeFilter.DetailsEpg;
        }
    }
}
