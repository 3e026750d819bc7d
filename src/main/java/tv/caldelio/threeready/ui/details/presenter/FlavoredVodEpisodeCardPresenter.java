/*
 * Presents a VOD episode as a card. Binding fills the title, markers and parental icon. Progress
 * comes from the player when this episode is the one playing; otherwise it comes from an
 * entitlement lookup that refreshes the item's variants and builds a bookmark from one of them. A
 * playback change re-runs the player check, and focus changes toggle the play icon. A click
 * dispatches through the generated play options.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.VodPlayOptionFactory;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;

/**
 * Presenter for present an episode of a VOD item.
 *
 */
public class FlavoredVodEpisodeCardPresenter extends BaseEpisodeCardPresenter<FlavoredVodEpisodeCardPresenter.ViewHolder, VodItem> {
    private static final String TAG = LogTag.makeTag(FlavoredVodEpisodeCardPresenter.class);

    private final VodHandler vodHandler = Components.get(VodHandler.class);

    private final VodPlayOptionFactory vodPlayOptionFactory = Components.get(VodPlayOptionFactory.class);

    protected static class ViewHolder extends BaseEpisodeCardPresenter.ViewHolder {
        @BindView(R.id.card_icons_container)
        VodOrderedIconsContainer vodOrderedIconsContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public FlavoredVodEpisodeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vod_series_episode_card, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        viewHolder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, VodItem vodItem) {
        super.onBindHolder(holder, vodItem);

        updateTitle(holder, vodItem);
        // Markers are shown with the Cards type filter.
        updateMarkers(holder.markersView, vodItem, false);
        updateParentalControlIcon(holder, vodItem);
    }

    @Override
    protected void onPlaybackChanged(ViewHolder holder, VodItem vodItem) {
        super.onPlaybackChanged(holder, vodItem);

        // When the playing item is this episode, its progress is redrawn from the player position;
        // otherwise nothing further is redrawn here.
        updateCurrentEpisodeProgress(holder, vodItem);
    }

    @Override
    protected void updateBookmark(ViewHolder holder, VodItem vodItem) {
        holder.resetBookmark();

        // A playing episode takes its progress from the player, and the entitlement lookup is
        // skipped.
        if (updateCurrentEpisodeProgress(holder, vodItem)) {
            return;
        }

        holder.bookmarkDisposable = vodHandler.getEntitlement(vodItem.getId())
                .onErrorReturn(throwable -> {
                    Log.e(TAG, "Failed to get entitlement for episode [" + vodItem + "]", throwable);
                    return Collections.emptyList();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vodEntitlements -> {
                    // Variants are refreshed from the entitlements before any variant is read, so
                    // getVariant(true) sees the current entitlement state.
                    vodItem.updateVariants(vodEntitlements, null);

                    // The variant returned by getVariant(true) supplies the bookmark. Failing
                    // that, the first variant is used only if canWatch is true; otherwise the
                    // bookmark is null.
                    VodVariant variant = vodItem.getVariant(true);
                    if (variant != null) {
                        holder.bookmark = new Bookmark<>(vodItem, vodItem.getDuration(), variant.getBookmark());
                    } else {
                        // get the first variant
                        VodVariant anyVariant = vodItem.getVariants().get(0);
                        if (anyVariant != null && anyVariant.canWatch()) {
                            holder.bookmark = new Bookmark<>(vodItem, vodItem.getDuration(), anyVariant.getBookmark());
                        } else {
                            holder.bookmark = null;
                        }
                    }
                    // The indicator always receives holder.bookmark, which may be null when no
                    // usable variant was found.
                    holder.displayProgressIndicator(holder.bookmark);
                }, throwable -> Log.e(TAG, "Failed to update bookmark data for [" + vodItem + "]", throwable));
    }

    /**
     * Check if the currently playing VOD item is match the current episode.
     * Create a dummy bookmark in that case to display the progress.
     *
     * @param vodItem    The episode to compare with the currently playing episode.
     * @return True if the current playback data is matching with the episode.
     */
    private boolean updateCurrentEpisodeProgress(ViewHolder holder, VodItem vodItem) {
        PlaybackDetailsManager playbackManager = Components.get(PlaybackDetailsManager.class);
        BaseContentItem playerData = playbackManager.getVodPlayerData();
        // There is no match when no VOD player data exists or its id differs from this episode's
        // id; the caller then falls back to the entitlement lookup.
        if (playerData == null || !vodItem.getId().equals(playerData.getId())) {
            return false;
        }

        // The bookmark combines the episode duration with the current position from the playback
        // manager's exclusive details.
        holder.displayProgressIndicator(new Bookmark<>(vodItem, vodItem.getDuration(),
                playbackManager.getExclusiveDetails().getPosition(), true));
        return true;
    }

    /**
     * Update the play icon visibility based on focus and entitlement.
     */
    protected void updatePlayIconVisibility(ViewHolder viewHolder, VodItem vodItem) {
        // Visible only when focused and entitled, for example GONE on any unfocused card.
        viewHolder.playIcon.setVisibility((!viewHolder.view.isFocused() || !vodItem.isEntitled())
                ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFocusedState(ViewHolder viewHolder, VodItem vodItem) {
        super.onFocusedState(viewHolder, vodItem);

        updatePlayIconVisibility(viewHolder, vodItem);
    }

    @Override
    public void onDefaultState(ViewHolder viewHolder, VodItem vodItem) {
        super.onDefaultState(viewHolder, vodItem);
        updatePlayIconVisibility(viewHolder, vodItem);
    }

    @Override
    public void updateMarkers(ContentMarkerView contentMarkerView, VodItem vodItem, boolean hasFocus) {
        contentMarkerView.showMarkers(vodItem, ContentMarkers.TypeFilter.Cards, true);
    }

    @Override
    public void onClicked(ViewHolder holder, VodItem vodItem) {
        super.onClicked(holder, vodItem);

        List<VodPlayOption> vodPlayOptions = vodPlayOptionFactory.generatePlayOptions(vodItem);
        // Two or more options open a chooser. A single option clears dialogs and starts the VOD
        // player with that option's variant. Zero options leave only the base click handling.
        if (vodPlayOptions.size() > 1) {
            navigator.showPlayOptionsDialog(vodPlayOptions);
        } else if (vodPlayOptions.size() > 0) {
            navigator.clearAllDialogs();
            navigator.showVodPlayer(vodPlayOptions.get(0).getVodVariant(), vodItem);
        }
    }

    @Override
    public long getStableId(VodItem vodItem) {
        // The id, subscription and rental flags are hashed together, so a change in subscription
        // or rental state gives a different id; the int hash is widened to long.
        return Objects.hash(vodItem.getId(), vodItem.isSubscribed(), vodItem.isRented());
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_VOD_EPISODE;
    }
}
