/*
 * Glide target that sends each loaded drawable, and any non-null error drawable, to one of two
 * image views. onResourceReady and onLoadFailed both go through onImageLoaded, which asks the
 * subclass's targetTypeSelection which view to use, shows that view and hides the other. It then
 * calls the prepareLayout hook and sets the image, cross-fading from the previous one when
 * animation is on.
 */
package tv.caldelio.threeready.data.generic.glide;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Custom image target that uses a primary and secondary view with an optional transition when setting the resource.
 * The view which is not chosen is hidden.
 */
public abstract class MultipleViewsTarget extends CustomTarget<Drawable> {
    protected final ImageView primaryTarget;
    protected final ImageView secondaryTarget;
    private boolean animate;

    protected MultipleViewsTarget(ImageView primaryView, ImageView secondaryView) {
        this(primaryView, secondaryView, false);
    }

    protected MultipleViewsTarget(ImageView primaryView, ImageView secondaryView, boolean animate) {
        // SIZE_ORIGINAL loads the image at full size, so the intrinsic width and height read in
        // targetTypeSelection are the source dimensions.
        super(SIZE_ORIGINAL, SIZE_ORIGINAL);

        primaryTarget = primaryView;
        secondaryTarget = secondaryView;
        this.animate = animate;
    }

    private void onImageLoaded(Drawable resource) {
        final TargetType type = targetTypeSelection(resource);
        final ImageView target;
        switch(targetTypeSelection(resource)) {
            case Primary:
                target = primaryTarget;
                primaryTarget.setVisibility(View.VISIBLE);
                secondaryTarget.setVisibility(View.INVISIBLE);
                break;
            case Secondary:
            default:
                target = secondaryTarget;
                // INVISIBLE rather than GONE, so the hidden view keeps its layout space.
                target.setVisibility(View.VISIBLE);
                primaryTarget.setVisibility(View.INVISIBLE);
        }

        // Runs after visibility is set but before the drawable is assigned.
        prepareLayout(type);
        // A cross-fade needs a previous image, so the first load, or any load with animate false,
        // sets the drawable directly.
        if (target.getDrawable() != null && animate) {
            Drawable currentDrawable = target.getDrawable();
            // get the last layer from within a transition drawable.
            if (currentDrawable instanceof TransitionDrawable) {
                TransitionDrawable currentTd = (TransitionDrawable) currentDrawable;
                // If a fade is still running, only its newest layer is kept, so transitions never
                // nest.
                currentDrawable = currentTd.getDrawable(currentTd.getNumberOfLayers() - 1);
            }

            // transition drawable
            final Drawable[] drawableLayers = {currentDrawable.getCurrent(), resource};
            final TransitionDrawable td = new TransitionDrawable(drawableLayers);
            td.setCrossFadeEnabled(true);

            // Layer 0 holds the old image and is sized to the new image, so both layers share the
            // same bounds.
            td.setLayerWidth(0, resource.getIntrinsicWidth());
            td.setLayerHeight(0, resource.getIntrinsicHeight());

            target.setImageDrawable(td);
            td.startTransition(500);
        } else {
            target.setImageDrawable(resource);
        }
    }

    @Override
    public void onResourceReady(Drawable resource,
                                Transition<? super Drawable> transition) {
        onImageLoaded(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);

        // error drawable
        if (errorDrawable != null) {
            // A null error drawable leaves both views unchanged.
            onImageLoaded(errorDrawable);
        }
    }

    /**
     * Left empty, so the views keep their last image when the request is cleared.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    protected void prepareLayout(TargetType targetType) {
    }

    public abstract TargetType targetTypeSelection(Drawable resource);

    public enum TargetType {
        Primary,
        Secondary
    }
}
