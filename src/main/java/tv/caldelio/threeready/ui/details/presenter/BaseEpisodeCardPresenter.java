package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * A base class that describes the look and the behaviour of an episode card.
 * This class is the presenter of a card that is visible in an episode list of an on demand show.
 * Contains a basic logic that specifies how do the base view elements behave on different actions(focus,click,etc);
 */
public abstract class BaseEpisodeCardPresenter<THolder extends BaseEpisodeCardPresenter.ViewHolder, TContentItem extends ContentItem> extends BaseCardPresenter<THolder, TContentItem> {

    /**
     * Both are resolved once, when the presenter is constructed, so they must already be
     * registered in Components by then.
     */
    protected final Translator translator = Components.get(Translator.class);
    protected final Navigator navigator = Components.get(Navigator.class);

    protected BaseEpisodeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(THolder holder, TContentItem broadcast) {
        // The base binding runs first; the cover, title and bookmark are then filled in from the
        // same item.
        super.onBindHolder(holder, broadcast);

        // Apply offset to the card.
        setAlignmentOffset(holder, context.getResources().getDimensionPixelOffset(R.dimen.base_episode_card_offset));

        updateCoverImage(holder, broadcast);
        updateTitle(holder, broadcast);
        updateBookmark(holder, broadcast);
    }

    /**
     * A recycled holder must not keep a pending cover load or a live bookmark subscription, or
     * these could land on the next item bound to it.
     */
    @Override
    public void onUnbindHolder(THolder holder) {
        super.onUnbindHolder(holder);

        // Clear possible ongoing glide load request
        Glide.with(context).clear(holder.coverView);

        // reset bookmark and progress indicator
        holder.resetBookmark();
    }

    @Override
    public void onDefaultState(THolder holder, TContentItem broadcast) {
        super.onDefaultState(holder, broadcast);
        // Apply unfocused state.
        applyUnfocusedState(holder.coverContainer);
    }

    @Override
    public void onFocusedState(THolder holder, TContentItem broadcast) {
        super.onFocusedState(holder, broadcast);

        // Apply focused state.
        applyFocusedState(holder.coverContainer);
    }

    @Override
    protected void onParentalRatingChanged(THolder holder, TContentItem broadcast) {
        // The cover and title are requested again so they reflect the new parental state.
        super.onParentalRatingChanged(holder, broadcast);

        updateCoverImage(holder, broadcast);

        updateTitle(holder, broadcast);
    }

    protected void updateCoverImage(THolder holder, TContentItem item) {
        // getDimensionPixelSize rounds and keeps any non-zero size at one pixel or more, unlike
        // the offset variant used for the alignment.
        int cardHeight = context.getResources().getDimensionPixelSize(R.dimen.base_episode_a1_cover_height);
        int cardWidth = context.getResources().getDimensionPixelSize(R.dimen.base_episode_a1_cover_width);
        // Clear possible ongoing glide load request
        Glide.with(context).clear(holder.coverView);

        // The same placeholder is shown while loading, when the model is null and when the load
        // fails, so the card never shows an empty cover.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(item)
                .placeholder(holder.getPlaceHolderLandscapeDrawable())
                .fallback(holder.getPlaceHolderLandscapeDrawable())
                .error(holder.getPlaceHolderLandscapeDrawable())
                .format(DecodeFormat.PREFER_RGB_565);

        // Decoding straight to the cover size keeps bitmaps small, and RGB_565 uses 2 bytes per
        // pixel instead of 4. With no transition, a rebound card shows its image without a fade.
        requestBuilder.override(cardWidth, cardHeight).optionalCenterInside()
                .transition(new DrawableTransitionOptions().dontTransition())
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, getPictureShapeSelector())
                .into(holder.coverView);
    }

    protected void updateTitle(THolder holder, TContentItem item) {
        holder.titleView.setText(item.getEpisodeTitleWithSeasonEpisode(translator, ""));
    }

    protected void updateParentalControlIcon(THolder holder, TContentItem broadcast) {
        holder.orderedIconsContainer.showParentalRating(broadcast.getParentalRating(), broadcast.isSelfParental());
    }

    /**
     * The current focus is passed along so the markers match the card's focused or unfocused look.
     */
    @Override
    protected void onPlaybackChanged(THolder holder, TContentItem contentItem) {
        // Show markers.
        updateMarkers(holder.markersView, contentItem, holder.view.isFocused());
    }

    @Override
    public long getStableId(TContentItem item) {
        // The hash of one id is 31 + id.hashCode(), and 31 for a null id. The int is widened to
        // long, so two ids with equal hash codes share a stable id.
        return Objects.hash(item.getId());
    }

    /**
     * Get the default shape for the content cover.
     */
    protected abstract PictureShapeSelector getPictureShapeSelector();

    /**
     * Updates the bookmark overlay on the content cover.
     *
     * @param holder      UI element references of the cover card.
     * @param contentItem Data object of the broadcast to update.
     */
    protected abstract void updateBookmark(THolder holder, TContentItem contentItem);

    /**
     * Update the markers on the content card cover.
     *
     * @param view      Marker view to update.
     * @param broadcast Data of the broadcast.
     * @param focused   True if the card is focused.
     */
    protected abstract void updateMarkers(ContentMarkerView view, TContentItem broadcast, boolean focused);

    /**
     * ViewHolder for episode card presenters.
     */
    public static class ViewHolder extends BaseCardPresenter.ViewHolder {

        @BindView(R2.id.episode_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        @BindView(R2.id.episode_card_details)
        FontTextView detailsView;

        @BindView(R2.id.card_icons_container)
        BaseOrderedIconsContainer orderedIconsContainer;

        @BindView(R2.id.episode_card_cover)
        ImageView coverView;

        @BindView(R2.id.episode_card_title)
        FontTextView titleView;

        @BindView(R2.id.play_icon)
        ImageView playIcon;

        @BindView(R2.id.episode_card_marker)
        ContentMarkerView markersView;

        @BindView(R2.id.episode_cover_container)
        FrameLayout coverContainer;

        // Variables used along the object lifecycle.
        Bookmark bookmark;
        /**
         * Owned by the holder and disposed in resetBookmark on unbind.
         */
        Disposable bookmarkDisposable;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        /**
         * The bookmark is stored even when it is null or not playable. The bar is shown only for a
         * playable bookmark, and its progress listener can hide it again later.
         */
        void displayProgressIndicator(Bookmark bookmark) {
            this.bookmark = bookmark;
            // display the progress indicator only if we have something to show progress for.
            if (bookmark != null && bookmark.isPlayable()) {
                progressIndicatorView.setProgressData(this.bookmark);
                progressIndicatorView.setProgressListener(() -> progressIndicatorView.setVisibility(View.GONE));
                progressIndicatorView.setVisibility(View.VISIBLE);
            } else {
                progressIndicatorView.setVisibility(View.GONE);
            }
        }

        /**
         * Clears the stored bookmark and hides the bar before disposing, so nothing from the old
         * item stays visible.
         */
        void resetBookmark() {
            bookmark = null;
            progressIndicatorView.setVisibility(View.GONE);
            // Dispose old bookmark disposable if still active
            RxUtils.disposeSilently(bookmarkDisposable);
        }
    }
}
