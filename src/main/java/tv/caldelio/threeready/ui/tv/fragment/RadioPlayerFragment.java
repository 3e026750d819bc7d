package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.RestartMode;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.view.LivePlayerPlaybackControlView;

/**
 * UI part of the radio player on TV.
 *
 */
public class RadioPlayerFragment extends BroadcastPlayerFragment {

    @BindView(R.id.player_logo_big)
    ImageView mBigLogoView;
    @BindView(R.id.player_seek_bar)
    LivePlayerPlaybackControlView mLivePlayerSeekBar;

    // Channel id of the live channel to display.
    private String mChannelId;

    // Boolean value to determine whether the displayed channel belongs to user's favorite.
    private boolean mChannelIsFavorite;

    /**
     * @param channelId          : Id of the channel to live play.
     * @param channelIsFavorite : True if channel is added to favorites
     * @return A new instance of fragment RadioPlayerFragment.
     */
    public static RadioPlayerFragment newInstance(String channelId, boolean channelIsFavorite) {
        Bundle args = new Bundle();
        // No broadcast argument is stored: radio always plays the channel itself.
        args.putString("EXTRA_CHANNEL_ID", channelId);
        args.putBoolean("EXTRA_CHANNEL_IS_FAVORITE", channelIsFavorite);

        RadioPlayerFragment fragment = new RadioPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initializeFragment() {
        if(getArguments() != null) {
            mChannelId = getArguments().getString("EXTRA_CHANNEL_ID");
            mChannelIsFavorite = getArguments().getBoolean("EXTRA_CHANNEL_IS_FAVORITE");
        }
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();
        jumpToLive.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        // Radio hides the EPG button as well as jump-to-live and record.
        epgButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.radio_player;
    }

    @Override
    protected void startPlayback(PlaybackEventAction playbackEvent, boolean liveReplayEnabled, boolean isForced) {
        // Only isForced matters here; playbackEvent and liveReplayEnabled are ignored.
        RestartMode restartMode = isForced ? RestartMode.Forced : RestartMode.LiveChannel;
        playbackDetailsManager.startRadio(mChannelId, mChannelIsFavorite, restartMode);
    }

    @Override
    protected void onPlaybackChanged() {
        // Same rules as the live player: our playback refreshes the seek bar, other live-type
        // playback refreshes the UI only under the overlay, and anything else always switches the
        // UI.
        if(isForActivePlayback()) {
            updateSeekBar();
        } else if (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_PLAYER
                || playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER
                || playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.RADIO_PLAYER) {
            if(navigator.isContentOverlayDisplayed()) {
                // if playback is different but still live, update player
                navigator.showPlayerUI();
            }
        } else {
            // player is no longer live player, close
            navigator.showPlayerUI();
        }
    }

    public String getChannelId() {
        return mChannelId;
    }

    @Override
    public Broadcast getPlaybackData() {
        // Radio reads the live player data, not the player broadcast data.
        return playbackDetailsManager.getLivePlayerData();
    }

    @Override
    protected boolean isForActivePlayback() {
        // This fragment's playback only when the radio player has data for this same channel.
        // mChannelId must be set from the arguments.
        return playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.RADIO_PLAYER
            && playbackDetailsManager.getLivePlayerData() != null && mChannelId.equals(playbackDetailsManager.getChannelId());
    }

    @Override
    protected void updateMoreInfoButton() {
        // No more info on radio mode
        playerMoreInfoButton.setVisibility(View.GONE);
    }

    @Override
    protected void updateStartOverButton(long playbackPosition) {
        // No start over for radio mode
        startOverButton.setVisibility(View.GONE);
    }

    @Override
    protected void updateSeekBar() {
        // Without data the seek bar is left unchanged. Focus here depends on canSeek, not
        // canPause.
        if (getPlaybackData() != null) {
            mLivePlayerSeekBar.setTimes(getPlaybackData().getStart(), getPlaybackData().getEnd());
            mLivePlayerSeekBar.setFocusable(playbackDetailsManager.canSeek());
        }
    }

    @Override
    protected void updateProviderLogo(Broadcast broadcast) {
        // With a video track the provider logo is shown. Audio-only playback loads the large logo
        // of the broadcast's channel instead.
        if (playbackDetailsManager.getExclusiveDetails().getCurrentVideoTrack() != null ) {
            // Display provider logo if there is video
            super.updateProviderLogo(broadcast);
        } else {
            // Display large station logo if no video
            TvChannelReference channel = new TvChannelReference(broadcast.getChannelId());
            Glide.with(getActivity())
                    .load(channel)
                    .into(mBigLogoView);
        }
    }
}
