/*
 * Fullscreen live player UI for a single channel. newInstance stores the channel id, favourite
 * flag and optional replay broadcast as arguments, and initializeFragment reads them back.
 * startPlayback picks between replaying the current broadcast, replaying the given broadcast, or
 * starting the channel through PlaybackDetailsManager. onPlaybackChanged checks whether the
 * manager still plays this channel as live or live replay and updates the seek bar, or otherwise
 * lets the navigator show the player UI. Subtitles wait for full broadcast details loaded in the
 * background, and in live replay the seek bar and time values take the broadcast paddings into
 * account.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.view.LivePlayerPlaybackControlView;

/**
 * UI part of the fullscreen live  player.
 *
 */
public class LivePlayerFragment extends BroadcastPlayerFragment {
    /**
     * Tag for the log line written when broadcast details fail to load.
     */
    static final String TAG = LogTag.makeTag(LivePlayerFragment.class);

    /**
     * Seek bar whose bounds and progress updateSeekBar sets from the playing broadcast.
     */
    @BindView(R.id.player_seek_bar)
    LivePlayerPlaybackControlView livePlayerSeekBar;

    // Channel id of the live channel to display.
    private String channelId;

    // Boolean value to determine whether the displayed channel belongs to user's favorite.
    private boolean channelIsFavorite;

    // Broadcast to replay instead of starting the live channel.
    private Broadcast liveReplayBroadcast;

    // Subscription for loading the broadcast details.
    private Disposable broadcastDetailsDisposable = Disposables.empty();

    /**
     * @param channelId:          Id of the channel to live play.
     * @param channelIsFavorite : True if channel is added to favorites
     * @return A new instance of fragment LiveFragment.
     */
    public static LivePlayerFragment newInstance(String channelId, boolean channelIsFavorite) {
        // A null replay broadcast means startPlayback starts the channel unless live replay is
        // requested.
        return newInstance(channelId, channelIsFavorite, null);
    }

    /**
     * @param channelId:          Id of the channel to live play.
     * @param channelIsFavorite : True if channel is added to favorites
     * @param replayBroadcast   : Broadcast to replay, or null to start the live channel
     * @return A new instance of fragment LiveFragment.
     */
    public static LivePlayerFragment newInstance(String channelId, boolean channelIsFavorite,
                                                 Broadcast replayBroadcast) {
        // These keys must match the ones initializeFragment reads back.
        Bundle args = new Bundle();
        args.putString("EXTRA_CHANNEL_ID", channelId);
        args.putBoolean("EXTRA_CHANNEL_IS_FAVORITE", channelIsFavorite);
        // A null broadcast is stored as well and is read back as null.
        args.putSerializable("EXTRA_BROADCAST", replayBroadcast);

        LivePlayerFragment fragment = new LivePlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initializeFragment() {
        // Without arguments the channel id, favourite flag and replay broadcast keep their
        // defaults.
        if(getArguments() != null) {
            channelId = getArguments().getString("EXTRA_CHANNEL_ID");
            channelIsFavorite = getArguments().getBoolean("EXTRA_CHANNEL_IS_FAVORITE");
            liveReplayBroadcast = (Broadcast) getArguments().getSerializable("EXTRA_BROADCAST");
        }
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();
        // The base call runs first so that this hide is not overwritten by its defaults.
        jumpToLive.setVisibility(View.GONE);
    }

    @Override
    protected void updateRecordingButton(RecordingStatus recordingStatus) {
        // The record button stays hidden whatever the recording status is.
        recordButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_player;
    }

    @Override
    protected void startPlayback(PlaybackEventAction playbackEvent, boolean isLiveReplayEnabled, boolean isForced) {
        // The live replay flag has priority over a stored replay broadcast, and the plain channel
        // start is used only when neither applies.
        if (isLiveReplayEnabled) {
            addRemoveButton.setVisibility(View.GONE);
            // Replays the broadcast the manager currently holds as player broadcast data.
            playbackDetailsManager.startLiveReplay(playbackEvent, getPlaybackData(), isForced,true);
        } else if (liveReplayBroadcast != null) {
            playbackDetailsManager.startLiveReplay(playbackEvent, liveReplayBroadcast, isForced,false);
        } else {
            // Starts the channel live, passing on the favourite flag.
            playbackDetailsManager.startChannel(playbackEvent, channelId, channelIsFavorite, isForced);
        }
    }

    @Override
    protected void onPlaybackChanged() {
        // The jump-to-live button is refreshed on every playback change, before the branches
        // below.
        updateJumpToLiveButton();

        // Active playback means this channel in live or live replay mode; only then is the seek
        // bar updated.
        if (isForActivePlayback()) {
            updateSeekBar();
        } else if (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_PLAYER
                || playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER
                || playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.RADIO_PLAYER) {
            // Another live, live replay or radio playback reshows the player UI only while the
            // content overlay is displayed; any other player type always reshows it.
            if(navigator.isContentOverlayDisplayed()) {
                // if playback is different but still live, update player
                navigator.showPlayerUI();
            }
        } else {
            // player is no longer live player, close
            navigator.showPlayerUI();
        }
    }

    @Override
    protected void onJumpToLiveClicked() {
        // Passing false for live replay makes startPlayback restart the given replay broadcast if
        // there is one, or else the channel, in both cases forced.
        startPlayback(PlaybackEventAction.JUMP_LIVE, false, true);
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public Broadcast getPlaybackData() {
        // Reads the manager's player broadcast data, which in live replay is the broadcast being
        // replayed.
        return playbackDetailsManager.getPlayerBroadcastData();
    }

    @Override
    protected boolean isForActivePlayback() {
        // Radio playback never counts here, and the manager must hold live or broadcast data for
        // this same channel id.
        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();

        return (playerType == PlaybackDetailsManager.PlayerType.LIVE_PLAYER
                || playerType == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER)
                && (playbackDetailsManager.getLivePlayerData() != null || playbackDetailsManager.getPlayerBroadcastData() != null)
                && channelId.equals(playbackDetailsManager.getChannelId());
    }

    @Override
    protected void updateSeekBar() {
        Broadcast broadcast = getPlaybackData();

        // Without a real broadcast the seek bar keeps its previous times and only loses
        // focusability.
        if(broadcast == null || broadcast instanceof DummyBroadcast) {
            livePlayerSeekBar.setFocusable(false);
            return;
        }

        // In live replay the bounds are widened by the paddings: a 20:00 to 21:00 broadcast with 5
        // minutes pre-padding and 10 minutes post-padding spans 19:55 to 21:10. No progress is set
        // here.
        if (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER) {
            // display the broadcast including its paddings
            livePlayerSeekBar.setTimes(broadcast.getStart() - broadcast.getPrePadding(), broadcast.getEnd() + broadcast.getPostPadding());
        } else {
            livePlayerSeekBar.setTimes(broadcast.getStart(), broadcast.getEnd());
            // Live progress is the time since the broadcast start: 30 minutes after the start,
            // both progress values become 1,800,000 ms.
            long watchedDuration = System.currentTimeMillis() - broadcast.getStart();
            livePlayerSeekBar.setSecondaryProgress(watchedDuration);
            livePlayerSeekBar.setPrimaryProgress(watchedDuration);
        }
        // The seek bar can take focus only when the manager allows pausing.
        livePlayerSeekBar.setFocusable(playbackDetailsManager.canPause());
    }

    @Override
    protected void updateSubtitle(Broadcast broadcast) {
        // Load the complete broadcast details before updating the subtitle.
        if (broadcast instanceof CompleteBroadcast || broadcast instanceof DummyBroadcast) {
            // Complete and dummy broadcasts already carry what the subtitle needs.
            super.updateSubtitle(broadcast);
        } else {
            // Disposing the previous request keeps a late result for an older broadcast from
            // overwriting the subtitle.
            RxUtils.disposeSilently(broadcastDetailsDisposable);
            // Full details are loaded by program id and delivered on the main thread; on error the
            // subtitle is left unchanged and the failure is only logged at debug level.
            broadcastDetailsDisposable = tvHandler.getBroadcastDetails(broadcast.getProgramId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            fullBroadcast -> super.updateSubtitle(fullBroadcast),
                            throwable -> Log.d(TAG, "Failed to get broadcast details for id " +
                                    "[" + broadcast.getId() + "]" + throwable));
        }
    }

    @Override
    protected void displayNoDataAvailableInfo() {
        // The message appears only when the live data is a DummyBroadcast; real broadcasts leave
        // the view untouched.
        Broadcast liveData = playbackDetailsManager.getLivePlayerData();
        if(!(liveData instanceof DummyBroadcast)) {
            return;
        }

        programDetailsView.setText(translator.get("EMPTY_CONTENT_PAGES_GLOBAL"));
        // New wrap-content parameters replace the view's previous ones, with a top margin of 69
        // pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(0, 69, params.rightMargin, 0);
        programDetailsView.setLayoutParams(params);
    }

    @Override
    protected long calculateElapsedTime(long elapsedTime) {
        // In live replay the elapsed time is measured from the broadcast start and capped at its
        // duration. With 300,000 ms pre-padding, an input of 420,000 gives 120,000, and an input
        // of 4,000,000 for a 3,600,000 ms broadcast gives 3,600,000.
        if(playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER) {
            Broadcast broadcast = getPlaybackData();
            if(broadcast != null) {
                long broadcastDuration = broadcast.getEnd() - broadcast.getStart();
                return Math.min(elapsedTime - broadcast.getPrePadding(), broadcastDuration);
            }
        }
        super.calculateElapsedTime(elapsedTime);
        // Outside live replay, or without broadcast data, the input is returned unchanged.
        return elapsedTime;
    }

    @Override
    protected long calculateRemainingTime(long remainingTime) {
        // In live replay the pre-padding is subtracted and floored at zero, then the duration is
        // subtracted. For example, 4,000,000 ms in, 300,000 pre-padding and a 3,600,000 duration
        // give 3,700,000 - 3,600,000 = 100,000.
        if(playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER) {
            Broadcast broadcast = getPlaybackData();
            if(broadcast != null) {
                long broadcastDuration = broadcast.getEnd() - broadcast.getStart();
                return Math.max(remainingTime - broadcast.getPrePadding(), 0) - broadcastDuration;
            }
        }
        // Other player types use the base calculation.
        return super.calculateRemainingTime(remainingTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending details request so its callback does not touch views that are gone.
        RxUtils.disposeSilently(broadcastDetailsDisposable);
    }
}
