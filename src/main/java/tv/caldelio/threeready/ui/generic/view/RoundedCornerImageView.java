/*
 * Clips an image view to a rounded rectangle through its outline. The constructor installs an
 * outline provider that rounds the whole view bounds by mCornerRadius and turns on outline
 * clipping. setRoundRadius then changes the radius and asks for the outline to be rebuilt.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import tv.caldelio.threeready.ui.R;

/**
 * Image view clipped to rounded corners.
 */
public class RoundedCornerImageView extends ImageView {

    /**
     * Starts from the rounded_corner_image_radius dimension and is read each time the outline is
     * computed.
     */
    private float mCornerRadius;

    public RoundedCornerImageView(Context context) {
        this(context, null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCornerRadius = getResources().getDimension(R.dimen.rounded_corner_image_radius);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the current width and height, so the rounded rectangle follows the view's
                // size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
            }
        });
        setClipToOutline(true);
    }

    /**
     * @param radius the corner radius in pixels.
     */
    public void setRoundRadius(int radius) {
        mCornerRadius = radius;
        // Without this the outline keeps the old radius until something else rebuilds it.
        invalidateOutline();
    }
}
