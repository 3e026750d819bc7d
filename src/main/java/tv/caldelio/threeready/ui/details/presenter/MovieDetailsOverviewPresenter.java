/*
 * Binds a VOD movie into the details overview: title, info line, content markers, Dolby icon,
 * content provider logos, progress bar and action buttons. The base presenter drives the shared
 * bind through the overridden update hooks, and onBindHolder adds an asynchronous load that
 * combines subscription products, entitlements and favourite state, writes them into the item's
 * variants and then rebuilds the buttons. Each holder keeps its running Rx subscriptions, and each
 * is disposed before a new request starts, so a late result from an earlier bind is dropped.
 * Playback changes refresh only the progress indicator.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.ActionButtonFactory;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentProvidersView;

/**
 * A Presenter to handle binding movie data into the details overview.
 */
public class MovieDetailsOverviewPresenter extends
        BaseDetailsOverviewPresenter<MovieDetailsOverviewPresenter.ViewHolder, VodItem> {

    static final String TAG = LogTag.makeTag(MovieDetailsOverviewPresenter.class);

    /**
     * Both handlers are resolved from the component registry once per presenter instance.
     */
    private final VodHandler vodHandler = Components.get(VodHandler.class);
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    public MovieDetailsOverviewPresenter(Context context, FlavoredBaseDetailsOverviewPresenter.IDetailLoaded loaded) {
        super(context);
    }

    @Override
    public void onBindHolder(ViewHolder holder, VodItem item) {
        super.onBindHolder(holder, item);
        // The button data arrives later on the main thread and then rebuilds the actions, the
        // bookmark bar and the content marker.
        updateButtonsData(holder, item);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_details_overlay, parent, false);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder holder = new ViewHolder(view);

        // Awards and rental hours use the layout font color with a 0.7 factor passed to
        // applyTransparencyToColor, set once per holder rather than on every bind.
        holder.awards.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), 0.7F));
        holder.hoursRent.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), 0.7F));
        return holder;
    }

    @Override
    protected <TContentItem extends ContentItem> void updateTitle(ViewHolder holder, TContentItem vodOverviewItem) {
        // A null or empty title leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(vodOverviewItem.getTitle())) {
            holder.titleView.setText(vodOverviewItem.getTitle());
        }
    }


	@Override
	protected void updateMarkersRow(ViewHolder holder, VodItem vodOverviewItem) {
        boolean dolbyAvailable = playbackDetailsManager.isDolbyAvailable(vodOverviewItem);
        Log.d(TAG, "Is dolby available : " + dolbyAvailable);

        // When Dolby is not available the icon container is left as it is.
        if (dolbyAvailable) {
            holder.vodOrderedIconsContainer.showDolby();
        }
    }

	@Override
    protected void updateContentMarker(ViewHolder holder, VodItem vodOverviewItem) {
        holder.contentMarker.showMarkers(vodOverviewItem, ContentMarkers.TypeFilter.DetailsVod);
    }

    @Override
    protected void updateContentProvider(ViewHolder holder, VodItem vodOverviewItem) {
        List<String> providers = vodOverviewItem.getContentProviders();

        // Disposing the previous lookup first means only the latest bind's request can change this
        // holder's provider view.
        RxUtils.disposeSilently(holder.contentProviderDisposable);
        if(!CollectionUtils.isEmpty(providers)) {
            // The lookup runs on the io scheduler and its result is applied on the main thread; an
            // empty result or an error hides the provider view.
            holder.contentProviderDisposable = tvHandler.getContentProvider(providers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(contentProviderItems -> {
                        if (!CollectionUtils.isEmpty(contentProviderItems)) {
                            holder.contentProvidersView.showContentProviders(contentProviderItems, Integer.MAX_VALUE);
                            holder.contentProvidersView.setVisibility(View.VISIBLE);
                        } else {
                            holder.contentProvidersView.setVisibility(View.GONE);
                        }
                    }, throwable -> {
                        Log.e(TAG, "Failed to get content providers for [" + vodOverviewItem + "]", throwable);
                        holder.contentProvidersView.setVisibility(View.GONE);
                    });
        } else {
            // Items without provider ids hide the view without making any request.
            holder.contentProvidersView.setVisibility(View.GONE);
        }
    }

    /***
     * Display the Vod info.
     *
     * ie: Drama, Comedy . 2021 . 2hrs 5min
     *
     * @param vodItem item to get info for.
     */
    @Override
    protected void updateInfoRow(ViewHolder holder, VodItem vodItem) {
        SpannableStringBuilder details = new SpannableStringBuilder();

        // The separator starts empty and becomes a bullet only after a part is written, so missing
        // parts leave no leading or doubled bullet; e.g. no genres and year 2021 give "2021 • "
        // followed by the duration.
        String separator = "";
        // At most the first two genres are joined, e.g. [Drama, Comedy, Action] gives "Drama,
        // Comedy".
        String genres = TextUtils.join(", ", vodItem.getGenres().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(genres)) {
            details.append(separator).append(genres);
            separator = " \u2022 ";
        }

        String year = vodItem.getReleaseYear();
        if (!TextUtils.isEmpty(year)) {
            details.append(separator).append(year);
            separator = " \u2022 ";
        }

        String duration = LocaleTimeUtils.getDuration(vodItem.getDuration(), translator);
        if (!TextUtils.isEmpty(duration)) {
            details.append(separator).append(duration);
        }

        // When every part is empty the row's text and visibility are not changed here.
        if (!TextUtils.isEmpty(details)) {
            holder.infoRow.setText(details);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

	@Override
	protected void updateButtons(ViewHolder holder, VodItem vodOverviewItem, boolean isFavorite) {
        // Buttons are added in a fixed order (play, purchase, like, trailer), each only when its
        // factory returns a value; the play button reads holder.bookmark, which
        // updateProgressIndicator sets.
        List actions = new ArrayList<>();
        ActionButtonFactory buttonFactory = new ActionButtonFactory();

        buttonFactory.makePlayButton(vodOverviewItem, holder.bookmark).ifPresent(actions::add);
        buttonFactory.makePurchaseButton(vodOverviewItem, true).ifPresent(actions::add);
        buttonFactory.makeLikeButton(holder, vodOverviewItem, this, isFavorite).ifPresent(actions::add);
        buttonFactory.makeTrailerButton(vodOverviewItem).ifPresent(actions::add);

        setActions(holder, actions);
	}

    /**
     * Loads the subscriptions, the entitlement and the favorite state of the given vodItem
     * and updates the button states with them.
     *
     * @param holder holder to set actions on.
     * @param vodItem item to get the actions for.
     */
    protected void updateButtonsData(ViewHolder holder, VodItem vodItem) {

        // Disposing the previous load keeps an earlier result from rebuilding this holder. On
        // success the progress indicator is refreshed before updateButtons because it stores the
        // bookmark the play button is built from, and the content marker follows with the updated
        // item.
        RxUtils.disposeSilently(holder.updateButtonsDisposable);
        // combineLatest emits once all three sources have emitted and again whenever any of them
        // emits, each time rebuilding the buttons. Subscription and entitlement errors become
        // empty lists so one failed lookup does not block the rest, guests skip the favourites
        // request and count as not favourite, and the combiner writes entitlements and product
        // rights into vodItem's variants before pairing it with the favourite flag.
        holder.updateButtonsDisposable = Observable.combineLatest(accountHandler
                        // Get the user subscriptions.
                        .getSubscriptionProductsForVod(vodItem.getId())
                        .onErrorReturn(throwable -> Collections.emptyList()), vodHandler
                        // Get the movie entitlement.
                        .getEntitlement(vodItem.getId())
                        .onErrorReturn(throwable -> {
                            Log.e(TAG, "Failed to get entitlement for movie [" + vodItem + "]", throwable);
                            return Collections.emptyList();
                        }), (accountHandler.isGuest() ? Observable.just(false) : accountHandler
                        // Check if the movie is in the users favorites.
                        .getAllFavourites()
                        .onErrorReturn(throwable -> {
                            // A failed favourites request counts as an empty list, so the item
                            // shows as not favourite; otherwise it is a favourite when any entry
                            // has the same id.
                            Log.e(TAG, "Failed to get favorites, with error: " + throwable);
                            return Collections.emptyList();
                        }).map(favorites -> favorites.stream()
                                .anyMatch(favourite -> favourite.getId().equals(vodItem.getId())))
        ), (productRights, entitlements, isFavorite) -> {
            // Update the vod variants with rights & entitlements from account service.
            vodItem.updateVariants(entitlements, productRights);
            // Combined result.
            return new Pair<>(vodItem, isFavorite);

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                    // Update the progress indicator for the bookmark.
                    updateProgressIndicator(holder, vodItem);
                    // Update the available buttons for the updated VodItem instance.
                    updateButtons(holder, data.first, data.second);
                    // Update the content marker for the current content.
                    updateContentMarker(holder, data.first);
                }, throwable -> {
                    // On error only the content marker is refreshed; the buttons and progress bar
                    // keep their previous state.
                    updateContentMarker(holder, vodItem);
                    Log.e(TAG, "Failed to update buttons data for [" + vodItem + "]", throwable);
                });
    }

    @Override
    public void onPlaybackChanged(ViewHolder holder, VodItem vodItem) {
        super.onPlaybackChanged(holder, vodItem);

        // After the base handling, the bar re-reads the current player state for this item.
        updateProgressIndicator(holder, vodItem);
    }

    private void updateProgressIndicator(ViewHolder holder, VodItem vodItem) {
        PlaybackDetailsManager playbackManager = Components.get(PlaybackDetailsManager.class);
        // Show the progress indicator if the vod is currently playing.
        BaseContentItem playerData = playbackManager.getVodPlayerData();
        // When this item is the one in the player, the bar shows the live player position and the
        // method returns early, leaving holder.bookmark as it was.
        if (playerData != null && vodItem.getId().equals(playerData.getId())) {
            holder.displayProgressIndicator(new Bookmark(vodItem, vodItem.getDuration(),
                    playbackManager.getExclusiveDetails().getPosition(), true));
            return;
        }

        // Otherwise the bookmark comes from the variant returned by getVariant(true); with no
        // variant holder.bookmark becomes null and that null is passed to the display call.
        VodVariant vodVariant = vodItem.getVariant(true);
        if(vodVariant != null) {
            holder.bookmark = new Bookmark<>(vodItem, vodItem.getDuration(), vodVariant.getBookmark());
        } else {
            holder.bookmark = null;
        }

        holder.displayProgressIndicator(holder.bookmark);
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector(VodItem item) {
        return PictureShapeSelector.DETAILS_MOVIE;
    }

    @Override
    public long getStableId(VodItem item) {
        // Besides the id, the subscribed and rented flags feed the hash, so a change in either
        // flag normally yields a different stable id.
        return Objects.hash(item.getId(),
                item.isSubscribed(),
                item.isRented());
    }

    /**
     * ViewHolder for displaying the details of a VOD.
     */
    public static class ViewHolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder {
        @BindView(R.id.details_awards)
        FontTextView awards;

        @BindView(R.id.details_hours_rent)
        FontTextView hoursRent;

        @BindView(R.id.details_icon_container)
        VodOrderedIconsContainer vodOrderedIconsContainer;

        @BindView(R.id.details_content_providers)
        ContentProvidersView contentProvidersView;

        /**
         * Holds the running provider lookup so the next updateContentProvider call can dispose it;
         * the button load uses the inherited updateButtonsDisposable.
         */
        Disposable contentProviderDisposable;

        public ViewHolder(View view) {
            super(view);
            // Fills the four annotated view fields of this holder from view.
            ButterKnife.bind(this, view);
        }

        @Override
        ContentMarkers.TypeFilter getFilterType() {
            return ContentMarkers.TypeFilter.DetailsVod;
        }
    }
}
