/*
 * Shows the detail overview of a TV series episode (a Broadcast). On each bind it refreshes the
 * parent's content and starts a bookmark and favourite lookup that rebuilds the action buttons. It
 * reloads the channel logo only when the channel ID differs from the one last bound. Background
 * work runs on the io scheduler and is delivered on the main thread. Each holder keeps its own
 * disposables, so a new bind cancels the previous load. The Play or Resume button checks parental
 * control when clicked, then starts the single play option or offers a choice.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.MetadataContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.BroadcastPlayOptionFactory;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.ActionButtonFactory;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.ChannelLogoListener;

public class TvSeriesDetailsOverviewPresenter extends SeriesDetailsOverviewPresenter<TvSeriesDetailsOverviewPresenter.ViewHolder, Broadcast, Series<Broadcast>> {
    private static final String TAG = LogTag.makeTag(TvSeriesDetailsOverviewPresenter.class);

    /**
     * Channel ID of the most recently bound broadcast, shared by every holder this presenter
     * binds; the next bind compares against it to decide whether to reload or hide the channel
     * visuals.
     */
    private String channelId;

    private final TvHandler tvHandler = Components.get(TvHandler.class);
    private final BroadcastPlayOptionFactory broadcastPlayOptionFactory = Components.get(BroadcastPlayOptionFactory.class);

    public TvSeriesDetailsOverviewPresenter(Context context, Series<Broadcast> episodes) {
        super(context, episodes);
        series = episodes;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_series_details_overlay, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // The subtitle switcher calls this factory for each child view it creates, so every child
        // gets the same layout, configured font colour and detail font.
        holder.subtitle.setFactory(() -> {
            FontTextView textView = (FontTextView) LayoutInflater.from(context)
                    .inflate(R.layout.details_overlay_subtitle, holder.subtitle, false);

            textView.setTextColor(Components.get(LayoutConfig.class).getFontColor());
            textView.setFontType(FontType.DETAIL_REGULAR);
            return textView;
        });

        holder.subtitle.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        holder.subtitle.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));

        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, Broadcast broadcast) {
        super.onBindHolder(holder, broadcast);

        // Starts the asynchronous lookup that ends in updateButtons.
        updateButtonsData(holder, broadcast);

        boolean hasChannel = !TextUtils.isEmpty(broadcast.getChannelId());

        // TextUtils.equals treats two nulls as equal. Example: binding channel A and then A again
        // does nothing; a following empty ID counts as changed with no channel, so the logo and
        // info row are hidden.
        boolean channelChanged = !TextUtils.equals(channelId, broadcast.getChannelId());
        channelId = broadcast.getChannelId();

        if (channelChanged && hasChannel) {
            updateChannelInfo(holder);
        } else if (channelChanged) {
            hideChannelInfo(holder);
        }
    }

    private void hideChannelInfo(ViewHolder holder) {
        // Disposing first stops a pending lookup's result from reaching updateChannelVisuals after
        // the visuals are hidden.
        holder.channelDisposable.dispose();
        holder.hideChannelVisuals();
    }

    private void updateChannelInfo(ViewHolder holder) {
        holder.channelDisposable.dispose();

        // The new subscription replaces the disposed one so the next change can cancel it; errors
        // are only logged and leave the visuals unchanged.
        holder.channelDisposable = tvHandler.getChannelById(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(Objects::nonNull)
                .subscribe(channel -> this.updateChannelVisuals(holder, channel), ex -> Log.e(TAG, "Error when getting channel by ID", ex));
    }

    private void updateChannelVisuals(ViewHolder holder, TvChannel channel) {
        // Scales the logo to fit inside the channel logo dimensions; ChannelLogoListener gets the
        // info row, the logo view and the channel.
        Glide.with(context)
                .load(channel.getLogoUrl())
                .fitCenter()
                .override(context.getResources().getDimensionPixelSize(R.dimen.channel_logo_width),
                        context.getResources().getDimensionPixelSize(R.dimen.channel_logo_height))
                .listener(new ChannelLogoListener(holder.infoRow, holder.providerLogo, channel))
                .into(holder.providerLogo);
    }

    @Override
    protected void updateContentMarker(ViewHolder holder, Broadcast broadcast) {
        // Uses the same EPG detail filter the holder reports from getFilterType.
        holder.contentMarker.showMarkers(broadcast, ContentMarkers.TypeFilter.DetailsEpg);
    }

    @Override
    protected void updateContentProvider(ViewHolder holder, Broadcast broadcast) {
        // not needed
    }

    @Override
    protected void updateMarkersRow(ViewHolder holder, Broadcast broadcast) {
        // not needed
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, Broadcast broadcast) {
        // Initialize empty span object to make builder
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Separators
        String SEPARATOR = "   ";
        // DOT goes only between the country list and the year; SEPARATOR goes before each later
        // item.
        String DOT = " ";

        // Add country of origin
        String countryOfOrigin = TextUtils.join(", ", broadcast.getProductionCountries());
        // Starts empty so whichever item comes first has no leading separator. Example: countries
        // [DE, AT], year 2010 and genres [Drama, Crime, Thriller] give "DE, AT" + DOT + "2010" +
        // SEPARATOR + "Drama, Crime"; with no countries the text starts with "2010".
        String NEXT_SEPARATOR = "";
        if (!TextUtils.isEmpty(countryOfOrigin)) {
            builder.append(countryOfOrigin);
            NEXT_SEPARATOR = DOT;
        }

        // Add release year
        String releaseYear = broadcast.getReleaseYear();
        if (!TextUtils.isEmpty(releaseYear)) {
            builder.append(NEXT_SEPARATOR).append(releaseYear);
            NEXT_SEPARATOR = SEPARATOR;
        }

        // Add genres
        String genres = TextUtils.join(", ", broadcast.getGenres().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(genres)) {
            builder.append(NEXT_SEPARATOR).append(genres);
            NEXT_SEPARATOR = SEPARATOR;
        }

        // Add imdb rating
        double rating = 0;
        // The rating comes from the series, not the broadcast, and stays 0 when the series is not
        // a MetadataContentItem, which leaves out the rating badge.
        if (series instanceof MetadataContentItem) {
            rating = ((MetadataContentItem) series).getImdbRating();
        }

        if (rating > 0) {
            builder.append(NEXT_SEPARATOR);
            addImdbRating(builder, rating, R.drawable.ic_imdb_12sp);
        }

        // An empty builder leaves the row's text and visibility as they were.
        if (!TextUtils.isEmpty(builder)) {
            holder.infoRow.setText(builder);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateButtons(ViewHolder holder, Broadcast broadcast, boolean isLiked) {
        List<ActionModel> actionList = new ArrayList<>();
        ActionButtonFactory factory = new ActionButtonFactory();

        if (broadcast != null) {
            // Resume is offered only when the holder's bookmark points at this same program and is
            // playable; any missing piece falls back to Play.
            boolean resume = holder.bookmark != null
                    && holder.bookmark.getContentItem() != null
                    && Objects.equals(broadcast.getProgramId(), holder.bookmark.getContentItem().getProgramId())
                    && holder.bookmark.isPlayable();
            List<BroadcastPlayOption> broadcastPlayOptions  = broadcastPlayOptionFactory.generatePlayOptions(broadcast);
            // With no play options there is no header button, so handlePlayer never gets an empty
            // list from here.
            if (!broadcastPlayOptions.isEmpty()) {
                // The label joins the translated Play or Resume text with the title and its season
                // and episode; the order value ranks the button as Resume or Watch.
                ButtonActionModel headerActionButton = new ButtonActionModel(
                        0,
                        0,
                        Components.get(Translator.class).get(resume ? "SCREEN_DETAIL_RESUME_BUTTON" : "SCREEN_DETAIL_PLAY_BUTTON")
                                + " " +
                                broadcast.getTitleWithSeasonEpisode(Components.get(Translator.class), "", " "),
                        resume ? DetailPageButtonOrder.Resume : DetailPageButtonOrder.Watch,
                        () -> {
                            // Parental control is checked at click time, not when the button is
                            // built; a successful unblock continues with the same play options.
                            if (parentalControlManager.isRestricted(broadcast)) {
                                navigator.showParentalControlUnblockDialog(s -> handlePlayer(broadcastPlayOptions));
                            } else {
                                handlePlayer(broadcastPlayOptions);
                            }
                        });
                actionList.add(headerActionButton);
            }
        }

        // The like button follows the play button whenever the factory returns one.
        factory.makeLikeButton(holder, broadcast , this, true).ifPresent(actionList::add);

        setActions(holder, actionList);
    }

    protected void updateButtonsData(ViewHolder holder, Broadcast broadcast) {
        // Until the lookup finishes, the holder holds an empty placeholder bookmark.
        holder.resetBookmark();
        holder.bookmark = new Bookmark<>();

        // Disposes the previous bind's lookup so its late result cannot overwrite this broadcast's
        // buttons.
        RxUtils.disposeSilently(holder.updateButtonsDisposable);

        // combineLatest waits for one value from each source. Both sources recover from errors
        // with defaults (an empty bookmark, not liked), so a failing lookup still produces
        // buttons.
        holder.updateButtonsDisposable = Observable.combineLatest(
                tvHandler.getLastPlayedEpisodeBookmark(series)
                        .onErrorReturn(ex -> new Bookmark<>()),
                accountHandler.isGuest()? Observable.just(false) : accountHandler.getAllFavourites()
                        .onErrorReturn(e -> {
                            Log.e(TAG, "Failed to get favorites!");
                            return Collections.emptyList();
                        })
                        .map(favorites -> favorites.stream()
                                .anyMatch(item ->
                                        item.getId().equals(series.getId()))),
                (bookmark, liked) -> {
                    // The combiner stores the bookmark on the holder and passes only the liked
                    // flag on; the subscriber reads the bookmark back from the holder.
                    holder.bookmark = bookmark;
                    return liked;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((isFavourite) -> {
                    holder.displayProgressIndicator(holder.bookmark);
                    updateButtons(holder, broadcast, isFavourite);
                }, ex -> holder.bookmark = new Bookmark<>());

    }

    @Override
    public long getStableId(Broadcast broadcast) {
        // Hashes only the program ID, so broadcasts of the same program get the same stable ID.
        return Objects.hash(broadcast.getProgramId());
    }

    private void handlePlayer(List<BroadcastPlayOption> broadcastPlayOptions) {
        // A single option starts at once: open dialogs are closed and the player opens with the
        // mini EPG. Two or more options open a chooser instead.
        if (broadcastPlayOptions.size() == 1) {
            navigator.clearAllDialogs();
            navigator.showMiniEpgAtPlayerStartup(broadcastPlayOptions.get(0));
        } else {
            navigator.showPlayOptionsDialog(broadcastPlayOptions);
        }
    }

    public static class ViewHolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder {

        @BindView(R.id.details_icon_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        @BindView(R.id.details_provider_logo)
        ImageView providerLogo;

        /**
         * Replaced with an empty placeholder at each bind and then with the loaded bookmark; read
         * by updateButtons and the progress indicator.
         */
        Bookmark<Broadcast> bookmark;
        /**
         * Starts as an empty disposable so the first dispose call in hideChannelInfo or
         * updateChannelInfo needs no null check.
         */
        Disposable channelDisposable = Disposables.empty();

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Hides the info row along with the logo.
         */
        public void hideChannelVisuals() {
            providerLogo.setVisibility(View.GONE);
            infoRow.setVisibility(View.GONE);
        }

        @Override
        ContentMarkers.TypeFilter getFilterType() {
            return ContentMarkers.TypeFilter.DetailsEpg;
        }
    }
}
