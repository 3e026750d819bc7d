/*
 * Fills the details overview for one episode of a VOD series: subtitle, info row, rating, Dolby
 * icon, content providers, markers and action buttons. Binding runs the base presenter and then
 * updateButtonsData, which uses RxJava to combine subscription products, entitlements, the series'
 * last-played bookmark and favourite status. It updates the item's variants and then redraws
 * progress, buttons and markers on the main thread. updateButtonsData and updateContentProvider
 * dispose the holder's previous Disposable before each new request. The series field is shared
 * state, replaced through updateSeries and read when building the subtitle, rating labels,
 * bookmark and favourite lookup.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.MetadataContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.ActionButtonFactory;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class VodSeriesDetailsOverviewPresenter extends SeriesDetailsOverviewPresenter<VodSeriesDetailsOverviewPresenter.ViewHolder, VodItem, Series<VodItem>> {
    private static final String TAG = LogTag.makeTag(VodSeriesDetailsOverviewPresenter.class);

    private final VodHandler vodHandler = Components.get(VodHandler.class);
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    public VodSeriesDetailsOverviewPresenter(Context context, Series<VodItem> series) {
        super(context,series);

        // Sets the series that updateInfoRow, updateRatingRow and updateButtonsData read later.
        this.series = series;
    }

    @Override
    public void updateSeries(Series<VodItem> series) {
        this.series = series;
    }

    @Override
    protected FlavoredBaseDetailsOverviewPresenter.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vod_series_details_overlay, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Setup subtitle row switcher
        holder.subtitle.setFactory(() -> {
            FontTextView subtitleText = (FontTextView) LayoutInflater.from(context)
                    .inflate(R.layout.details_overlay_subtitle, holder.subtitle, false);
            subtitleText.setTextColor(Components.get(LayoutConfig.class).getFontColor());
            subtitleText.setFontType(FontType.DETAIL_REGULAR);
            return subtitleText;
        });
        holder.subtitle.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        holder.subtitle.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, VodItem item) {
        super.onBindHolder(holder, item);
        updateButtonsData(holder, item);
        // The provider logo is hidden on every bind, whatever the item.
        holder.providerLogo.setVisibility(View.GONE);
    }

    @Override
    public long getStableId(VodItem item) {
        // The id combines the item id with the subscription and rental flags, so the same episode
        // before and after renting normally yields a different id.
        return Objects.hash(item.getId(), item.isSubscribed(), item.isRented());
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        RxUtils.disposeSilently(holder.productsDisposable);
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, VodItem item) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        holder.subtitle.setVisibility(View.VISIBLE);
        // The episode title comes from the series' entry for this item id, and that result is
        // dereferenced directly, so the id must resolve within the series.
        holder.subtitle.setText(item.getTitleWithSeasonEpisode(translator,
                series.getSelectedEpisodeById(item.getId()).getEpisodeTitle(), " - "));

        String separator = "";

        // Genre row.
        String genre = TextUtils.join(", ", item.getGenres().stream().limit(2).toArray());
        boolean hasGenre = !TextUtils.isEmpty(genre);
        if (hasGenre) {
            builder.append("").append(genre);
            separator = " \u2022 ";
        }

        String releaseYearText = item.getReleaseYear();
        if (!TextUtils.isEmpty(releaseYearText)) {
            builder.append(separator).append(releaseYearText);
            separator = " \u2022 ";
        }

        String durationStr = LocaleTimeUtils.getDuration(item.getDuration(), translator);
        if (!TextUtils.isEmpty(durationStr)) {
            builder.append(separator).append(durationStr);
            separator = " \u2022 ";
        }

        // The IMDb rating is taken from the series, and only when the series is a
        // MetadataContentItem. A value of 0 or less is left out.
        double imdbRating = 0;
        if (series instanceof MetadataContentItem) {
            imdbRating = ((MetadataContentItem) series).getImdbRating();
        }
        if(imdbRating > 0) {
            builder.append(separator);
            addImdbRating(builder, imdbRating, R.drawable.ic_imdb_12sp);
        }

        // The row is only written when something was appended. With an empty builder, its previous
        // text and visibility stay as they were.
        if(!TextUtils.isEmpty(builder)) {
            holder.infoRow.setText(builder);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateMarkersRow(ViewHolder holder, VodItem item) {
        // This uses the item-level Dolby check. The icon is only ever shown here, never hidden.
        boolean isVodDolbyAvailable = playbackDetailsManager.isDolbyAvailable(item);
        Log.d(TAG, "Is dolby available : " + isVodDolbyAvailable);

        if (isVodDolbyAvailable) {
            holder.vodOrderedIconsContainer.showDolby();
        }
    }

    @Override
    protected void updateContentProvider(ViewHolder holder, VodItem item) {
        // The earlier provider request is disposed first, so a late result for a previous item
        // cannot overwrite this one.
        RxUtils.disposeSilently(holder.contentProviderDisposable);
        List<String> contentProviderIds = item.getContentProviders();

        if (!CollectionUtils.isEmpty(contentProviderIds)) {
            holder.contentProviderDisposable = tvHandler.getContentProvider(contentProviderIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((contentProviderList) -> {
                        // The callback runs on the main thread and does nothing when the holder
                        // has no contentProvidersView. An empty result hides the view.
                        if (holder.contentProvidersView != null) {
                            if (!CollectionUtils.isEmpty(contentProviderList)) {
                                holder.contentProvidersView.showContentProviders(contentProviderList, Integer.MAX_VALUE);
                                holder.contentProvidersView.setVisibility(View.VISIBLE);
                            } else {
                                holder.contentProvidersView.setVisibility(View.GONE);
                            }
                        }
                    }, throwable -> Log.e(TAG, "Failed to get content providers for [" + item + "]", throwable));
        } else if (holder.contentProvidersView != null) {
            holder.contentProvidersView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateRatingRow(VodSeriesDetailsOverviewPresenter.ViewHolder holder, VodItem item) {
        // With a rating, the icons are shown. If the series also has labels, they are copied into
        // the item and joined with commas, so [A, B] gives "A,B". Without a rating, both rating
        // views are hidden.
        if (item.getParentalRating() != null) {
            holder.ageRatingIconsContainer.showParentalRating(item.getParentalRating(), item.isSelfParental());

            List<String> parentalRatingLabel = series.getParentalRatingLabel();

            if (parentalRatingLabel != null) {
                item.updateParentalRating(series.getParentalRatingLabel());
                holder.ageRatingDescriptorView.setVisibility(View.VISIBLE);
                holder.ageRatingDescriptorView.setText(TextUtils.join(",", series.getParentalRatingLabel()));
            }
        } else {
            holder.ageRatingIconsContainer.setVisibility(View.GONE);
            holder.ageRatingDescriptorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateContentMarker(ViewHolder holder, VodItem item) {
        holder.contentMarker.showMarkers(item, ContentMarkers.TypeFilter.DetailsVod);
    }

    @Override
    protected void updateButtons(ViewHolder holder, VodItem item, boolean isFavourite) {
        // Buttons are added in the order play, purchase, like, trailer. Each factory call returns
        // an Optional, and an empty one leaves that button out.
        List availableActions = new ArrayList<>();

        ActionButtonFactory actionFactory = new ActionButtonFactory();

        actionFactory.makePlayButton(item, holder.bookmark).ifPresent(availableActions::add);

        actionFactory.makePurchaseButton(item, true).ifPresent(availableActions::add);

        actionFactory.makeLikeButton(holder, item, this, isFavourite)
                .ifPresent(availableActions::add);

        actionFactory.makeTrailerButton(item).ifPresent(availableActions::add);

        setActions(holder, availableActions);
    }

    protected void updateButtonsData(ViewHolder holder, VodItem item) {
        // Disposing the previous run means only the latest bind or playback change writes to this
        // holder.
        RxUtils.disposeSilently(holder.updateButtonsDisposable);

        // combineLatest emits only after all four sources have emitted at least once, and again
        // whenever any of them emits later. Each source maps its errors to a default (empty lists,
        // an empty Bookmark, false for favourites), so one failed lookup does not block the
        // others. Guests skip the favourites request and count as not favourite.
        holder.updateButtonsDisposable = Observable.combineLatest(
                accountHandler.getSubscriptionProductsForVod(item.getId())
                        .onErrorReturn(exception -> Collections.emptyList()),

                vodHandler.getEntitlement(item.getId())
                        .onErrorReturn(exception -> {
                            Log.e(TAG, "Failed to get entitlement episode in series [" + series + "]", exception);
                            return Collections.emptyList();
                        }),

                vodHandler.getLastPlayedVodEpisodeBookmark(series)
                        .onErrorReturn(exception -> {
                            Log.e(TAG, "Failed to get bookmark for last played episode in series [" + series + "]", exception);
                            return new Bookmark<>();
                        }),

                accountHandler.isGuest() ? Observable.just(false) : accountHandler.getAllFavourites()
                        .onErrorReturn(throwable -> {
                            Log.e(TAG, "Failed to get favorites!");
                            return Collections.emptyList();
                        })
                        .map((favourites) ->
                                favourites.stream()
                                        .anyMatch((favourite) -> favourite.getId().equals(series.getId()))),

                (subscriptionProducts, entitlements, bookmark, isFavorite) -> {
                    // Update series bookmark
                    holder.bookmark = bookmark;

                    // Update series entitlements
                    item.updateVariants(entitlements, subscriptionProducts);

                    // The combiner stores the bookmark and updates the item's variants before the
                    // result reaches the main-thread subscriber, so the buttons drawn there see
                    // the updated state.
                    return new Pair<>(item, isFavorite);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Display the progress indicator.
                    holder.displayProgressIndicator(holder.bookmark);

                    // Update buttons
                    updateButtons(holder, response.first, response.second);

                    // Update marker row.
                    updateContentMarker(holder, response.first);
                }, exception -> {
                    // Update marker row.
                    updateContentMarker(holder, item);

                    // On failure the markers are still redrawn from the unchanged item, while
                    // buttons and progress keep their previous state.
                    Log.e(TAG, "Failed to update buttons data for [" + item + "]", exception);
                });
    }

    @Override
    public void updateButtonsAtPlaybackChanged(VodSeriesDetailsOverviewPresenter.ViewHolder holder, VodItem vodItem) {
        // Reruns the combined lookup after the base handling, so buttons, bookmark and markers
        // reflect the new playback state.
        super.updateButtonsAtPlaybackChanged(holder, vodItem);
        updateButtonsData(holder, vodItem);
    }

    /**
     * Provide references to the view that should be accessible
     * while data are bind to it.
     */
    public static class ViewHolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder {
        @BindView(R.id.details_provider_logo)
        ImageView providerLogo;

        @BindView(R.id.details_icon_container)
        VodOrderedIconsContainer vodOrderedIconsContainer;

        /**
         * Disposed in onUnbindHolder when the view is released.
         */
        Disposable productsDisposable;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        ContentMarkers.TypeFilter getFilterType() {
            return ContentMarkers.TypeFilter.DetailsVod;
        }
    }
}
