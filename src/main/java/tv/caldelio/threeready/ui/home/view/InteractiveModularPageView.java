/*
 * A gradient image view that hosts modular page views in an inner relative layout and paints a
 * branded background from a config. With an image URL, the background image is sized and scaled by
 * the config's advanced flag, and a gradient and an overlay are added. Without one, it falls back
 * to the default layout config's color. For advanced configs, a scroll listener on the grid
 * container fades the background image as focus moves between the first two items, and a
 * decoration pads the first item. The grid must be passed to addModularView before
 * setBrandedLayoutConfig for the advanced behaviour to apply.
 */
package tv.caldelio.threeready.ui.home.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.BrandedLayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.GradientImageView;

public class InteractiveModularPageView extends GradientImageView {

    private RelativeLayout relativeLayout;
    private VerticalGridView container;
    private BrandedLayoutConfig brandedLayoutConfig;

    /**
     * Alpha keyframes, spread evenly over the duration from the resource.
     */
    private static final float[] FADE_OUT = {1.0f, 0.75f, 0.50f, 0.25f, 0.0f};
    private static final float[] FADE_IN = {0.0f, 0.25f, 0.50f, 0.75f, 1.0f};

    public InteractiveModularPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // Modular views go into this layout and not directly into the base view.
        relativeLayout = createRelativeLayout(context);
        super.addView(relativeLayout);
    }

    public void addModularView(View modularView) {
        relativeLayout.addView(modularView);

        // The last VerticalGridView added becomes the container. removeAllModularViews leaves this
        // reference in place.
        if (modularView instanceof VerticalGridView) {
            container = (VerticalGridView) modularView;
        }
    }

    public void removeAllModularViews() {
        relativeLayout.removeAllViews();
    }

    @Override
    public void clearBackground() {
        super.clearBackground();

        brandedLayoutConfig = null;
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        if (layoutConfig != null) {
            setBackgroundColor(layoutConfig.getBackgroundColor());
        }
    }

    public void setBrandedLayoutConfig(BrandedLayoutConfig brandedLayoutConfig) {
        this.brandedLayoutConfig = brandedLayoutConfig;

        if (brandedLayoutConfig == null) {
            return;
        }

        final boolean advanced = brandedLayoutConfig.isAdvanced();
        final int backgroundColor = this.brandedLayoutConfig.getBackgroundColor();

        setBackgroundColor(backgroundColor);

        boolean hasImage = false;
        String imageUrl = this.brandedLayoutConfig.getBackgroundImage();
        if (!StringUtils.isBlank(imageUrl)) {
            hasImage = true;
            adjustBackgroundImage(advanced);
            addBackgroundImage(imageUrl);
            addBackgroundGradient(advanced, backgroundColor);
            addBackgroundOverlay(!advanced);
        } else {
            // clearBackground sets the stored config to null. If a LayoutConfig component exists,
            // it also replaces the color set above with the default background color. The local
            // advanced flag still drives the block below.
            clearBackground();
        }

        if (advanced && container != null) {
            container.addOnScrollListener(new ScrollListener(hasImage));
            addModularPagePadding();
        }
    }

    private void adjustBackgroundImage(boolean advanced) {
        if (backgroundImage != null) {
            // Advanced pages keep the image at its natural height, anchored to the top. Other
            // pages fill the view and crop from the center.
            backgroundImage.getLayoutParams().height = advanced ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            backgroundImage.setScaleType(advanced ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.CENTER_CROP);
        }
    }

    private void addModularPagePadding() {
        // A ModularPageView.MarginItemDecoration is removed only when it is the first decoration;
        // the padding decoration is then added. requestLayout makes the grid recompute its item
        // offsets.
        if (container.getItemDecorationCount() > 0 && container.getItemDecorationAt(0) instanceof ModularPageView.MarginItemDecoration) {
            container.removeItemDecorationAt(0);
        }
        container.addItemDecoration(new PaddingItemDecoration());
        container.requestLayout();
    }

    private void startFadingAnimation(boolean fadeOut) {
        // ObjectAnimator calls setAlpha on the background image for each keyframe.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(backgroundImage, "alpha",
                fadeOut ? FADE_OUT : FADE_IN);
        fadeAnimator.setDuration(getResources().getInteger(R.integer.interactive_page_fading));
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The gradient is shown when a fade-in starts and hidden when a fade-out ends, so
                // it stays visible for as long as the image is visible.
                if (!fadeOut && backgroundGradient != null) {
                    backgroundGradient.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (fadeOut && backgroundGradient != null) {
                    backgroundGradient.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeAnimator.start();
    }

    private RelativeLayout createRelativeLayout(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);
        return relativeLayout;
    }

    private final class ScrollListener extends RecyclerView.OnScrollListener {

        private int previousPosition;
        private final boolean hasBackgroundImage;

        private ScrollListener(boolean hasBackgroundImage) {
            this.hasBackgroundImage = hasBackgroundImage;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (container != null && container.getLayoutManager() != null
                    && container.getLayoutManager().getFocusedChild() != null) {

                int position = container.getLayoutManager().getPosition(container.getFocusedChild());
                Boolean fadeOut = null;

                // previousPosition starts at 0. Moving from item 2 to item 0 sets fadeOut true,
                // which calls startFadingAnimation(false), so the image fades in. Moving from 0 to
                // 1 fades it out. A jump from 0 straight to 2 triggers nothing.
                if (previousPosition > 0 && position == 0) {
                    fadeOut = true;
                } else if (previousPosition == 0 && position == 1) {
                    fadeOut = false;
                }

                if (fadeOut != null && hasBackgroundImage) {
                    startFadingAnimation(!fadeOut);
                }

                // Updated only when a focused child exists, so scrolls without focus keep the last
                // position.
                previousPosition = position;
            }
        }
    }

    private final class PaddingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The padding is set on the view itself instead of through outRect, so it sits inside
            // the first item. Other positions are reset to 0 because recycled views could
            // otherwise carry the top padding to another position.
            if (parent.getChildAdapterPosition(view) == 0){
                view.setPadding(0, getContext().getResources().getDimensionPixelSize(R.dimen.interactive_modular_page_top_padding), 0, 0);
            } else {
                view.setPadding(0, 0, 0, 0);
            }
        }
    }
}
