/*
 * Presents a VOD series as a gallery overview card, taking markers, icons, info row and subtitle
 * from the series' first episode. Action buttons target a single episode. onBindHolder uses the
 * first episode. Once the asynchronous last-played bookmark lookup finishes, getSelectedEpisode
 * picks the bookmarked episode, then the one currently playing, then the first playable one, and
 * the buttons are rebuilt for it. The Play button's label carries the season and episode, and it
 * switches to Resume on the bookmarked item when that bookmark is playable.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.VodPlayOptionFactory;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class FlavoredVodSeriesGalleryOverviewPresenter extends SeriesGalleryOverviewPresenter<FlavoredVodSeriesGalleryOverviewPresenter.ViewHolder, VodItem> {
    private static final String TAG = LogTag.makeTag(FlavoredVodSeriesGalleryOverviewPresenter.class);

    private final VodHandler vodHandler = Components.get(VodHandler.class);
    /**
     * Answers whether Dolby is available for the first episode, which drives the Dolby icon.
     */
    private final PlaybackDetailsManager playbackDetailsManager;
    private final VodPlayOptionFactory vodPlayOptionFactory;

    public FlavoredVodSeriesGalleryOverviewPresenter(Context context, ModuleConfig moduleConfig, KeyHandler keyHandler) {
        super(context, moduleConfig, keyHandler);
        TvHandler tvHandler = Components.get(TvHandler.class);
        playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
        vodPlayOptionFactory = Components.get(VodPlayOptionFactory.class);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder() called with: parent = [" + parent + "]");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_vod_series_overview_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The cover image gets no foreground drawable on series cards.
        viewHolder.coverImage.setForeground(null);
        setupColors(viewHolder, moduleConfig);

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, Series<VodItem> series) {
        super.onBindHolder(holder, series);
        Log.d(TAG, "onBindHolder() called with: holder = [" + holder + "], series = [" + series + "]");

        updateMarkersRow(holder, series);
        updateInfoRow(holder, series);
        updateSubtitle(holder, series);
        // Buttons start from the first episode; the bookmark callback in updateBookmark later
        // rebuilds them for the episode getSelectedEpisode picks.
        updateButtons(holder, series.getFirstEpisode());
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Ends the holder's pending subscription so a recycled holder is not updated for an
        // earlier series.
        RxUtils.disposeSilently(holder.contentProviderDisposable);
    }

    private void updateMarkersRow(ViewHolder holder, Series<VodItem> series) {
        // Set markers
        VodItem firstEpisode = series.getFirstEpisode();
        // Without a first episode no markers or icons are touched. The container is used without a
        // null check; the generated binding fails at bind time if the view is missing.
        if (firstEpisode != null) {
            holder.contentMarker.showMarkers(firstEpisode, ContentMarkers.TypeFilter.GalleryVod);
            boolean showParentalRating = holder.vodOrderedIconsContainer.showParentalRating(firstEpisode.getParentalRating(), firstEpisode.isSelfParental());
            // Visibility follows only the parental rating result, so a Dolby icon alone does not
            // make the container visible.
            holder.vodOrderedIconsContainer.setVisibility(showParentalRating ? View.VISIBLE : View.GONE);

            boolean dolbyAvailable = playbackDetailsManager.isDolbyAvailable(firstEpisode);
            Log.d(TAG, "Is dolby available : " + dolbyAvailable);
            if (dolbyAvailable) {
                holder.vodOrderedIconsContainer.showDolby();
            } else {
                holder.vodOrderedIconsContainer.hideDolby();
            }
        }
    }

    /**
     * Set the info row to show genre, release year and duration of the vod.
     */
    private void updateInfoRow(ViewHolder holder, Series<VodItem> series) {
        updateInfoRow(holder, series, 0.0);
    }

    /**
     * Set genre, release year and duration of the vod.
     */
    private void updateInfoRow(ViewHolder holder, Series<VodItem> series, double credits) {
        // Year and duration come only from the first episode. Genres come from it too, falling
        // back to the series genres when it has none. A series without a first episode shows only
        // its series genres.
        VodItem contentItem = series.getFirstEpisode();
        SpannableStringBuilder info = new SpannableStringBuilder();
        if (contentItem != null) {
            // Genre & ReleaseYear row
            String genres = TextUtils.join(", ", contentItem.getGenres().stream().limit(2).toArray());
            // At most two genres are kept and joined with a comma; for example, Drama, Comedy,
            // Thriller become 'Drama, Comedy'.
            if (!TextUtils.isEmpty(genres)) {
                info.append(" • ").append(genres);
            } else { // Fallback to series genre.
                genres = TextUtils.join(", ", series.getSeriesGenres().stream().limit(2).toArray());
                if (!TextUtils.isEmpty(genres)) {
                    info.append(" • ").append(genres);
                }
            }

            String releasedOn = contentItem.getReleaseYear();
            if (!TextUtils.isEmpty(releasedOn)) {
                info.append(" • ").append(releasedOn);
            }

            String duration = LocaleTimeUtils.getDuration(contentItem.getDuration(), translator);
            if (!TextUtils.isEmpty(duration)) {
                info.append(" • ").append(duration);
            }
        } else {
            String genres = TextUtils.join(", ", series.getSeriesGenres().stream().limit(2).toArray());
            if (!TextUtils.isEmpty(genres)) {
                info.append(" • ").append(genres);
            }
        }

        // An empty result leaves the row's text and visibility as they were.
        if (!TextUtils.isEmpty(info)) {
            holder.infoRow.setText(info);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

    private void updateSubtitle(ViewHolder holder, Series<VodItem> series) {
        VodItem contentItem = series.getFirstEpisode();
        // The subtitle is shown for any first episode, even when the season/episode text comes
        // back empty.
        if (contentItem != null) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(contentItem.getTitleWithSeasonEpisode(translator, contentItem.getEpisodeTitle(), " - "));
        }
    }

    protected void updateButtons(ViewHolder holder, VodItem episode) {
        List<ActionModel> buttons = new ArrayList<>();

        // A null episode leaves only the More info button.
        if (episode != null) {
            // Resume needs a bookmark whose content item is present and which reports itself
            // playable.
            boolean isResume = holder.bookmark != null && holder.bookmark.getContentItem() != null
                    && holder.bookmark.isPlayable();

            // When resuming, the play options and label come from the bookmarked item rather than
            // the passed episode; the cast throws ClassCastException if that item is not a
            // VodItem.
            VodItem contentItem = isResume ? (VodItem) holder.bookmark.getContentItem() : episode;
            if (contentItem != null) {
                // Play options of the selected episode or first episode of first season
                List<VodPlayOption> playOptions = vodPlayOptionFactory.generatePlayOptions(contentItem);
                // Without play options no Play button is added, and unlike the single-item
                // presenter no purchase button takes its place.
                if (!playOptions.isEmpty()) {
                    // Play or resume series
                    String text = isResume ? translator.get("SCREEN_DETAIL_RESUME_BUTTON")
                            : translator.get("SCREEN_DETAIL_PLAY_BUTTON");

                    // The label is the Play or Resume text, a space, then the item's
                    // season/episode title built with an empty episode title and ' ' as separator.
                    ButtonActionModel playButton = new ButtonActionModel(0, 0, text + " "
                            + contentItem.getTitleWithSeasonEpisode(translator, "", " "),
                            isResume ? DetailPageButtonOrder.Resume : DetailPageButtonOrder.Watch,
                            () -> {
                                // The choice is made on click from the options captured at build
                                // time. One option clears dialogs and starts the player on that
                                // variant; several open the variant chooser.
                                if (playOptions.size() == 1) {
                                    navigator.clearAllDialogs();
                                    navigator.showVodPlayer(playOptions.get(0).getVodVariant(), contentItem);
                                } else {
                                    navigator.showPlayOptionsDialog(playOptions);
                                }
                            });

                    buttons.add(playButton);
                }
            }
        }

        // "More info" button
        buttons.add(new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_MORE_INFO_BUTTON"),
                DetailPageButtonOrder.MoreInfo,
                () -> navigator.showVodSeriesDetails(series.getId())));

        updateActionButtons(holder, series, buttons);
    }

    @Override
    protected void updateBookmark(ViewHolder holder, Series<VodItem> series) {
        holder.resetBookmark();
        // The last played episode's bookmark is fetched on an I/O thread and handled on the main
        // thread, since both callbacks write to the holder and rebuild its buttons.
        holder.bookmarkDisposable = vodHandler.getLastPlayedVodEpisodeBookmark(series)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmark -> {
                    Log.d(TAG, "Got bookmark for last played episode in series.");
                    holder.bookmark = bookmark;
                    updateButtons(holder, getSelectedEpisode(series, bookmark));
                }, e -> {
                    Log.e(TAG, "Failed to get bookmark for last played episode in series [" + series + "]", e);
                    // On failure the bookmark is cleared and the episode is chosen as if none
                    // existed.
                    holder.bookmark = null;
                    updateButtons(holder, getSelectedEpisode(series, null));
                });
    }

    /**
     * Falls back in order: the bookmark's item, then the series item currently playing, then the
     * first playable episode; a null result makes updateButtons show only More info.
     */
    private VodItem getSelectedEpisode(Series<VodItem> series, Bookmark bookmark) {
        VodItem episode = bookmark != null ? (VodItem) bookmark.getContentItem() : null;

        if (episode == null) {
            episode =  getSeriesContentItemPlaying(series);
            if (episode == null) {
                episode = series.getFirstPlayableEpisode();
            }
        }

        return episode;
    }

    /**
     * Adds the icons container and a subscription slot that onUnbindHolder disposes.
     */
    static class ViewHolder extends SeriesGalleryOverviewPresenter.ViewHolder {
        Disposable contentProviderDisposable;

        @BindView(R.id.icons_container)
        VodOrderedIconsContainer vodOrderedIconsContainer;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
