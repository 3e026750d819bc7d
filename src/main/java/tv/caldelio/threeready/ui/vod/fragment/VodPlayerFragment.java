/*
 * Plays one VOD movie or episode, fills its title and a genre, year and duration subtitle, and
 * offers binge watching near the end. initializeFragment reads the arguments set by newInstance
 * and computes a remaining-seconds threshold. Each progress update compares the time left with
 * that threshold. Once per entry into that window, it either opens the movie binge screen or
 * fetches the next episode or recommendations asynchronously. Subclasses can switch binge watching
 * off through bingeWatchingEnabled and can change how playback starts.
 */
package tv.caldelio.threeready.ui.vod.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.android.gms.common.util.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.details.fragment.VodSeriesDetailsFragment;
import tv.caldelio.threeready.ui.generic.fragment.ContentPlayerFragment;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class VodPlayerFragment extends ContentPlayerFragment<VodItem> {
    private static final String TAG = LogTag.makeTag(VodSeriesDetailsFragment.class);

    private static final String EXTRA_VOD = "EXTRA_VOD";
    private static final String EXTRA_VOD_VARIANT = "EXTRA_VOD_VARIANT";

    /**
     * Both settings are read from the app config once, when the class is initialised, so later
     * config changes are not seen here.
     */
    private static final long DEFAULT_BINGE_ACTIVATION_TIME = Components.get(AppConfig.class).getPlayerSettings().getBingeWatchingDefaultActivationTime();
    private static final long BINGE_ACTIVATION_PERCENTAGE = Components.get(AppConfig.class).getPlayerSettings().getBingeWatchingActivationPercentage();

    @BindView(R2.id.player_detail_container)
    RelativeLayout mPlayerDetailContainer;

    @BindView(R2.id.player_program_details)
    protected FontTextView mProgramDetailsView;

    @BindView(R2.id.player_icons_container)
    protected VodOrderedIconsContainer vodOrderedIconsContainer;

    protected VodItem mVod;
    protected VodVariant mVodVariant;

    /**
     * Remaining time in seconds below which the binge watching UI is shown.
     */
    private long bingeActivationTime;
    /**
     * Flag to avoid multiple showing of binge watching.
     */
    private boolean reshowBingeWatchingDialog = true;

    private final VodHandler vodHandler = Components.get(VodHandler.class);
    /**
     * Holds the pending next-episode request; starting as an empty disposable lets loadNextEpisode
     * and onDestroy dispose it without a null check.
     */
    private Disposable nextEpisodeDisposable = Disposables.empty();

    public static VodPlayerFragment newInstance(VodVariant vodVariant, VodItem vod) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_VOD_VARIANT, vodVariant);
        args.putSerializable(EXTRA_VOD, vod);
        VodPlayerFragment vodPlayerFragment = new VodPlayerFragment();
        vodPlayerFragment.setArguments(args);
        return vodPlayerFragment;
    }

    @Override
    protected void initializeFragment() {
        mVod = (VodItem) getArguments().getSerializable(EXTRA_VOD);
        mVodVariant = (VodVariant) getArguments().getSerializable(EXTRA_VOD_VARIANT);
        // The threshold depends on mVod's duration, so it must be computed after mVod is read.
        if (bingeWatchingEnabled()) {
            initBingeActivationTime();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vod_player;
    }

    @Override
    public VodItem getPlaybackData() {
        return mVod;
    }

    @Override
    protected boolean isForActivePlayback() {
        BaseContentItem vodPlayerData = playbackDetailsManager.getVodPlayerData();

        // True only when the manager is in VOD mode and holds an item with this fragment's id; the
        // null checks come first so getId is never called on a missing object.
        return vodPlayerData != null &&
                mVod != null &&
                playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.VOD_PLAYER &&
                mVod.getId().equals( vodPlayerData.getId());
    }

    @Override
    protected void updateTitle(VodItem contentItem) {
        String title = contentItem.getTitle();

        // Episodes show the series name when one is set; otherwise the item's own title stays.
        if (contentItem.isEpisode() && !TextUtils.isEmpty(contentItem.getSeriesTitle())) {
            title = contentItem.getSeriesTitle();
        }

        titleView.setText(title);
    }

    @Override
    protected void updateSubtitle(VodItem vod) {

        if (vod.isEpisode()) {
            updateSubtitleForEpisode(vod);
        } else {
            updateSubtitleForMovie(vod);
        }

        // Applied after either branch so both subtitle kinds get the configured placeholder
        // colour.
        mProgramDetailsView.setTextColor(Components.get(LayoutConfig.class).getPlaceholderTransparentFontColor());
    }

    /**
     * The body is empty, so the parent's logo handling does not run for VOD items.
     */
    @Override
    protected void updateProviderLogo(VodItem vod) {
    }

    @Override
    public void onPrimaryProgressChanged(long position) {
        super.onPrimaryProgressChanged(position);

        // Checked on every update so subclasses that disable binge watching never reach
        // updateBinge.
        if (bingeWatchingEnabled()) {
            updateBinge(position);
        }
    }

    private void updateBinge(long position) {
        // Time left in whole seconds, truncated; e.g. a 600000 ms item at position 588500 ms
        // leaves 11500 ms, which becomes 11 s.
        long remaining = TimeUnit.MILLISECONDS.toSeconds(getDurationFromDetails() - position);
        // The window lies strictly between 3 s and the threshold; with a 30 s threshold, 11 s
        // qualifies but 3 s or less does not, so the last seconds never trigger the dialog.
        if ((remaining < bingeActivationTime) && (remaining > 3)) {
            // The flag opens the dialog once per entry into the window: it is cleared while inside
            // and set again only when an update lands outside, such as after seeking back.
            if (reshowBingeWatchingDialog) {
                // The threshold is recomputed from the current item and any seek in progress is
                // finished before the dialog opens.
                initBingeActivationTime();
                playbackControlView.finishSeekingFromOutside();
                // Movies open the binge screen directly by id; episodes first need a lookup of
                // what comes next.
                if (!mVod.isEpisode()) {
                    navigator.showMovieBingeWatching(mVod.getId());
                } else {
                    loadNextEpisode(mVod.getId(), mVod.getSeriesId());
                }
            }
            reshowBingeWatchingDialog = false;
        } else {
            reshowBingeWatchingDialog = true;
        }
    }

    private void updateSubtitleForEpisode(VodItem vod) {
        StringBuilder programDetails = new StringBuilder();

        // The episode label and title, joined by " - ", lead; " • " comes before each later part,
        // e.g. genres [Drama] and year 2021 give "<label> • Drama • 2021 • <duration>".
        programDetails.append(vod.getEpisodeTitleWithSeasonEpisode(translator, " - "));

        // Only the first two genres are shown; any further ones are dropped.
        if (vod.getGenres().size() > 1) {
            programDetails.append(" • ").append(vod.getGenres().get(0)).append(", ").append(vod.getGenres().get(1));
        } else if (vod.getGenres().size() > 0) {
            programDetails.append(" • ").append(vod.getGenres().get(0));
        }

        String releaseYear = vod.getReleaseYear();
        if (!TextUtils.isEmpty(releaseYear)) {
            programDetails.append(" • ").append(releaseYear);
        }

        programDetails.append(" • ").append(LocaleTimeUtils.getDuration(vod.getDuration(), translator));

        mProgramDetailsView.setText(programDetails.toString());
    }

    private void updateSubtitleForMovie(VodItem vod) {

        StringBuilder programDetails = new StringBuilder();

        // Like the episode form without the label, e.g. genres [Drama, Comedy, War] and year 2019
        // give "Drama, Comedy • 2019 • <duration>".
        if (vod.getGenres().size() > 1) {
            programDetails.append(vod.getGenres().get(0)).append(", ").append(vod.getGenres().get(1));
        } else if (vod.getGenres().size() > 0) {
            programDetails.append(vod.getGenres().get(0));
        }

        String releaseYear = vod.getReleaseYear();
        if (!TextUtils.isEmpty(releaseYear)) {
            programDetails.append(" • ").append(releaseYear);
        }

        programDetails.append(" • ").append(LocaleTimeUtils.getDuration(vod.getDuration(), translator));

        mProgramDetailsView.setText(programDetails.toString());
    }

    @Override
    protected void startPlayback(PlaybackEventAction eventAction, boolean fromStart, boolean trailerPlayback) {
        // eventAction is not forwarded; the variant, fromStart and the trailer flag go to the
        // manager.
        playbackDetailsManager.startVod(mVod, mVodVariant, fromStart, trailerPlayback);
    }

    @Override
    protected void onMoreInfoButtonClicked(VodItem vod) {
        if (vod.isEpisode()) {
            // Episodes open the series details with this episode passed along; movies open their
            // own details.
            navigator.showVodSeriesDetails(vod.getSeriesId(), vod);
        } else {
            navigator.showVodMovieDetails(vod);
        }
    }

    @Override
    protected void onStartOverClicked() {
        super.onStartOverClicked();

        // Progress is reset to zero and the threshold recomputed, so the binge window can be
        // reached again on the replay.
        playbackControlView.setPrimaryProgress(0);
        if (bingeWatchingEnabled()) {
            initBingeActivationTime();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending request stops its callback from reaching the navigator after the
        // fragment is destroyed.
        RxUtils.disposeSilently(nextEpisodeDisposable);
    }

    private void initBingeActivationTime() {
        // Binge-watching activation time.
        long bingeWatchingActivationTime = TimeUnit.MILLISECONDS.toSeconds(mVod.getDuration() * BINGE_ACTIVATION_PERCENTAGE / 100);
        // The threshold is the configured percentage of the duration in seconds, multiplied before
        // the integer division; e.g. at 5% a 600000 ms item gives 30000 ms, 30 s. If that does not
        // exceed the default, default plus 2 s is used, so with a default of 20 a 180000 ms item
        // (9 s) gets 22 s.
        if (bingeWatchingActivationTime > DEFAULT_BINGE_ACTIVATION_TIME) {
            bingeActivationTime = bingeWatchingActivationTime;
        } else {
            bingeActivationTime = DEFAULT_BINGE_ACTIVATION_TIME + 2;
        }
        // Logs the percentage-based value before the default is applied, so it can differ from the
        // stored threshold.
        Log.d(TAG, "Binge-watching activation time is " + bingeWatchingActivationTime
                + " seconds. (if this value is lass than 15 sec we will use 15 sec)");
    }

    private void loadNextEpisode(String vodId, String seriesId) {
        // Cancels any earlier lookup so only the latest result can open a dialog.
        RxUtils.disposeSilently(nextEpisodeDisposable);
        // The lookup runs on the IO scheduler and its result arrives on the main thread, where the
        // navigator is called.
        nextEpisodeDisposable = vodHandler.getBingeForEpisode(vodId, seriesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((entry) -> {
                    // A null entry means neither a next episode nor recommendations were found;
                    // otherwise first holds the items and second their variants.
                    if (entry != null) {
                        List<VodItem> videos = entry.first;
                        List<? extends VodVariant> variants = entry.second;

                        // Variants are only present when the next item is an episode.
                        if (!CollectionUtils.isEmpty(variants)) {
                            // Show next episode.
                            VodVariant nextVariant = variants.stream().filter(VodVariant::canWatch).findFirst().orElse(null);
                            // Only the first variant the user can watch is used, with the first
                            // item as the next episode; with no watchable variant nothing opens.
                            if (nextVariant != null) {
                                navigator.showEpisodeBingeWatching(videos.get(0), nextVariant);
                            } else {
                                Log.e(TAG, "We have next episode for series: [" + seriesId
                                        + "], but we have no content right to watch it!");
                            }
                        } else {
                            // An empty or missing variant list means the items are
                            // recommendations, shown as a movie binge list.
                            navigator.showMovieBingeWatching((ArrayList) videos);
                        }
                    } else {
                        Log.e(TAG, "We have NO next episode or recommendation for series: [" + seriesId + "]");
                    }
                }, (throwable -> {
                    // Errors are only logged; no dialog opens, and the flag stays cleared until
                    // playback leaves the window.
                    Log.e(TAG, "Failed to get next episode or recommendation for series: [" + seriesId + "]", throwable);
                }));
    }

    /**
     * Base VOD playback always allows binge watching; TrailerPlayerFragment overrides this to
     * return false.
     */
    protected boolean bingeWatchingEnabled() {
        return true;
    }
}
