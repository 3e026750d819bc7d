/*
 * Plays a stored recording on the broadcast player screen. The recording is read from the
 * arguments, and the record, jump-to-live and EPG controls and the replay icon are hidden.
 * Playback starts through the playback details manager with that recording. While this fragment
 * matches the active recording player, its recording is refreshed from the manager. For recordings
 * still in progress, the seek bar and duration use the recording's own start and end times instead
 * of the base class values.
 */
package tv.caldelio.threeready.ui.pvr.fragment;

import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import butterknife.BindView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.fragment.BroadcastPlayerFragment;
import tv.caldelio.threeready.ui.tv.view.RecordingPlayerPlaybackControlView;

/**
 * Fragment to handle playback of recordings.
 */
public class RecordingPlayerFragment extends BroadcastPlayerFragment {

    private static final String EXTRA_RECORDING = "EXTRA_RECORDING";

    @BindView(R.id.player_seek_bar)
    RecordingPlayerPlaybackControlView mRecordingPlayerSeekBar;

    private Recording recording;

    /**
     * The recording travels as a Serializable argument, which initializeFragment reads back.
     */
    public static RecordingPlayerFragment newInstance(Recording recording) {

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_RECORDING, recording);
        RecordingPlayerFragment playerFragment = new RecordingPlayerFragment();
        playerFragment.setArguments(args);
        return playerFragment;
    }

    @Override
    protected void initializeFragment() {
        recording = (Recording) getArguments().getSerializable(EXTRA_RECORDING);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recording_player;
    }

    @Override
    protected void updateRecordingStatus(Broadcast broadcast) {
        super.updateRecordingStatus(broadcast);
        // Runs after the base update, so the record button stays hidden even if the base class
        // shows it.
        recordButton.setVisibility(View.GONE);
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();
        jumpToLive.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        epgButton.setVisibility(View.GONE);
    }

    @Override
    protected void updateJumpToLiveButton() {
        // Always hidden; the base logic is not consulted.
        jumpToLive.setVisibility(View.GONE);
    }

    @Override
    protected void updateReplayIndicator(Broadcast broadcast) {
        // Hide the "R" replay icon.
        broadcastOrderedIconsContainer.hideReplay();
    }

    /**
     * Left empty on purpose, so the base class's recording button update is switched off.
     */
    @Override
    protected void updateRecordingButton(RecordingStatus recordingStatus) {
        // Not supported for recording player.
    }

    @Override
    protected void updateSubtitle(Broadcast currentBroadcast) {
        StringBuilder builder = new StringBuilder();

        String startingSeparator = "";
        // Episode information wins. Only when the broadcast has no episode title, season number or
        // episode number is the year, genres and duration line built instead.
        if (!TextUtils.isEmpty(currentBroadcast.getEpisodeTitle())
                || currentBroadcast.hasSeasonNumber()
                || currentBroadcast.hasEpisodeNumber()) {
            String titleWithEpisode = currentBroadcast.getEpisodeTitleWithSeasonEpisode(
                    translator, "");
            builder.append(titleWithEpisode);
        } else {
            // Release year
            String releaseYear = recording.getReleaseYear();
            if (!TextUtils.isEmpty(releaseYear)) {
                builder.append(releaseYear);
                // A separator is added only once some text comes before it, so the line never
                // starts with a gap. Example: no year, genres "Drama" and some duration give
                // "Drama", three spaces, then the duration.
                startingSeparator = "   ";
            }

            // Genres
            String genres = TextUtils.join(", ", currentBroadcast
                    .getGenres()
                    .stream()
                    .limit(3)
                    .toArray());
            // Only the first three genres are joined. An empty genre list gives an empty string,
            // and then no separator is added.
            if (!TextUtils.isEmpty(genres)) {
                builder.append(startingSeparator).append(genres);
                startingSeparator = "   ";
            }

            // Duration
            long length = recording.getRecordingEnd() - recording.getRecordingStart();
            // The duration is the recording's own end minus start, not the broadcast's.
            String sDuration = LocaleTimeUtils.getDuration(length, translator);
            if (!TextUtils.isEmpty(sDuration)) {
                builder.append(startingSeparator).append(sDuration);
            }
        }

        // Update title text.
        String subtitle = builder.toString();
        SpannableString spannable = new SpannableString(subtitle);

        // Update each separator.
        int start = -1;
        // The middle character of each three-space run is coloured, and start + 1 moves the search
        // past the current match. Example: in "A   B" the match is at 1, so index 2 gets the span.
        // Three-space runs inside the episode line are coloured too.
        while ((start = subtitle.indexOf("   ", start + 1)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(
                    Components.get(LayoutConfig.class).getPlaceholderTransparentFontColor()),
                    start + 1, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The whole text uses the same placeholder colour as the separator spans.
        programDetailsView.setTextColor(
                Components.get(LayoutConfig.class).getPlaceholderTransparentFontColor());
        programDetailsView.setText(spannable);
    }

    @Override
    protected void startPlayback(PlaybackEventAction playbackEventAction, boolean resumeAllowed, boolean toBeginning) {
        // Always starts this fragment's own recording, whatever the manager is playing.
        playbackDetailsManager.startRecording(playbackEventAction, recording, resumeAllowed, toBeginning);
    }

    @Override
    public Broadcast getPlaybackData() {
        // The cached recording is replaced by the manager's copy only when this fragment is the
        // active player; otherwise the argument copy is returned.
        if (isForActivePlayback()) {
            recording = playbackDetailsManager.getRecordingPlayerData();
        }
        return recording;
    }

    @Override
    protected boolean isForActivePlayback() {
        // Check if this is active player.
        BaseContentItem playerRecording = playbackDetailsManager.getRecordingPlayerData();
        // Active only when the manager is in recording player mode and its recording has the same
        // id as this fragment's; a null on either side means not active.
        return playerRecording != null
                && recording != null
                && playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.RECORDING_PLAYER
                && recording.getId().equals(playerRecording.getId());
    }

    @Override
    protected void updateSeekBar() {
        Recording playerRecording = playbackDetailsManager.getRecordingPlayerData();
        // Recordings still in progress get the recording's start and end as seek bar bounds; all
        // others use the base seek bar logic.
        if (playerRecording != null && playerRecording.isLiveRecording()) {
            mRecordingPlayerSeekBar.setTimes(playerRecording.getRecordingStart(),
                    playerRecording.getRecordingEnd());
        } else {
            super.updateSeekBar();
        }
    }

    @Override
    protected long getDurationFromDetails() {
        Recording playerRecording = playbackDetailsManager.getRecordingPlayerData();
        // Sets the seek bar times before returning end minus start. Example: start 1000 and end
        // 4600 give 3600.
        if (playerRecording != null && playerRecording.isLiveRecording()) {
            mRecordingPlayerSeekBar.setTimes(playerRecording.getRecordingStart(),
                    playerRecording.getRecordingEnd());
            return playerRecording.getRecordingEnd() - playerRecording.getRecordingStart();
        }
        return super.getDurationFromDetails();
    }
}
