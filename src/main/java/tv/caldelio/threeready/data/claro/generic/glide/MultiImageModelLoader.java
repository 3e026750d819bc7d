/*
 * Chooses which of a content item's image variants Glide should fetch. The requested picture
 * shape, or the target size when no shape is set, is turned into an Alignment, and that item's URL
 * for it is returned. The base loader then downloads it.
 */
package tv.caldelio.threeready.data.claro.generic.glide;

import com.bumptech.glide.load.Options;

import okhttp3.OkHttpClient;

import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;

/**
 * Picture loader for the MultiImageModel.
 * The MultiImageModel contains all possible picture formats of the image that it represents.
 * This class selects and loads the most fitting format.
 */
public class MultiImageModelLoader extends UrlModelLoader<ContentItem> {

    public MultiImageModelLoader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    /**
     * Example: with no shape option, a 300x200 target gives LANDSCAPE, which hits the default
     * branch and asks for Alignment.LANDSCAPE; a 200x300 target gives PORTRAIT and
     * Alignment.PORTRAIT.
     */
    @Override
    protected String getUrl(ContentItem model, int width, int height, Options options) {
        PictureShapeSelector pictureShapeSelector
                = getPictureShapeSelector(options, width > height);
        switch (pictureShapeSelector) {
            case CARD_MOVIE:
            case PORTRAIT:
                return model.getImageUrl(Alignment.PORTRAIT);
            case CARD_TV_EPISODE:
            case CARD_TV_SERIES:
            case CARD_VOD_EPISODE:
            case CARD_VOD_SERIES:
                return model.getImageUrl(Alignment.LANDSCAPE);
            case GALLERY:
                return model.getImageUrl(Alignment.GALLERY);
            case DETAILS_SERIES:
            case DETAILS_MOVIE:
            case DETAILS_TV_EPISODE:
                return model.getImageUrl(Alignment.TEASER);
            default:
                return model.getImageUrl(Alignment.LANDSCAPE);
        }
    }

    /**
     * A missing option or DEFAULT falls back to the target's orientation; equal width and height
     * count as portrait because isLandscape needs width strictly greater.
     */
    private PictureShapeSelector getPictureShapeSelector(Options options, boolean isLandscape) {
        PictureShapeSelector pictureShapeSelector = options.get(GlideOption.PICTURE_SHAPE_SELECTOR);
        if (pictureShapeSelector == null || pictureShapeSelector == PictureShapeSelector.DEFAULT) {
            pictureShapeSelector = isLandscape ?
                    PictureShapeSelector.LANDSCAPE : PictureShapeSelector.PORTRAIT;
        }
        return pictureShapeSelector;
    }
}
