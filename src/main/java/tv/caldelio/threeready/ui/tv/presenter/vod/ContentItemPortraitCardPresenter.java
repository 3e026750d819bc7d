/*
 * Abstract base for portrait VOD cards: binding adds the short description and a transparent
 * detail container on top of the base card binding. On focus the detail container is expanded, and
 * in the default state it is collapsed and the card's left margin is reset; both steps run as
 * runnables handed to expand and collapse. Unbinding stops the pending animation runnable and
 * disposes the content provider subscription kept on the holder. Holders that return null for the
 * detail container or description view skip those steps.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.ContentItemCardPresenter;

/**
 * Base presenter for portrait vod item presenters.
 * The picture in this presenters are always using the portrait shape.
 */
public abstract class ContentItemPortraitCardPresenter<THolder extends ContentItemPortraitCardPresenter.PortraitCardViewHolder, TItem extends ContentItem>
        extends ContentItemCardPresenter<THolder, TItem> {

    public ContentItemPortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, THolder viewHolder, TItem cardContent) {
        super.onBindHolder(moduleConfig, viewHolder, cardContent);
        // Both updates run after the base binding, on the same holder and item.
        updateDescription(viewHolder, cardContent);
        updateDetailContainer(viewHolder);
    }

    protected void updateDescription(THolder viewHolder, TItem contentItem) {
        if (viewHolder.getDescriptionView() != null) {
            // When parental control blocks the item, the description is set to an empty string
            // instead of the short description.
            viewHolder.getDescriptionView().setText(parentalControlManager.blockContent(contentItem) ? "" : contentItem.getShortDescription());
        }
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_MOVIE;
    }

    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, THolder viewHolder) {
        // Base unbinding runs first, then this holder's animation runnable and subscription are
        // released.
        super.onUnbindHolder(moduleConfig, viewHolder);
        cancelAnimationRunnable(viewHolder);
        // The subscription stored on the holder is disposed here so it does not outlive the
        // binding.
        RxUtils.disposeSilently(viewHolder.contentProviderDisposable);
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, THolder parentViewHolder, TItem cardContent) {
        super.onFocusedState(moduleConfig, parentViewHolder, cardContent);
        // needToAnimate returns true here; a subclass can return false to skip the expand
        // animation.
        if (needToAnimate()) {
            expand(parentViewHolder, getExpandRunnable(parentViewHolder));
        }
        updateParentalRatingIcon(parentViewHolder, cardContent);
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, THolder parentViewHolder, TItem cardContent) {
        super.onDefaultState(moduleConfig, parentViewHolder, cardContent);

        // The cast assumes the card's layout params are MarginLayoutParams; any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) parentViewHolder.view.getLayoutParams());
        // Only the left margin is reset to 0; top, right and bottom keep their current values.
        layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        // Setting the params again makes the margin change take effect.
        parentViewHolder.view.setLayoutParams(layoutParams);

        if (needToAnimate()) {
            collapse(parentViewHolder, getCollapseRunnable(parentViewHolder));
        }
        updateParentalRatingIcon(parentViewHolder, cardContent);
    }

    @Override
    protected void onParentalRatingChanged(THolder viewHolder, TItem contentItem) {
        super.onParentalRatingChanged(viewHolder, contentItem);
        // Parental blocking may have changed, so the description is recomputed and then cleared or
        // restored to match.
        updateDescription(viewHolder, contentItem);
    }

    /**
     * Update if needs to modify the detail container.
     */
    protected void updateDetailContainer(THolder viewHolder) {
        if (viewHolder.getDetailContainer() != null) {
            // The detail container's background is made transparent on each bind when the holder
            // has one.
            viewHolder.getDetailContainer().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Return the Content Item expand runnable if needs to animate.
     */
    protected ExpandRunnable getExpandRunnable(THolder parentViewHolder) {
        return new ExpandRunnable(parentViewHolder);
    }

    /**
     * Return the Content Item collapse runnable if needs to animate.
     */
    protected CollapseRunnable getCollapseRunnable(THolder parentViewHolder) {
        return new CollapseRunnable(parentViewHolder);
    }

    @Override
    protected long getAnimationDuration() {
        // Zero duration, as for landscape cards.
        return 0;
    }

    /**
     * Indicates if the current picture shape needs an animation when the focus changes.
     */
    protected boolean needToAnimate() {
        return true;
    }

    protected abstract static class PortraitCardViewHolder extends ContentItemCardPresenter.ViewHolder {

        /**
         * Content provider subscription held for the bound item; it is disposed in onUnbindHolder.
         */
        Disposable contentProviderDisposable;

        PortraitCardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public abstract ViewGroup getDetailContainer();

        public abstract TextView getDescriptionView();
    }

    protected class ExpandRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable<PortraitCardViewHolder> {

        private ExpandRunnable(PortraitCardViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            // With no detail container nothing happens, and the card's hovered state is left
            // unchanged as well.
            if (viewHolder.getDetailContainer() != null) {
                // The animation starts before the container is made visible, so it plays on the
                // container as it appears.
                viewHolder.getDetailContainer().startAnimation(AnimationUtils.loadAnimation(context, R.anim.portrait_card_expand_animation));
                viewHolder.view.setHovered(true);
                viewHolder.getDetailContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    protected class CollapseRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable<PortraitCardViewHolder> {

        private CollapseRunnable(PortraitCardViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            if (viewHolder.getDetailContainer() != null) {
                // Hiding uses GONE, so the collapsed container takes no layout space.
                viewHolder.getDetailContainer().setVisibility(View.GONE);
            }
            // Outside the null check, so hovered is cleared even when the holder has no detail
            // container.
            viewHolder.view.setHovered(false);
        }
    }
}
