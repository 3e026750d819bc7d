/*
 * Presents one VOD item as a gallery overview card in a home stripe. onCreateViewHolder inflates
 * the card and applies module colors, and onBindHolder fills the content markers, icons, info row,
 * subtitle and action buttons. The overridden hooks refresh only the affected parts when the
 * item's parental rating, playback state or bookmark changes. The bookmark arrives asynchronously,
 * is stored on the holder and triggers a rebuild of the buttons, so Play can become Resume.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.annotation.SuppressLint;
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
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.VodPlayOptionFactory;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.ActionButtonFactory;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class FlavoredVodGalleryOverviewPresenter extends BaseGalleryOverviewPresenter<FlavoredVodGalleryOverviewPresenter.ViewHolder, VodItem> {
    static final String TAG = LogTag.makeTag(FlavoredVodGalleryOverviewPresenter.class);

    private final VodHandler vodHandler = Components.get(VodHandler.class);
    /**
     * Produces the playable variants of an item; updateButtons picks between Play, a variant
     * chooser and a purchase button by the size of this list.
     */
    private final VodPlayOptionFactory vodPlayOptionFactory;

    public FlavoredVodGalleryOverviewPresenter(Context context, ModuleConfig moduleConfig, KeyHandler keyHandler) {
        super(context, moduleConfig, keyHandler);
        TvHandler tvHandler = Components.get(TvHandler.class);
        AccountHandler accountHandler = Components.get(AccountHandler.class);
        vodPlayOptionFactory = Components.get(VodPlayOptionFactory.class);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder() called with: parent = [" + parent + "]");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_vod_overview_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Colors come from the module config once per created holder, so they stay in place across
        // every later bind of that recycled holder.
        setupColors(viewHolder, moduleConfig);

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, VodItem vod) {
        super.onBindHolder(holder, vod);
        Log.d(TAG, "onBindHolder() called with: holder = [" + holder + "], vod = [" + vod + "]");

        // Buttons are built last, using whatever bookmark the holder has at this point; the
        // callback in updateBookmark rebuilds them once the lookup finishes.
        updateMarkersRow(holder, vod);
        updateInfoRow(holder, vod);
        updateSubtitle(holder, vod);
        updateButtons(holder, vod);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Ends the holder's pending subscriptions so a recycled holder is not updated for an
        // earlier item.
        RxUtils.disposeSilently(holder.addedToWorldsDisposable, holder.contentProviderDisposable);
    }

    @Override
    protected void onParentalRatingChanged(ViewHolder holder, VodItem vod) {
        super.onParentalRatingChanged(holder, vod);
        // Parental blocking hides genres and release year in the info row, so the row is redrawn
        // when the rating changes.
        updateInfoRow(holder, vod);
    }

    @Override
    protected void onPlaybackChanged(ViewHolder holder, VodItem vod) {
        updateMarkersRow(holder, vod);
    }

    @Override
    protected void updateBookmark(ViewHolder holder, VodItem vod) {
        holder.resetBookmark();
        // The lookup runs on an I/O thread and its result is delivered on the main thread, because
        // both callbacks write to the holder and rebuild its buttons.
        holder.bookmarkDisposable = vodHandler.getBookmarkForVod(vod)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmark -> {
                    holder.bookmark = bookmark;
                    updateButtons(holder, vod);
                },
                e -> {
                    // On failure the bookmark is cleared and the buttons are rebuilt, so the card
                    // still offers Play instead of a stale Resume.
                    Log.e(TAG, "Could not get the bookmark for vod item [" + vod + "]", e);
                    holder.bookmark = null;
                    updateButtons(holder, vod);
                });
    }

    private void updateMarkersRow(ViewHolder holder, VodItem vod) {
        // Set markers
        holder.contentMarker.showMarkers(vod, ContentMarkers.TypeFilter.GalleryVod);
        // The container's visibility follows only the parental rating result: when no rating icon
        // is shown it is GONE even if the Dolby icon was set.
        if (holder.vodOrderedIconsContainer != null) {
            boolean showParentalRating = holder.vodOrderedIconsContainer.showParentalRating(vod.getParentalRating(), vod.isSelfParental());
            holder.vodOrderedIconsContainer.setVisibility(showParentalRating ? View.VISIBLE : View.GONE);

            boolean dolbyAvailable = playbackDetailsManager.isDolbyAvailable(vod);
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
    private void updateInfoRow(ViewHolder holder, VodItem vod) {
        updateInfoRow(holder, vod, 0.0);
    }

    /**
     * Set genre, release year and duration of the vod.
     */
    private void updateInfoRow(ViewHolder holder, VodItem vod, double credits) {
        // Parts are joined with sep, which stays empty until a part is added, so ' • ' appears
        // only between parts. For genres Drama, Comedy, Thriller, release year Y and duration text
        // D the row reads 'Drama, Comedy • Y • D'; a blocked item shows only 'D'.
        SpannableStringBuilder info = new SpannableStringBuilder();

        String sep = "";
        // Genre & ReleaseYear row
        if (!parentalControlManager.blockContent(vod)) {
            // Only the first two genres are kept, joined with a comma.
            String genres = TextUtils.join(", ", vod.getGenres().stream().limit(2).toArray());
            if (!TextUtils.isEmpty(genres)) {
                info.append("").append(genres);
                sep = " • ";
            }

            String releasedOn = vod.getReleaseYear();
            if (!TextUtils.isEmpty(releasedOn)) {
                info.append(sep).append(releasedOn);
                sep = " • ";
            }
        }

        String duration = LocaleTimeUtils.getDuration(vod.getDuration(), translator);
        if (!TextUtils.isEmpty(duration)) {
            info.append(sep).append(duration);
        }

        // An empty result leaves the row's text and visibility as they were.
        if (!TextUtils.isEmpty(info)) {
            holder.infoRow.setText(info);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

    private void updateSubtitle(ViewHolder holder, VodItem vod) {
        // Only episodes get a subtitle, made from the season/episode title and the episode title
        // joined by ' - '; updateTitle has already hidden the view, so it stays hidden otherwise.
        if (vod.isEpisode()) {
            String subTitle = vod.getTitleWithSeasonEpisode(translator, vod.getEpisodeTitle(), " - ");
            if (!TextUtils.isEmpty(subTitle)) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(subTitle);
            }
        }
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.DETAILS_MOVIE;
    }

    protected void updateButtons(ViewHolder holder, VodItem vod) {
        // A null variants list leaves the current buttons untouched; an empty list still goes on
        // to build them.
        if (vod.getRentableVariants() == null) {
            return;
        }

        List<ActionModel> buttons = new ArrayList<>();
        // One play option gives a direct Play or Resume button. Several give a Play button that
        // opens a variant chooser and never shows Resume. None gives a purchase button, and only
        // when the factory returns one.
        List<VodPlayOption> playOptions = vodPlayOptionFactory.generatePlayOptions(vod);

        // Button for playback.
        if (!playOptions.isEmpty()) {
            // Play now - single watchable variant
            if (playOptions.size() == 1) {
                // Play or resume vod item
                boolean isResume = holder.bookmark != null && holder.bookmark.isPlayable();
                // Resume is shown only when a bookmark is loaded and reports itself playable.
                String text = isResume ? translator.get("SCREEN_DETAIL_RESUME_BUTTON")
                        : translator.get("SCREEN_DETAIL_PLAY_BUTTON");
                ButtonActionModel playButton = new ButtonActionModel(text,
                        isResume ? DetailPageButtonOrder.Resume : DetailPageButtonOrder.Watch,
                        () -> {
                            navigator.clearAllDialogs();
                            navigator.showVodPlayer(playOptions.get(0).getVodVariant(), vod);
                        });

                buttons.add(playButton);
            } else {
                // Multiple watchable variants
                buttons.add(new ButtonActionModel(translator.get("SCREEN_DETAIL_PLAY_BUTTON"),
                        DetailPageButtonOrder.Watch,
                        () -> navigator.showPlayOptionsDialog(playOptions)));
            }
        } else {
            // Only offered variants (vod item is not purchased).
            new ActionButtonFactory().makePurchaseButton(vod, false).ifPresent(buttons::add);
        }

        // "More info" button
        buttons.add(new ButtonActionModel(translator.get("SCREEN_DETAIL_MORE_INFO_BUTTON"),
                DetailPageButtonOrder.MoreInfo,
                () -> {
                    // A null or empty series id opens movie details; otherwise the series details
                    // page opens for that id.
                    if (TextUtils.isEmpty(vod.getSeriesId())) {
                        navigator.showVodMovieDetails(vod);
                    } else {
                        navigator.showVodSeriesDetails(vod.getSeriesId());
                    }
                }));

        updateActionButtons(holder, vod, buttons);
    }

    @Override
    protected void updateTitle(ViewHolder holder, VodItem vod) {
        // The subtitle is hidden first so a recycled holder does not keep the previous item's
        // subtitle; updateSubtitle turns it back on for episodes.
        holder.subtitleView.setVisibility(View.GONE);

        // Items with a series id show the series title, or the locked-content label when parental
        // control blocks them; other items use the base title.
        if (!TextUtils.isEmpty(vod.getSeriesId())) {
            String title = parentalControlManager.blockContent(vod) ? translator.get("CARDS_TITLE_CONTENT_LOCKED")
                    : vod.getSeriesTitle();
            holder.titleView.setText(title);
        } else {
            super.updateTitle(holder, vod);
        }
    }

    static class ViewHolder extends BaseGalleryOverviewPresenter.ViewHolder {
        Disposable contentProviderDisposable;
        Disposable addedToWorldsDisposable;

        @BindView(R.id.icons_container)
        @SuppressLint("NonConstantResourceId")
        VodOrderedIconsContainer vodOrderedIconsContainer;

        ViewHolder(View view) {
            super(view);
            // The generated binding for this class fills vodOrderedIconsContainer and, through its
            // parent binding, the base views as well.
            ButterKnife.bind(this, view);
        }
    }
}
