package tv.caldelio.threeready.data.generic.glide;

import com.bumptech.glide.load.Option;

import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;

/**
 * Glide options used by the picture model loaders.
 */
public class GlideOption {

    /**
     * The picture shape the loader should pick from the model. Unset means the target size decides.
     */
    public static final Option<PictureShapeSelector> PICTURE_SHAPE_SELECTOR
            = Option.memory("tv.caldelio.threeready.data.generic.glide.PICTURE_SHAPE_SELECTOR");
}
