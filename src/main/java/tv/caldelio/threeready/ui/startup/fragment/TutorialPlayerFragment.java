/*
 * Plays a tutorial video as a startup step. newInstance stores the player data in the arguments,
 * onCreate reads it back, and startPlayback hands it to the playback manager. The seek bar is
 * refreshed only while that manager's active player is the tutorial player and its data equals
 * this fragment's. When progress reaches the duration, the fragment opens the privacy settings
 * more-info screen with its step callback.
 */
package tv.caldelio.threeready.ui.startup.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.TutorialPlayerData;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.fragment.BasePlayerFragment;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.PlaybackControlView;

public class TutorialPlayerFragment extends BasePlayerFragment {

    private static final String TAG = TutorialPlayerFragment.class.getCanonicalName();

    private TutorialPlayerData mTutorialPlayerData;

    @BindView(R2.id.player_seek_bar)
    protected PlaybackControlView mPlaybackControlView;
    @BindView(R2.id.player_played_time)
    protected FontTextView mPlayedTimeView;
    @BindView(R2.id.player_left_time)
    protected FontTextView mLeftTimeView;

    private StepCallback mStepCallback;

    public static TutorialPlayerFragment newInstance(TutorialPlayerData playerData) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreate, and the data must be Serializable to be
        // stored this way.
        args.putSerializable("EXTRA_TRAILER_PLAYER_DATA", playerData);

        TutorialPlayerFragment tutorialPlayerFragment = new TutorialPlayerFragment();
        tutorialPlayerFragment.setArguments(args);
        return tutorialPlayerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Arguments exist only if the fragment was made through newInstance; other construction
        // leaves them null here.
        mTutorialPlayerData = (TutorialPlayerData) getArguments().getSerializable("EXTRA_TRAILER_PLAYER_DATA");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isForActivePlayback()) {
            updateSeekBar();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tutorial_player;
    }

    @Override
    protected void startPlayback(PlaybackEventAction reason, boolean force, boolean fullscreen) {
        // The reason, force and fullscreen flags are ignored; playback always starts from this
        // fragment's data.
        playbackDetailsManager.startTutorial(mTutorialPlayerData);
    }

    @Override
    public void onPlayerDataUpdate() {
        if (isForActivePlayback()) {
            updateSeekBar();
        }
    }

    @Override
    protected boolean isForActivePlayback() {
        TutorialPlayerData playerData = playbackDetailsManager.getTutorialPlayerData();
        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();
        // Relies on onCreate having set the data. If another tutorial is playing, this fragment
        // does not update its seek bar.
        return playerType == PlaybackDetailsManager.PlayerType.TUTORIAL_PLAYER && mTutorialPlayerData.equals(playerData);
    }

    /**
     * The tutorial screen has no buttons, audio or subtitle menu, or no-data notice, so this hook
     * and the next three do nothing.
     */
    @Override
    protected void clearPlayerButtonStates() {
    }

    @Override
    protected void updateAudioSubtitleButton(boolean enabled) {
    }

    @Override
    protected void displayNoDataAvailableInfo() {
    }

    @Override
    public void onTrackingTouch() {
    }

    @Override
    public void onProgressCompleted() {
        super.onProgressCompleted();
        // The progress > 0 check stops progress 0 against an unknown duration 0 from counting as
        // finished, since 0 >= 0 would pass.
        if (mPlaybackControlView.getProgress() > 0 && mPlaybackControlView.getProgress() >= mPlaybackControlView.getDuration()) {
            Log.d(TAG, "Playback done, returning to info fragment.");
            // If no callback was set, finishing playback leaves the user on this screen.
            if (mStepCallback != null) {
                navigator.showPrivacySettingsMoreInfoFragment(mStepCallback);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the tutorial when the view goes away, so playback does not outlive the screen.
        playbackDetailsManager.stop();
    }

    public void setStepCallback(StepCallback stepCallback) {
        this.mStepCallback = stepCallback;
    }
}
