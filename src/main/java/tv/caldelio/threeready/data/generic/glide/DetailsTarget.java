package tv.caldelio.threeready.data.generic.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image target for the details screen.
 * Selects the target view based on the image size.
 */
public class DetailsTarget extends MultipleViewsTarget {

    public DetailsTarget(ImageView primaryView, ImageView secondaryView) {
        super(primaryView, secondaryView);
    }

    @Override
    public TargetType targetTypeSelection(Drawable resource) {
        int width = resource.getIntrinsicWidth();
        int height = resource.getIntrinsicHeight();
        // Only landscape images of at least 720x404 use the primary view. For example, 1280x720
        // qualifies, while 640x360 or 720x1080 fall back to the secondary view.
        if (width > height && width >= 720 && height >= 404) {
            return TargetType.Primary;
        } else {
            return TargetType.Secondary;
        }
    }
}
