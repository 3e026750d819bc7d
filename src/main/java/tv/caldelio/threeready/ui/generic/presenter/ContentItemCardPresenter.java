/*
 * Binds movies, episodes and broadcasts to content cards, filling the info row, bookmark progress,
 * content markers and parental rating icon. Binding and both focus states each refresh the rating
 * icon, since it is shown only while the card view is focused; focus also shows the play button
 * for non-guest accounts. Clicks go first to the inherited handler, then to the parental control
 * check, then to the detail page. Holders extend the base content holder with marker, icon
 * container and play button views.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;

/**
 * Abstract Presenter class for rendering a ContentItem.
 */
public abstract class ContentItemCardPresenter<THolder extends ContentItemCardPresenter.ViewHolder, TItem extends ContentItem>
        extends BaseContentCardPresenter<THolder, TItem> {

    protected final AccountHandler accountHandler;
    private static final String TAG = LogTag.makeTag(ContentItemCardPresenter.class);
    private final TvHandler mTvHandler;

    public ContentItemCardPresenter(Context context) {
        super(context);
        VodHandler mVodHandler = Components.get(VodHandler.class);
        mTvHandler = Components.get(TvHandler.class);
        accountHandler = Components.get(AccountHandler.class);
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, THolder holder, TItem item) {
        super.onBindHolder(moduleConfig, holder, item);

        updateParentalRatingIcon(holder, item);
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, THolder holder, TItem item) {
        super.onFocusedState(moduleConfig, holder, item);
        updateParentalRatingIcon(holder, item);

        if (!accountHandler.isGuest()) {
            changePlayButtonVisibility(holder, View.VISIBLE);
        }
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, THolder holder, TItem item) {
        super.onDefaultState(moduleConfig, holder, item);
        updateParentalRatingIcon(holder, item);

        // INVISIBLE rather than GONE keeps the button's layout space.
        changePlayButtonVisibility(holder, View.INVISIBLE);
    }

    @Override
    public boolean onClicked(ModuleConfig moduleConfig, THolder holder, TItem item) {
        // A click consumed by the superclass stops here; blocked content opens the unblock dialog
        // instead of navigating; otherwise the detail page opens but false is returned.
        if (super.onClicked(moduleConfig, holder, item)) {
            return true;
        }

        // Handle VOD restrictions
        if (parentalControlManager.blockContent(item)) {
            navigator.showParentalControlUnblockDialog();
            return true;
        }

        // Handle on click nav
        openDetailPage(item);

        return false;
    }

    /**
     * Opens the detail page
     */
    protected void openDetailPage(TItem item) {
        // Episodes open their series' details by series ID; everything else opens movie details by
        // its own ID.
        if (item.isEpisode()) {
            navigator.showVodSeriesDetails(item.getSeriesId());
        } else {
            navigator.showVodMovieDetails(item.getId());
        }
    }

    @Override
    protected void updateBookmark(THolder holder, TItem item) {
        // Reset views
        holder.resetBookmark();

        Observable<? extends Bookmark> bookmarkObservable = null;

        // Broadcasts fetch their bookmark asynchronously; VOD items carry their bookmark position,
        // so a position above 0 is drawn at once and 0 leaves the progress reset. Other item types
        // get no bookmark.
        if (item instanceof Broadcast) {
            bookmarkObservable = mTvHandler.getBookmarkForBroadcast((Broadcast) item, false);
        } else if (item instanceof VodItem) {
            VodItem vod = (VodItem) item;

            if (vod.getBookmarkInMillis() > 0) {
                Bookmark bookmark = new Bookmark(item, item.getDuration(), vod.getBookmarkInMillis());
                displayProgressIndicator(holder, bookmark);
            }
        }

        if (bookmarkObservable != null) {
            // Fetched on the io scheduler and delivered on the main thread so views are touched
            // only there; the subscription is kept on the holder. A failure is logged and drawn as
            // a null bookmark.
            holder.bookmarkDisposable = bookmarkObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            bookmark -> displayProgressIndicator(holder, bookmark),
                            throwable -> {
                                Log.e(TAG, "Could not get bookmark for item [" + item + "]", throwable);
                                displayProgressIndicator(holder, null);
                            });
        }
    }

    @Override
    protected void updateInfoRow(THolder holder, TItem item) {
        // Handle VOD restrictions
        if (parentalControlManager.blockContent(item)) {
            if (holder.getInfoTextView() != null) {
                holder.getInfoTextView().setVisibility(View.GONE);
            }
            return;
        }

        // Genre
        StringBuilder genreStringBuffer = new StringBuilder();

        // Limit length of the genre text.
        String genre = TextUtils.join(", ", item.getGenres().stream().limit(2).toArray());
        String separator = "";

        if (!TextUtils.isEmpty(genre)) {
            genreStringBuffer.append("");
            genreStringBuffer.append(genre);
            separator = " \u2022 ";
        }

        // Year
        String year = item.getReleaseYear();

        if (!TextUtils.isEmpty(year)) {
            genreStringBuffer.append(separator);
            genreStringBuffer.append(year);
            separator = " \u2022 ";
        }

        // Duration
        String duration = LocaleTimeUtils.getDuration(item.getDuration(), translator);

        if (!TextUtils.isEmpty(duration)) {
            genreStringBuffer.append(separator);
            genreStringBuffer.append(duration);
        }

        // Makes sure TextView displays correct info
        if (holder.getInfoTextView() != null) {
            holder.getInfoTextView().setVisibility(View.VISIBLE);
            holder.getInfoTextView().setText(genreStringBuffer.toString());
        }
    }


    /**
     * Update the parental rating icon to match the current parental rating.
     *
     * @param holder The view holder where the parental icon should be updated.
     * @param item   The content item for which we are update the parental icon.
     */
    protected void updateParentalRatingIcon(THolder holder, TItem item) {
        if (holder.getIconContainer() == null) {
            return;
        }

        // The rating is hidden on unfocused cards and when no rating was received; otherwise it is
        // shown together with the item's self-parental flag.
        if (!holder.view.isFocused() || item.getParentalRating() == ParentalRating.NotReceived) {
            holder.getIconContainer().hideParentalRating();
        } else {
            holder.getIconContainer().showParentalRating(item.getParentalRating(), item.isSelfParental());
        }
    }

    @Override
    protected UILog.ItemCategory getItemCategory(THolder holder, TItem item) {
        if (item.isEpisode()) {
            return UILog.ItemCategory.EPISODE;
        }

        return UILog.ItemCategory.MOVIE;
    }

    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, THolder holder) {
        super.onUnbindHolder(moduleConfig, holder);

        if (holder.getIconContainer() != null) {
            // Icons are hidden on unbind so a recycled holder starts without the last item's
            // icons.
            holder.getIconContainer().hideAll();
        }
    }


    protected void changePlayButtonVisibility(ViewHolder holder, int visibility) {
        // Holders without a play button are skipped, so layouts may omit it.
        if (holder == null || holder.getPlayButtonView() == null) {
            return;
        }

        holder.getPlayButtonView().setVisibility(visibility);
    }


    @Override
    protected void updateContentMarkers(THolder holder, TItem item) {
        // Unlike series cards, markers are taken from the item itself.
        holder.getContentMarkerView().showMarkers(item, ContentMarkers.TypeFilter.Cards);
    }


    /**
     * Content card holders must expose marker, icon container and play button views; the icon
     * container and play button may be null, which the callers check, while the marker view is
     * used without a check.
     */
    public static abstract class ViewHolder extends BaseContentCardPresenter.ViewHolder {

        protected ViewHolder(View view) {
            super(view);
        }

        public abstract ContentMarkerView getContentMarkerView();

        public abstract BaseOrderedIconsContainer getIconContainer();

        public abstract View getPlayButtonView();
    }
}
