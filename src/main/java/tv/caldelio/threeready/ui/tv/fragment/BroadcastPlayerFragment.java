/*
 * Shows a broadcast in the player overlay: a subtitle line built from episode, genres, date and
 * release year, the channel logo with a name fallback, recording and replay icons, and buttons for
 * jump to live, record, EPG and favorites. The base player fragment drives it through the
 * overridden hooks, and updatePlaybackDetails refreshes every broadcast-specific part for each new
 * broadcast. The recording status lookup, the channel lookup and favorite changes run off the main
 * thread and report back on it. Each keeps a Disposable that a newer request replaces and
 * onDestroyView disposes. Favorite state is read from the playback manager's channel data and
 * flipped locally once the server call succeeds.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.ContentPlayerFragment;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Player fragment which displays broadcast details.
 */
public abstract class BroadcastPlayerFragment extends ContentPlayerFragment<Broadcast> {
    static final String TAG = LogTag.makeTag(BroadcastPlayerFragment.class);

    /**
     * The annotated view fields are filled in by the generated view binding when the layout is
     * bound and set to null on unbind, so they can only be used between those two points.
     */
    @BindView(R.id.player_program_details)
    protected FontTextView programDetailsView;

    @BindView(R.id.player_jump_to_live)
    protected Button jumpToLive;
    @BindView(R.id.player_record_button)
    protected Button recordButton;
    @BindView(R.id.channel_favorite_icon)
    protected AppCompatImageView favoriteIcon;
    @BindView(R.id.player_logo_text)
    protected TextView logoTextView;
    @BindView(R.id.player_icons_container)
    protected BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;
    @BindView(R.id.epg_button)
    protected Button epgButton;
    @BindView(R.id.add_remove_to_favorite)
    protected Button addRemoveButton;

    /**
     * Resolved from the component registry once, when the fragment object is created.
     */
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final TvHandler mTvHandler = Components.get(TvHandler.class);

    private Disposable manageFavoritesDisposable;
    /**
     * Starting from an empty Disposable lets the update methods and onDestroyView call dispose
     * before any lookup has been made, with no null check; the favorites field starts null and
     * goes through RxUtils.disposeSilently instead.
     */
    private Disposable recStatusDisposable = Disposables.empty();
    private Disposable channelDisposable = Disposables.empty();

    @Override
    public int getLayoutId() {
        return R.layout.broadcast_player;
    }

    @Override
    protected void initializeButtons() {
        super.initializeButtons();

        jumpToLive.setText(translator.get("SCREEN_PLAYER_JUMP_TO_LIVE_BUTTON"));
        // Hides itself and moves the selection to the more info button at once, then opens the
        // mini EPG after 300 ms through a Handler bound to the current thread's looper.
        jumpToLive.setOnClickListener(view -> {
            jumpToLive.setVisibility(View.GONE);
            buttonContainer.setSelectedChild(playerMoreInfoButton);
            new Handler().postDelayed(this::onJumpToLiveClicked, 300);
        });
        updatePlayerButton(jumpToLive, R.drawable.ico_player_live_light, R.drawable.ico_player_live_dark);

        recordButton.setText(translator.get("SCREEN_PLAYER_RECORD_BUTTON"));
        // Selection moves to the more info button before the recording action runs, whereas the
        // EPG button below keeps the selection on itself after opening the grid.
        recordButton.setOnClickListener(view -> {
            buttonContainer.setSelectedChild(playerMoreInfoButton);
            onRecordButtonClicked();
        });
        updatePlayerButton(recordButton, R.drawable.ico_rec_record_light, R.drawable.ico_rec_record_dark);

        epgButton.setText(translator.get("MINI_EPG_UI_TEXT_UNDER_BUTTON"));
        epgButton.setOnClickListener(view -> {
            onEpgButtonClicked();
            buttonContainer.setSelectedChild(epgButton);
        });
        updatePlayerButton(epgButton, R.drawable.ico_mini_epg_light, R.drawable.ico_mini_epg_dark);

        addRemoveButton.setText(translator.get("FAVORITE_CHANNEL"));
        // Does nothing when no channel is loaded; otherwise the channel's current favorite flag
        // picks between the remove request and the add request.
        addRemoveButton.setOnClickListener(view -> {
            if (playbackDetailsManager.getChannelData() == null) {
                return;
            }

            if (playbackDetailsManager.getChannelData().isFavorite()) {
                removeFromFavorite(playbackDetailsManager.getChannelData(), addRemoveButton);
            } else {
                addToFavorite(playbackDetailsManager.getChannelData(), addRemoveButton);
            }
        });


        // Sets the light icon for the current favorite state, while the separate channel favorite
        // image stays hidden.
        initFavoriteIcon(addRemoveButton);
        favoriteIcon.setVisibility(View.GONE);
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();

        // Hides the buttons that depend on the broadcast; jump to live and record are shown again
        // only by updateJumpToLiveButton and updateRecordingButton once playback details arrive.
        jumpToLive.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        addRemoveButton.setVisibility(View.GONE);
        epgButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when no channel data is loaded, so the favorite icons then show the add state.
     */
    private boolean channelIsFavorite() {
        if (playbackDetailsManager.getChannelData() != null) {
            return playbackDetailsManager.getChannelData().isFavorite();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops pending channel and recording status lookups and favorite requests, so their
        // callbacks do not touch views after the view is destroyed.
        channelDisposable.dispose();
        recStatusDisposable.dispose();
        RxUtils.disposeSilently(manageFavoritesDisposable);
    }

    /**
     * Called when the record button has been clicked.
     */
    private void onRecordButtonClicked() {
        // Passes the status last shown by the icon container, so the action matches what the user
        // currently sees rather than a fresh lookup.
        recordingActionHelper.handleRecButtonAction(getPlaybackData(), broadcastOrderedIconsContainer.getRecordingStatus());
    }

    protected void onJumpToLiveClicked() {
        // Opens the mini EPG for the broadcast's channel, tagged as a jump-to-live event, together
        // with the playback manager's favorite flag.
        navigator.showMiniEpgAtPlayerStartup(PlaybackEventAction.JUMP_LIVE, getPlaybackData().getChannelId(),
                playbackDetailsManager.isFavorite());
    }

    protected void onEpgButtonClicked() {
        navigator.showEpgGrid();
    }

    @Override
    protected void onMoreInfoButtonClicked(Broadcast broadcastData) {
        // The series recording page opens only when the status carries a recording and its series
        // status is SCHEDULED; a missing status, a missing recording or any other series state
        // falls back to the broadcast details page.
        RecordingStatus recStatus = broadcastOrderedIconsContainer.getRecordingStatus();
        if (recStatus != null && recStatus.getRecording() != null
                && recStatus.getSeriesRecordingStatus() == SeriesRecordingStatus.SCHEDULED) {
            navigator.showSeriesRecordingDetailPage(recStatus.getRecording(), false);
        } else {
            navigator.showBroadcastDetails(broadcastData);
        }
    }

    /**
     * Show or hide the jump to live button according to playback data and its availability.
     */
    protected void updateJumpToLiveButton() {
        Broadcast data = getPlaybackData();
        // A broadcast blocked by parental control never shows the button, whatever the player
        // type.
        if (data != null && parentalControlManager.blockContent(data)) {
            jumpToLive.setVisibility(View.GONE);
        } else {
            // The jump to live button is hidden for live, radio and unknown players.
            jumpToLive.setVisibility(playbackDetailsManager.getPlayerType() != PlaybackDetailsManager.PlayerType.LIVE_PLAYER
                    && playbackDetailsManager.getPlayerType() != PlaybackDetailsManager.PlayerType.RADIO_PLAYER
                    && playbackDetailsManager.getPlayerType() != PlaybackDetailsManager.PlayerType.UNKNOWN_PLAYER
                    ? View.VISIBLE : View.GONE
            );
        }
    }

    @Override
    protected void updatePlaybackDetails(Broadcast data) {
        // The base details are applied first; then the favorite icon and button listener, the jump
        // to live button, the replay icon and the recording status are refreshed, the last one
        // asynchronously.
        super.updatePlaybackDetails(data);

        initFavoriteIcon(addRemoveButton);
        updateFavoriteButton(addRemoveButton);
        updateJumpToLiveButton();
        updateReplayIndicator(data);
        updateRecordingStatus(data);
    }

    @Override
    protected void updateSubtitle(Broadcast data) {
        // Example: an episode with genres Drama, Crime, Thriller, a date D and release year 2010
        // gives the season and episode title, then " • Drama, Crime", then " • D", then " • 2010";
        // only the first two genres are ever used.
        StringBuilder description = new StringBuilder();
        String separator = "";

        if (data.isEpisode()) {
            description.append(data.getTitleWithSeasonEpisode(translator, getBroadcastTitle(data), " - "));

            // Add separator between episode and genres
            separator = " • ";
        }

        // Genres are read without a null check, so getGenres must return a list; an empty list
        // adds nothing, not even the separator.
        List<String> genres = data.getGenres();
        if (genres.size() > 1) {
            description.append(separator);
            description.append(genres.get(0)).append(", ").append(genres.get(1));
        } else if (genres.size() > 0) {
            description.append(separator);
            description.append(genres.get(0));
        }

        // Date
        String date = LocaleTimeUtils.getDate(data, translator,
                Components.get(LocaleSettings.class));

        if (!TextUtils.isEmpty(date)) {
            description.append(" • ");
            description.append(date.replace("   ", "   "));
        }

        // Release year
        if (!TextUtils.isEmpty(data.getReleaseYear())) {
            description.append(" • ");
            description.append(data.getReleaseYear());
        }

        String descriptionText = description.toString();
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        SpannableString ss = new SpannableString(descriptionText);

        // Apply transparent spans to the placeholder texts
        int i = descriptionText.indexOf("   ");
        // Each match of the placeholder sequence gets only its second character drawn in the
        // transparent placeholder color: a match at index 10 colors index 11 alone. The search
        // resumes one past the match start, so overlapping matches are found as well.
        while (i >= 0) {
            ss.setSpan(new ForegroundColorSpan(layoutConfig.getPlaceholderTransparentFontColor()), i + 1, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = descriptionText.indexOf("   ", i + 1);
        }

        // The font color applies to the whole view, while the spans override it only on the
        // placeholder characters.
        programDetailsView.setTextColor(layoutConfig.getFontColor());
        programDetailsView.setText(ss);
    }

    /**
     * Get the title for the given broadcast.
     *
     * @param broadcastData Broadcast which we want to get the title of.
     * @return Broadcast title depending on the broadcast type.
     */
    private String getBroadcastTitle(Broadcast broadcastData) {
        // Falls back from the title to the series title and then to an empty string, so the
        // episode line never receives null from here.
        if (!TextUtils.isEmpty(broadcastData.getTitle())) {
            return broadcastData.getTitle();
        }
        return TextUtils.isEmpty(broadcastData.getSeriesTitle()) ? "" : broadcastData.getSeriesTitle();
    }

    protected void updateRecordingStatus(Broadcast broadcastData) {
        // The previous lookup is cancelled first, so a late result for an earlier broadcast cannot
        // overwrite the state of the current one.
        recStatusDisposable.dispose();
        // When PVR is not enabled for the broadcast, or the lookup below fails, the icon and
        // button are hidden by passing a null status.
        if (!pvrHandler.isPVREnabled(broadcastData)) {
            updateRecordingIcon(null);
            updateRecordingButton(null);
        } else {
            // The lookup runs on the PVR status scheduler and its result is applied on the main
            // thread, where the views may be touched.
            recStatusDisposable = pvrHandler.getRecordingStatus(broadcastData)
                    .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(recordingStatus -> {
                                updateRecordingIcon(recordingStatus);
                                updateRecordingButton(recordingStatus);
                            },
                            e -> {
                                Log.e(TAG, "Couldn't get the recording status.", e);
                                updateRecordingIcon(null);
                                updateRecordingButton(null);
                            }
                    );
        }
    }

    protected void updateRecordingIcon(RecordingStatus recordingStatus) {
        if (recordingStatus == null) {
            broadcastOrderedIconsContainer.hideRecordingStatus();
        } else {
            broadcastOrderedIconsContainer.showRecordingStatus(recordingStatus, true);
        }
    }

    protected void updateRecordingButton(RecordingStatus recordingStatus) {
        // A parental restriction hides the button even when a status exists. The text reads cancel
        // only while the single recording is RECORDING or SCHEDULED, and record for any other
        // single status, null included.
        if (parentalControlManager.isRestricted(getPlaybackData(), true)) {
            recordButton.setVisibility(View.GONE);
        } else if (recordingStatus == null) {
            recordButton.setVisibility(View.GONE);
        } else {
            recordButton.setVisibility(View.VISIBLE);

            SingleRecordingStatus singleRecordingStatus = recordingStatus.getSingleRecordingStatus();
            if (singleRecordingStatus == SingleRecordingStatus.RECORDING
                    || singleRecordingStatus == SingleRecordingStatus.SCHEDULED) {
                recordButton.setText(translator.get("SCREEN_PLAYER_CANCEL_RECORDING_BUTTON"));
            } else {
                recordButton.setText(translator.get("SCREEN_PLAYER_RECORD_BUTTON"));
            }
        }
    }

    protected void updateReplayIndicator(Broadcast broadcast) {
        broadcastOrderedIconsContainer.showReplayIcon(broadcast);

    }

    @Override
    protected void updateMoreInfoButton() {
        super.updateMoreInfoButton();
        // A DummyBroadcast hides the more info button; the base update runs first, so this
        // visibility replaces whatever it set.
        playerMoreInfoButton.setVisibility(getPlaybackData() instanceof DummyBroadcast ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void updateProviderLogo(Broadcast data) {
        // The earlier channel lookup is cancelled so only the latest broadcast's logo is loaded;
        // if the lookup fails, the fallback name text is cleared and hidden.
        channelDisposable.dispose();
        channelDisposable = tvHandler.getChannelById(data.getChannelId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateChannelLogo, e -> {
                    Log.e(TAG, "Failed to retrieve TvChannel by id[" + data.getChannelId() + "]", e);
                    logoTextView.setText("");
                    logoTextView.setVisibility(View.GONE);
                });
    }

    void updateChannelLogo(TvChannel tvChannel) {
        // Glide loads the logo into the base class's logo view, and the listener shows or hides
        // the channel name text depending on the load result.
        Glide.with(getActivity()).load(tvChannel.getLogoUrl()).addListener(new ChannelLogoListener(tvChannel.getName(), logoTextView)).into(logoView);
    }

    /**
     * Shows the channel name as text when the logo image fails to load and hides it when the image
     * arrives; it holds only the name and the text view, not the fragment.
     */
    private static final class ChannelLogoListener implements RequestListener<Drawable> {
        private final String channelName;
        private final TextView logoTextView;

        public ChannelLogoListener(String channelName, TextView logoTextView) {
            this.channelName = channelName;
            this.logoTextView = logoTextView;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning true marks the failure as handled, so Glide does not pass it on to the
            // target.
            logoTextView.setText(channelName);
            logoTextView.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            logoTextView.setText("");
            logoTextView.setVisibility(View.GONE);
            // Returning false lets Glide set the drawable on the logo view as usual.
            return false;
        }
    }

    /**
     * Requesting to add a channel to favorites.
     *
     * @param selectedChannel Channel which shall be added to favorites.
     */
    public void addToFavorite(TvChannel selectedChannel, Button addRemoveButton) {
        // A null channel is ignored. Any favorite request still in flight is disposed before the
        // new one starts, so only the latest add or remove can update the button.
        if (selectedChannel == null) {
            return;
        }
        RxUtils.disposeSilently(manageFavoritesDisposable);
        mTvHandler.addFavoriteChannel(selectedChannel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that the next favorite request or onDestroyView can cancel
                        // this one.
                        manageFavoritesDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        // The local flag changes only after the server confirms, so
                        // channelIsFavorite and both icon updates see the new state; the dark icon
                        // is set directly and the focus listener is rebuilt for later focus
                        // changes.
                        selectedChannel.setFavorite(true);
                        updateFavoriteIcon(addRemoveButton);
                        updateFavoriteButton(addRemoveButton);
                        showNotification("NOTIFICATION_CURRENT_CHANNEL_ADDED_TO_FAVORITES", selectedChannel.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the flag and icons stay unchanged and only a failure
                        // notification is shown.
                        Log.e(TAG, "Error add channel to favorite", e);
                        showNotification("NOTIFICATION_FAILED_TO_ADD_CURRENT_CHANNEL", selectedChannel.getName());
                    }
                });
    }

    /**
     * Requesting to remove a channel from favorites.
     *
     * @param selectedChannel Channel which shall be removed from favorites.
     */
    public void removeFromFavorite(TvChannel selectedChannel, Button addRemoveButton) {
        if (selectedChannel == null) {
            return;
        }
        // Same cancellation rule as adding: a pending add or remove is dropped in favour of this
        // request.
        RxUtils.disposeSilently(manageFavoritesDisposable);
        mTvHandler.removeFavoriteChannel(selectedChannel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        manageFavoritesDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        // Same sequence as adding, with the flag cleared and the removal message.
                        selectedChannel.setFavorite(false);
                        updateFavoriteIcon(addRemoveButton);
                        updateFavoriteButton(addRemoveButton);
                        showNotification("NOTIFICATION_CURRENT_CHANNEL_REMOVED_FROM_FAVORITES", selectedChannel.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Error remove channel from favorite", e);
                        showNotification("NOTIFICATION_FAILED_TO_REMOVE_CURRENT_CHANNEL", selectedChannel.getName());
                    }
                });
    }

    /**
     * Show a notification about the favorite channel action.
     *
     * @param state translations key.
     */
    private void showNotification(String state, String channelName) {
        // Every %CHANNEL_NAME% in the translated text is replaced with the channel name; a
        // translation without it shows no name.
        navigator.showNotification(new Notification.Builder()
                .title(translator.get(state).replace("%CHANNEL_NAME%", channelName))
                .iconId(R.drawable.add_remove_fav_icon)
                .build());
    }

    private void updateFavoriteButton(Button addRemoveButton) {
        // The favorite state is read once here and captured by the listener, so after a change
        // this method must be called again, as the favorite callbacks do.
        final boolean isFavorite = channelIsFavorite();
        addRemoveButton.setOnFocusChangeListener((view, isFocused) -> {
            addRemoveButton.setTextColor(
                    UiUtils.createButtonBrandingColorStateList(layoutConfig));

            // A focused button gets the dark icon and an unfocused one the light icon; the text
            // color list is set again on each focus change.
            if (addRemoveButton.hasFocus()) {
                if (isFavorite) {
                    addRemoveButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(addRemoveButton.getContext(), R.drawable.ico_remove_from_fav_dark), null, null, null);
                } else {
                    addRemoveButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(addRemoveButton.getContext(), R.drawable.ico_add_to_fav_dark), null, null, null);
                }
            } else {
                if (isFavorite) {
                    addRemoveButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(addRemoveButton.getContext(), R.drawable.ico_remove_from_fav_light), null, null, null);
                } else {
                    addRemoveButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(addRemoveButton.getContext(), R.drawable.ico_add_to_fav_light), null, null, null);
                }
            }
        });
    }

    /**
     * Sets the dark variant, the one the focus listener uses for a focused button.
     */
    private void updateFavoriteIcon(Button addRemoveButton) {
        if (channelIsFavorite()) {
            addRemoveButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(addRemoveButton.getContext(), R.drawable.ico_remove_from_fav_dark), null, null, null);
        } else {
            addRemoveButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(addRemoveButton.getContext(), R.drawable.ico_add_to_fav_dark), null, null, null);
        }
    }

    /**
     * Sets the light variant, the one the focus listener uses for an unfocused button.
     */
    private void initFavoriteIcon(Button addRemoveButton) {
        if (channelIsFavorite()) {
            addRemoveButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(addRemoveButton.getContext(), R.drawable.ico_remove_from_fav_light), null, null, null);
        } else {
            addRemoveButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(addRemoveButton.getContext(), R.drawable.ico_add_to_fav_light), null, null, null);
        }
    }
}
