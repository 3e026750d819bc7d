package tv.caldelio.threeready.data.claro.generic.glide;

import com.bumptech.glide.load.Options;

import okhttp3.OkHttpClient;

import tv.caldelio.threeready.data.generic.glide.SingleImageModel;

/**
 * Picture loader for the SingleImageModel.
 * The SingleImageModel contains the url of the image that it represents.
 * This class loads directly the url.
 */
public class SingleImageModelLoader extends UrlModelLoader<SingleImageModel> {

    public SingleImageModelLoader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    protected String getUrl(SingleImageModel model, int width, int height, Options options) {
        // Size and options are ignored. An empty url makes the base loader return no load data.
        return model.getImageUrl();
    }
}
