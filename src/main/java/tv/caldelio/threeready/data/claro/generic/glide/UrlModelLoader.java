package tv.caldelio.threeready.data.claro.generic.glide;

import android.text.TextUtils;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import tv.caldelio.threeready.data.utils.UrlUtils;

/**
 * Abstract loader base class for models that contain an url of image.
 */
public abstract class UrlModelLoader<M> implements ModelLoader<M, InputStream> {

    private final OkHttpClient okHttpClient;

    public UrlModelLoader(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public boolean handles(M model) {
        return true;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(
            M model, int width, int height, Options options) {
        String stringUrl = getUrl(model, width, height, options);
        // Returning null tells Glide this loader has nothing to fetch for the model.
        if (TextUtils.isEmpty(stringUrl)) {
            return null;
        }
        // The cache key uses the rewritten url, so cached entries follow the address actually
        // fetched rather than the model's url.
        String adjustedUrl = UrlUtils.updatePictureUrlToNewEndpoint(stringUrl);
        GlideUrl url = new GlideUrl(adjustedUrl);
        return new ModelLoader.LoadData<>(new ObjectKey(adjustedUrl), new OkHttpStreamFetcher(okHttpClient, url));
    }

    /**
     * Extracts the picture url from the model.
     * @param model It contains the picture in question.
     * @param width It is the width that is needed for the picture to be displayed.
     * @param height It is the height that is needed for the picture to be displayed.
     * @param options It contains other Glide options like the picture shape the is better used.
     * @return It returns the url of the picture.
     */
    protected abstract String getUrl(M model,
                                     int width, int height, Options options);
}
