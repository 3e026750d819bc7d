/*
 * Picks the image URL Glide should load for a series, mapping the requested picture shape, or the
 * target orientation when none is given, to an Alignment passed to Series.getImageUrl.
 */
package tv.caldelio.threeready.data.claro.generic.glide;

import com.bumptech.glide.load.Options;

import okhttp3.OkHttpClient;

import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;

/**
 * Picture loader for the series.
 */
public class SeriesImageModelLoader extends UrlModelLoader<Series> {

    public SeriesImageModelLoader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    protected String getUrl(Series model, int width, int height, Options options) {
        PictureShapeSelector pictureShapeSelector
                = getPictureShapeSelector(options, width > height);
        // Same mapping as the content item loader except that there is no GALLERY case, so a
        // GALLERY request here falls to the default and fetches the LANDSCAPE image.
        switch (pictureShapeSelector) {
            case CARD_MOVIE:
            case PORTRAIT:
                return model.getImageUrl(Alignment.PORTRAIT);
            case CARD_TV_EPISODE:
            case CARD_TV_SERIES:
            case CARD_VOD_EPISODE:
            case CARD_VOD_SERIES:
                return model.getImageUrl(Alignment.LANDSCAPE);
            case DETAILS_SERIES:
            case DETAILS_MOVIE:
            case DETAILS_TV_EPISODE:
                return model.getImageUrl(Alignment.TEASER);
            default:
                return model.getImageUrl(Alignment.LANDSCAPE);
        }
    }

    private PictureShapeSelector getPictureShapeSelector(Options options, boolean isLandscape) {
        PictureShapeSelector pictureShapeSelector = options.get(GlideOption.PICTURE_SHAPE_SELECTOR);
        // Without a usable option, a 400x225 target resolves to LANDSCAPE and a 225x225 one to
        // PORTRAIT, since only a width strictly above the height counts as landscape.
        if (pictureShapeSelector == null || pictureShapeSelector == PictureShapeSelector.DEFAULT) {
            pictureShapeSelector = isLandscape ?
                    PictureShapeSelector.LANDSCAPE : PictureShapeSelector.PORTRAIT;
        }
        return pictureShapeSelector;
    }
}
