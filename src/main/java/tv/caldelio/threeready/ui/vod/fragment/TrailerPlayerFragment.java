/*
 * Plays a trailer for a VOD item by reusing the VOD player screen with trailer-specific behaviour.
 * The item passes through the fragment arguments and is read back in initializeFragment. It then
 * goes to the playback manager's trailer start call, and the active-playback check compares
 * against the manager's trailer data. Binge watching is off and the subtitle has no duration.
 */
package tv.caldelio.threeready.ui.vod.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.generic.notification.Notification;

public class TrailerPlayerFragment extends VodPlayerFragment {

    private static final String EXTRA_TRAILER_VOD = "EXTRA_TRAILER_VOD";

    private Notification mAgeRestrictionNotification;

    public static TrailerPlayerFragment newInstance(VodItem vod) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_TRAILER_VOD, vod);
        TrailerPlayerFragment trailerPlayerFragment = new TrailerPlayerFragment();
        trailerPlayerFragment.setArguments(args);
        return trailerPlayerFragment;
    }

    @Override
    protected void initializeFragment() {
        // Replaces the parent without calling it, so no variant is read (newInstance stores none)
        // and the binge threshold is never computed.
        mVod = (VodItem) getArguments().getSerializable(EXTRA_TRAILER_VOD);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAgeRestrictionNotification != null) {
            mAgeRestrictionNotification.hideNotification();
        }
    }

    @Override
    protected boolean isForActivePlayback() {
        BaseContentItem trailerPlayerData = playbackDetailsManager.getTrailerPlayerData();

        // True only when the manager is in trailer mode and its trailer data has this item's id;
        // the null checks come first so getId is never called on a missing object.
        return trailerPlayerData != null &&
                mVod != null &&
                playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.TRAILER_PLAYER &&
                mVod.getId().equals( trailerPlayerData.getId());
    }

    @Override
    protected void updateMoreInfoButton() {
        playerMoreInfoButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void startPlayback(PlaybackEventAction eventAction, boolean fromStart, boolean trailerPlayback) {
        // Only the item and the trailer flag reach the manager; eventAction and fromStart are
        // ignored.
        playbackDetailsManager.startTrailer(mVod, trailerPlayback);
    }

    @Override
    protected void updateSubtitle(VodItem vod) {

        // Same as the movie subtitle without the duration, e.g. genres [Drama, Comedy, War] and
        // year 2019 give "Drama, Comedy • 2019".
        StringBuilder programDetails = new StringBuilder();

        if (vod.getGenres().size() > 1) {
            programDetails.append(vod.getGenres().get(0)).append(", ").append(vod.getGenres().get(1));
        } else if (vod.getGenres().size() > 0) {
            programDetails.append(vod.getGenres().get(0));
        }

        String releaseYear = vod.getReleaseYear();
        if (!TextUtils.isEmpty(releaseYear)) {
            programDetails.append(" • ").append(releaseYear);
        }

        mProgramDetailsView.setText(programDetails.toString());
    }

    @Override
    protected boolean bingeWatchingEnabled() {
        return false;
    }
}
