package tv.caldelio.threeready.ui.generic.utils.vectorchildfinder;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a vector resource into an image view and gives access to its named paths.
 */
public class VectorChildFinder {

    private final VectorDrawableCompat mVectorDrawable;

    public VectorChildFinder(Context context, int vectorResourceId, ImageView imageView) throws Exception {
        mVectorDrawable = VectorDrawableCompat.create(context.getResources(), vectorResourceId);
        imageView.setImageDrawable(mVectorDrawable);
    }

    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return mVectorDrawable.findPathByName(pathName);
    }
}
