/*
 * Fills module content cards with title, cover, markers, info row and bookmark progress. It keeps
 * them current as parental rating and playback change. Bind draws everything, sets the
 * continue-watching flag and alignment, then updates the bookmark last. Rating changes redraw
 * title, cover and info, while playback changes redraw only the markers. Covers load through Glide
 * with orientation-based placeholders, locked images for blocked items, and an extra overlay view
 * for landscape non-series items. Expand and collapse keep at most one delayed end action per
 * holder, cancelling the pending one first. Unbind clears the cover request and the bookmark
 * state.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Card presenter base that provides generic functionality for content cards.
 *
 * Cards are designed presentations of the model in a container.
 * Cards by default support individual focused and unfocused values.
 */

public abstract class BaseContentCardPresenter<THolder extends BaseContentCardPresenter.ViewHolder, TItem extends BaseContentItem> extends BaseModularCardPresenter<THolder, TItem> {

    protected final Navigator navigator = Components.get(Navigator.class);

    public BaseContentCardPresenter(Context context) {
        super(context);

        int animTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    protected abstract long getAnimationDuration();

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, THolder holder, TItem item) {
        // The base bind registers the playback and parental listeners for this holder before the
        // card content is filled in.
        super.onBindHolder(moduleConfig, holder, item);

        updateTitle(holder, item);
        updateCoverImage(holder, item);
        updateContentMarkers(holder, item);
        updateInfoRow(holder, item);

        if (moduleConfig != null) {
            // True only when the module's request method is exactly "continue_watching". If
            // moduleConfig is null, the value from the previous binding is left in place.
            holder.isFromContinueWatching = moduleConfig.getDataSource().getRequest().getMethod().equals("continue_watching");
            // COLLECTION modules keep their default alignment. Every other variety applies the
            // subclass offset.
            if (moduleConfig.getVariety() != ModuleVariety.COLLECTION) {
                setAlignmentOffset(holder, getItemAlignmentOffset());
            }
        }

        // Runs last, after isFromContinueWatching is set, so a subclass implementation can read
        // that flag.
        updateBookmark(holder, item);
    }

    protected abstract int getItemAlignmentOffset();


    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, THolder holder) {
        super.onUnbindHolder(moduleConfig, holder);

        // Cancels any pending or loaded cover, so a recycled view does not show the previous
        // item's picture. Then it hides the progress bar and disposes the bookmark subscription.
        Glide.with(context).clear(holder.getCoverView());
        holder.resetBookmark();
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, THolder holder, TItem item) {
        super.onDefaultState(moduleConfig, holder, item);

        // The focus foreground is set on the cover container, not on the whole card view.
        applyUnfocusedState(holder.getCoverContainer());
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, THolder holder, TItem item) {
        super.onFocusedState(moduleConfig, holder, item);

        applyFocusedState(holder.getCoverContainer());
    }

    @Override
    protected void onPlaybackChanged(THolder holder, TItem tItem) {
        super.onPlaybackChanged(holder, tItem);

        updateContentMarkers(holder, tItem);
    }

    /**
     * Called when the parental rating info changes.
     *
     * @param item      The item which is bound to the view.
     */
    @Override
    protected void onParentalRatingChanged(THolder holder, TItem item) {
        super.onParentalRatingChanged(holder, item);

        updateTitle(holder, item);
        updateCoverImage(holder, item);
        updateInfoRow(holder, item);
    }

    protected void displayProgressIndicator(THolder holder, Bookmark bookmark) {
        // Cards whose layout has no indicator skip bookmarks entirely.
        ProgressIndicatorView indicatorView = holder.getProgressIndicatorView();
        if (indicatorView == null) {
            return;
        }

        // Only a playable bookmark shows progress, and the indicator hides itself once its
        // progress listener fires. A null or non-playable bookmark hides it at once.
        if (bookmark != null && bookmark.isPlayable()) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setProgressListener(() -> indicatorView.setVisibility(View.GONE));
            indicatorView.setProgressData(bookmark);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    protected abstract void updateBookmark(THolder holder, TItem item);

    /**
     * Update the content markers of the card.
     */
    protected abstract void updateContentMarkers(THolder holder, TItem item);
    protected abstract void updateInfoRow(THolder holder, TItem item);

    protected void updateTitle(THolder holder, TItem item) {
        if (holder.getTitleView() != null) {
            // Blocked items show the translated locked title instead of their real title.
            holder.getTitleView().setText(parentalControlManager.blockContent(item)
                    ? translator.get("CARDS_TITLE_CONTENT_LOCKED")
                    : item.getTitle());
        }
    }

    protected void updateCoverImage(THolder holder, TItem item) {
        ImageView imageView = holder.getCoverView();
        ImageView movieCoverImageView = holder.getMovieCoverView();

        // Both views are cleared first, and the overlay view is hidden with its foreground
        // removed. This way, an overlay left over from an earlier binding appears again only if
        // this item qualifies below.
        Glide.with(context).clear(imageView);
        if (movieCoverImageView != null) {
            Glide.with(context).clear(movieCoverImageView);
            movieCoverImageView.setVisibility(View.GONE);
            imageView.setForeground(null);
        }

        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_focus_padding);
        // Orientation comes from the subclass sizes. Width strictly greater than height means
        // landscape, so 320x180 picks the landscape placeholder and locked image, while 180x180 or
        // 180x320 picks portrait.
        int movieWidth = getCoverWidth(item);
        int movieHeight = getCoverHeight(item);

        // For a blocked item, the main cover requests a bundled locked image instead of the item's
        // picture.
        RequestBuilder<Drawable> requestBuilder = parentalControlManager.blockContent(item)
                ? Glide.with(context).load(movieWidth > movieHeight ? R.drawable.locked_cover_landscape : R.drawable.locked_cover_portrait)
                : Glide.with(context).load(item);

        int placeHolder = movieWidth > movieHeight ? holder.getPlaceHolderLandscapeDrawable() : holder.getPlaceHolderPortraitDrawable();
        PictureShapeSelector shapeSelector = getPictureShapeSelector();

        // Overlay the image view for movie details if any.
        if (movieCoverImageView != null
                && item instanceof ContentItem
                && ((ContentItem)item).getContent() != Content.Series
                && movieWidth > movieHeight) {
            // Applies only to landscape ContentItems that are not Series, and only when the layout
            // has a movie view. The item loads into that view, the main image gets a color
            // foreground, and the main request below also switches to the CARD_MOVIE shape.
            shapeSelector = PictureShapeSelector.CARD_MOVIE;
            int overlayColor = context.getResources().getColor(R.color.landscape_collection_overlay, null);
            imageView.setForeground(new ColorDrawable(overlayColor));
            Glide.with(context)
                    .load(item)
                    .placeholder(placeHolder)
                    .override(movieWidth, movieHeight)
                    .error(
                            Glide.with(context).load(placeHolder)
                                    .override(movieWidth, movieHeight))
                    .set(GlideOption.PICTURE_SHAPE_SELECTOR, shapeSelector)
                    .into(movieCoverImageView);
            movieCoverImageView.setVisibility(View.VISIBLE);
        }

        // On a load error, the placeholder is loaded at the same size and crop, so the card keeps
        // its dimensions.
        requestBuilder
                .placeholder(placeHolder)
                .override(movieWidth, movieHeight)
                .optionalCenterCrop()
                .error(Glide.with(context).load(placeHolder)
                        .override(movieWidth, movieHeight)
                        .optionalCenterCrop())
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, shapeSelector)
                .into(imageView);

    }

    /**
     * A shape hint passed to the Glide pipeline through GlideOption. Subclasses override it for
     * other shapes.
     */
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.DEFAULT;
    }

    protected abstract int getCoverWidth(TItem item);

    protected abstract int getCoverHeight(TItem item);

    @Override
    protected String getItemId(THolder holder, TItem item) {
        return item.getId();
    }

    @Override
    protected String getItemName(THolder holder, TItem item) {
        return item.getTitle();
    }

    @Override
    public long getStableId(TItem item) {
        // Derived from the item id alone, so items with equal ids share a stable id, and a null id
        // hashes to one fixed value.
        return Objects.hash(item.getId());
    }

    /**
     * Helper method to handle the collapse of a card item view smoothly.
     */
    protected void collapse(THolder holder, BaseCardAnimationRunnable onEndAction) {
        // A pending end action is cancelled first so it cannot fire after a collapse. The collapse
        // action is stored on the holder so a later expand or collapse can remove it.
        cancelAnimationRunnable(holder);
        holder.baseCardAnimationRunnable = onEndAction;
        if (onEndAction != null) {
            holder.view.postDelayed(onEndAction, getAnimationDuration());
        }
        // Hover is cleared immediately, not after the delay.
        holder.view.setHovered(false);
    }

    /**
     * Helper method to handle the expansion of a card item view smoothly.
     */
    protected void expand(THolder holder, BaseCardAnimationRunnable onEndAction) {
        // Scheduling works the same as in collapse, but hover is left alone. A null action still
        // cancels the previous pending one.
        cancelAnimationRunnable(holder);
        holder.baseCardAnimationRunnable = onEndAction;
        if (onEndAction != null) {
            holder.view.postDelayed(onEndAction, getAnimationDuration());
        }
    }

    protected void cancelAnimationRunnable(THolder holder) {
        if (holder.baseCardAnimationRunnable != null) {
            // Removes only the runnable stored on the holder. The field is not cleared; the next
            // expand or collapse overwrites it.
            holder.view.removeCallbacks(holder.baseCardAnimationRunnable);
        }
        holder.view.clearAnimation();
    }

    protected static void updateHeight(View view, @DimenRes int dimenRes) {
        // Animates the layout height from its current value to the dimension over 200 ms, for
        // example 100 px to 140 px, setting the height on each frame. The view's layout params
        // must be RelativeLayout.LayoutParams for the cast in the listener.
        ValueAnimator va = ValueAnimator.ofInt(view.getLayoutParams().height,
                view.getResources().getDimensionPixelSize(dimenRes));
        va.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = animatedValue;
            view.setLayoutParams(layoutParams);
        });
        va.setDuration(200);
        va.start();
    }

    /**
     * View holder which handles a card item view.
     */
    public static abstract class ViewHolder extends BaseCardPresenter.ViewHolder {

        /**
         * The pending end action from expand or collapse, kept so the next call can cancel it.
         */
        BaseCardAnimationRunnable baseCardAnimationRunnable;

        /**
         * If the item is from the continue watching module.
         */
        public boolean isFromContinueWatching;
        /**
         * Disposed by resetBookmark when the card is unbound.
         */
        public Disposable bookmarkDisposable;

        public ViewHolder(View view) {
            super(view);
        }

        public abstract ImageView getCoverView();

        public abstract ImageView getMovieCoverView();

        public abstract FrameLayout getCoverContainer();

        public abstract TextView getTitleView();

        public abstract TextView getInfoTextView();

        public abstract ProgressIndicatorView getProgressIndicatorView();

        /**
         * Reset the bookmark status of the card.
         */
        public void resetBookmark() {
            // Hides the progress indicator, if the layout has one, and then disposes the bookmark
            // subscription.
            View view = getProgressIndicatorView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            RxUtils.disposeSilently(bookmarkDisposable);
        }
    }

    /**
     * An end action for expand and collapse that keeps its target holder. Subclasses supply run.
     */
    public static abstract class BaseCardAnimationRunnable<THolder extends BaseContentCardPresenter.ViewHolder> implements Runnable {

        protected THolder viewHolder;

        protected BaseCardAnimationRunnable(THolder viewHolder) {
            this.viewHolder = viewHolder;
        }
    }
}
