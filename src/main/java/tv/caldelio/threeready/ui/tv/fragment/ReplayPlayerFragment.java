/*
 * Plays one broadcast as a replay. newInstance packs the broadcast and the channel's favorite flag
 * into the fragment arguments, initializeFragment reads them back, and startPlayback passes both
 * to playbackDetailsManager.startReplay. The seek bar spans the broadcast plus its pre- and
 * post-padding. Elapsed and remaining times are clamped against the broadcast's own duration. The
 * record and add/remove buttons are hidden for this player.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.view.ReplayPlayerPlaybackControlView;

public class ReplayPlayerFragment extends BroadcastPlayerFragment {
    private static final String TAG = LogTag.makeTag(ReplayPlayerFragment.class);

    /**
     * The broadcast to start the playback with.
     */
    private Broadcast mBroadcast;

    /**
     * The channel of the broadcast is favorite by the user?
     */
    private boolean isFavorite;

    @BindView(R.id.player_seek_bar)
    ReplayPlayerPlaybackControlView replayPlayerSeekBar;

    /**
     * The argument keys written here must match the ones read in initializeFragment, or the
     * fragment starts with a null broadcast.
     */
    public static ReplayPlayerFragment newInstance(Broadcast broadcast, boolean isFavorite) {
        Bundle args = new Bundle();
        args.putSerializable("tv.3ss.extra.REPLAY_BROADCAST", broadcast);
        args.putBoolean("tv.3ss.extra.CHANNEL_IS_FAVORITE", isFavorite);

        ReplayPlayerFragment fragment = new ReplayPlayerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initializeFragment() {
        // Relies on the fragment having been created through newInstance; otherwise getArguments
        // has nothing to read.
        isFavorite = getArguments().getBoolean("tv.3ss.extra.CHANNEL_IS_FAVORITE");
        mBroadcast = (Broadcast) getArguments().getSerializable("tv.3ss.extra.REPLAY_BROADCAST");
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();

        // Runs after the base has set its own visibility, so these two buttons stay hidden
        // whatever the base decided.
        recordButton.setVisibility(View.GONE);
        addRemoveButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.replay_player;
    }

    @Override
    protected void startPlayback(PlaybackEventAction action, boolean resumePlayBack, boolean random) {
        playbackDetailsManager.startReplay(action, mBroadcast, resumePlayBack, random, isFavorite);
    }

    @Override
    public Broadcast getPlaybackData() {
        return mBroadcast;
    }

    /**
     * Left empty, so recording status updates change nothing on this player.
     */
    @Override
    protected void updateRecordingButton(RecordingStatus status) {

    }

    @Override
    protected boolean isForActivePlayback() {
        BaseContentItem playerData = playbackDetailsManager.getReplayPlayerData();

        // True only when the manager's current player is the replay player and its data has the
        // same id as this fragment's broadcast; the null checks come first so getId is never
        // called on null.
        return playerData != null
                && mBroadcast != null
                && playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.REPLAY_PLAYER
                && playerData.getId().equals(mBroadcast.getId());
    }

    @Override
    protected void updateSeekBar() {
        Broadcast playbackData = getPlaybackData();
        if (playbackData != null) {
            // The bar spans from start minus pre-padding to end plus post-padding. For example,
            // start 1000, pre-padding 60, end 4600 and post-padding 120 give a range of 940 to
            // 4720.
            replayPlayerSeekBar.setTimes(playbackData.getStart() - playbackData.getPrePadding(),
                    playbackData.getEnd() + playbackData.getPostPadding());
            replayPlayerSeekBar.setFocusable(playbackDetailsManager.canSeek());
        }
    }

    @Override
    protected long calculateElapsedTime(long presentTime) {
        Broadcast playbackData = getPlaybackData();
        long broadcastDuration = playbackData.getEnd() - playbackData.getStart();
        // Removes the pre-padding and caps the result at the broadcast length. With start 0, end
        // 3600 and pre-padding 300, a presentTime of 1000 gives 700, and a presentTime of 4500
        // gives min(4200, 3600) = 3600.
        return Math.min(presentTime - playbackData.getPrePadding(), broadcastDuration);
    }

    @Override
    protected long calculateRemainingTime(long presentTime){
        Broadcast playbackData = getPlaybackData();
        long broadcastDuration = playbackData.getEnd() - playbackData.getStart();
        // Floors the position at 0 and then subtracts the duration, so the result is zero or
        // negative while inside the broadcast. With pre-padding 300 and duration 3600, a
        // presentTime of 1000 gives 700 - 3600 = -2900.
        return Math.max(presentTime - playbackData.getPrePadding(), 0) - broadcastDuration;
    }

    @Override
    protected void onStartOverClicked() {
        super.onStartOverClicked();
        // The base handles the restart first; the progress bar is then reset to the beginning.
        playbackControlView.setPrimaryProgress(0);
    }

}
